/*
 * Formats chart values as percentages with the DecimalFormat pattern "0.00%", which multiplies by
 * 100, so a fraction such as 0.25 becomes "25.00%".
 */
package com.obvoto.careasy.vehiclestatistics.formatter;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

/**
 * 显示百分比数据
 */
public class PercentValueFormatter extends f {

    public DecimalFormat percentFormat;
    private PieChart pieChart;

    public PercentValueFormatter(){
        percentFormat = new DecimalFormat("0.00%");
    }

    @Override
    public String a(float value) {
        return percentFormat.format(value) + " %";
    }

    /**
     * Uses the single-argument form only while pieChart is set and its i() returns true; otherwise
     * it returns the bare pattern output.
     */
    @Override
    public String a(float value, PieEntry entry) {
        if (pieChart != null && pieChart.i()) {
            return a(value);
        } else {
            return percentFormat.format(value);
        }
    }
}
