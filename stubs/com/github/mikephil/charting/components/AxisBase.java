// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.AxisBase): an axis's settings.
// Obfuscated setters as the callers write them: a(bool) = setDrawGridLines, a(int) = setGridColor, a(float) =
// setGridLineWidth, a(len, space, phase) = enableGridDashedLine, a(count, force) = setLabelCount, a(formatter) =
// setValueFormatter, b(bool) = setDrawAxisLine, b(int) = setAxisLineColor, b(float) = setAxisLineWidth,
// c(float) = setAxisMinimum, c(int) = setLabelCount, c(bool) = setCenterAxisLabels, d(float) =
// setAxisMaximum, e(bool) = setGranularityEnabled; t() = getAxisMinimum.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Bounds, label count and formatter are fields; every other setter only stores its value by name
 * in settings.
 */
public abstract class AxisBase extends ComponentBase {
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    public void a(boolean drawGridLines) {
        settings.put("drawGridLines", drawGridLines);
    }

    public void a(int gridColor) {
        settings.put("gridColor", gridColor);
    }

    public void a(float gridLineWidth) {
        settings.put("gridLineWidth", gridLineWidth);
    }

    public void a(float lineLength, float spaceLength, float phase) {
        settings.put("gridDashedLine", new float[]{lineLength, spaceLength, phase});
    }

    /**
     * Takes count as given, while MPAndroidChart clamps it to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        settings.put("forceLabels", force);
    }

    public void a(int count, boolean force) {
        setLabelCount(count, force);
    }

    /**
     * Leaves forceLabels as it was, while MPAndroidChart's setLabelCount(int) also turns forcing
     * off.
     */
    public void c(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void a(ValueFormatter formatter) {
        setValueFormatter(formatter);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void b(boolean drawAxisLine) {
        settings.put("drawAxisLine", drawAxisLine);
    }

    public void b(int axisLineColor) {
        settings.put("axisLineColor", axisLineColor);
    }

    public void b(float axisLineWidth) {
        settings.put("axisLineWidth", axisLineWidth);
    }

    public void c(float min) {
        axisMinimum = min;
    }

    public void c(boolean centerAxisLabels) {
        settings.put("centerAxisLabels", centerAxisLabels);
    }

    public void d(float max) {
        axisMaximum = max;
    }

    public void e(boolean granularityEnabled) {
        settings.put("granularityEnabled", granularityEnabled);
    }

    public float t() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
