// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.PieEntry): one slice, its value and a label
// or an object that it stands for.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public String getLabel() {
        return label;
    }
}
