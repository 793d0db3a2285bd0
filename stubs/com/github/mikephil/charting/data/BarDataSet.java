// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.BarDataSet): a bar series. Obfuscated
// setters as the callers write them: a(float) = setValueTextSize, a(bool) = setDrawValues, c(int) = setColor,
// d(int) = setHighLightColor.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void a(float valueTextSize) {
        settings.put("valueTextSize", valueTextSize);
    }

    public void a(boolean drawValues) {
        settings.put("drawValues", drawValues);
    }

    public void c(int color) {
        setColor(color);
    }

    public void d(int highLightColor) {
        settings.put("highLightColor", highLightColor);
    }
}
