// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.c.f is the obfuscated ValueFormatter that callers
// subclass; a(value) is getFormattedValue, a(value, pieEntry) the slice form (the plain form by default).
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class f extends ValueFormatter {
    public String a(float value) {
        return super.getFormattedValue(value);
    }

    public String a(float value, PieEntry entry) {
        return a(value);
    }

    @Override
    public String getFormattedValue(float value) {
        return a(value);
    }
}
