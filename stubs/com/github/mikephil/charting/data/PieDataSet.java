// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.PieDataSet): the slices of a pie. Obfuscated
// setters as the callers write them: a(list) = setColors, b(list) = setValueTextColors, a/b(ValuePosition) =
// setX/YValuePosition, b(bool) = setDrawValues, c(float) = setSliceSpace, d(float) = setSelectionShift,
// e/f/g(float) = setValueLinePart1OffsetPercentage / Part1Length / Part2Length, g(int) = setValueLineColor.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void a(List<Integer> sliceColors) {
        colors.clear();
        colors.addAll(sliceColors);
    }

    public void b(List<Integer> valueTextColors) {
        settings.put("valueTextColors", valueTextColors);
    }

    public void a(ValuePosition position) {
        settings.put("xValuePosition", position);
    }

    public void b(ValuePosition position) {
        settings.put("yValuePosition", position);
    }

    public void b(boolean drawValues) {
        settings.put("drawValues", drawValues);
    }

    public void c(float sliceSpace) {
        settings.put("sliceSpace", sliceSpace);
    }

    public void d(float selectionShift) {
        settings.put("selectionShift", selectionShift);
    }

    public void e(float percentage) {
        settings.put("valueLinePart1OffsetPercentage", percentage);
    }

    public void f(float length) {
        settings.put("valueLinePart1Length", length);
    }

    public void g(float length) {
        settings.put("valueLinePart2Length", length);
    }

    public void g(int color) {
        settings.put("valueLineColor", color);
    }
}
