// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.h.a_2 is the obfuscated ColorTemplate; a(res, ids)
// = createColors: the colours of the given colour resources.
package com.github.mikephil.charting.h;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static List<Integer> a(Resources r, int[] colors) {
        List<Integer> result = new ArrayList<>();
        for (int id : colors) {
            result.add(r.getColor(id));
        }
        return result;
    }
}
