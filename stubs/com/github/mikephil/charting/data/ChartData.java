// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.ChartData): the data sets of a chart and the
// value settings. Obfuscated names as the callers write them: d() = getDataSetCount, a(index) =
// getDataSetByIndex, b() = notifyDataChanged (recomputes the y range), a(bool) = setDrawValues, b(float) =
// setValueTextSize, b(int) = setValueTextColor, a(formatter) = setValueFormatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChartData<T> {
    protected final List<T> dataSets;
    protected final Map<String, Object> settings = new HashMap<>();
    private float yMin;
    private float yMax;

    @SafeVarargs
    protected ChartData(T... sets) {
        this.dataSets = new ArrayList<>(Arrays.asList(sets));
        b();
    }

    protected ChartData(List<T> sets) {
        this.dataSets = new ArrayList<>(sets);
        b();
    }

    public int d() {
        return dataSets.size();
    }

    public T a(int index) {
        return getDataSetByIndex(index);
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** notifyDataChanged: recomputes the smallest and largest y. */
    public void b() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set instanceof DataSet) {
                for (Object o : ((DataSet<?>) set).getValues()) {
                    float y = ((Entry) o).b();
                    yMin = Math.min(yMin, y);
                    yMax = Math.max(yMax, y);
                }
            }
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void a(boolean drawValues) {
        settings.put("drawValues", drawValues);
    }

    public void b(float valueTextSize) {
        settings.put("valueTextSize", valueTextSize);
    }

    public void b(int valueTextColor) {
        settings.put("valueTextColor", valueTextColor);
    }

    public void a(ValueFormatter formatter) {
        settings.put("valueFormatter", formatter);
    }

    public Object getSetting(String name) {
        return settings.get(name);
    }
}
