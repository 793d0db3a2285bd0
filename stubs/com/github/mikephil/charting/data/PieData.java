// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.PieData): the one slice set of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
