// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.DataSet): the entries of one series, its
// label, colours and drawing settings (kept under their names in settings).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataSet<T extends Entry> {
    protected List<T> values;
    private String label;
    protected final List<Integer> colors = new ArrayList<>();
    protected final Map<String, Object> settings = new HashMap<>();

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public Object getSetting(String name) {
        return settings.get(name);
    }

    protected void setColor(int color) {
        colors.clear();
        colors.add(color);
    }
}
