// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.LineDataSet): a line series. Obfuscated
// setters as the callers write them: a(Mode) = setMode, a(Drawable) = setFillDrawable, a(fill formatter) =
// setFillFormatter, b(bool) = setDrawCircles, c(float) = setCubicIntensity, c(bool) = setDrawFilled, c(int) =
// setColor, c(list) = setValues, d(float) = setCircleRadius, d(bool) = setDrawValues, e(float) = setLineWidth,
// h(int) = setCircleColor, i(int) = setFillColor, j(int) = setFillAlpha.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Mode and entries are fields; the other setters only store values by name, without
 * MPAndroidChart's range checks.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet, com.github.mikephil.charting.e.b.f {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void a(Mode mode) {
        setMode(mode);
    }

    public void setFillDrawable(Drawable drawable) {
        settings.put("fillDrawable", drawable);
    }

    public void a(Drawable drawable) {
        setFillDrawable(drawable);
    }

    public void setFillFormatter(IFillFormatter formatter) {
        settings.put("fillFormatter", formatter);
    }

    public void a(IFillFormatter formatter) {
        setFillFormatter(formatter);
    }

    public void a(com.github.mikephil.charting.c.d formatter) {
        settings.put("fillFormatter", formatter);
    }

    public void b(boolean drawCircles) {
        settings.put("drawCircles", drawCircles);
    }

    /**
     * Stored unclamped, while MPAndroidChart keeps the intensity between 0.05 and 1.
     */
    public void c(float cubicIntensity) {
        settings.put("cubicIntensity", cubicIntensity);
    }

    public void c(boolean drawFilled) {
        settings.put("drawFilled", drawFilled);
    }

    public void c(int color) {
        setColor(color);
    }

    public void c(List<Entry> entries) {
        values = entries;
    }

    public void d(float circleRadius) {
        settings.put("circleRadius", circleRadius);
    }

    public void d(boolean drawValues) {
        settings.put("drawValues", drawValues);
    }

    /**
     * Stored as given, while MPAndroidChart clamps the width to 0 to 10 dp.
     */
    public void e(float lineWidth) {
        settings.put("lineWidth", lineWidth);
    }

    public void h(int circleColor) {
        settings.put("circleColor", circleColor);
    }

    public void i(int fillColor) {
        settings.put("fillColor", fillColor);
    }

    public void j(int fillAlpha) {
        settings.put("fillAlpha", fillAlpha);
    }
}
