// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.c.e is the obfuscated PercentFormatter: a value
// as a percentage with one decimal and " %".
package com.github.mikephil.charting.c;

import java.text.DecimalFormat;

public class e extends f {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String a(float value) {
        return format.format(value) + " %";
    }
}
