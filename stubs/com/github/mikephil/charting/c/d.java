// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.c.d is the obfuscated IFillFormatter; a(...) is
// getFillLinePosition.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.a.g;

public interface d {
    float a(com.github.mikephil.charting.e.b.f dataSet, g dataProvider);
}
