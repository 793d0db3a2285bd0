// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.BarData): the bar series of a bar chart.
// a(float) = setBarWidth; a(fromX, groupSpace, barSpace) and groupBars place the bars of each x index side by
// side, one group per x unit.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void a(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = dataSets.size();
        if (sets <= 1) {
            return;
        }
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, ((BarDataSet) set).getValues().size());
        }
        float groupWidth = sets * (barWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < sets; j++) {
                List<BarEntry> values = ((BarDataSet) dataSets.get(j)).getValues();
                if (i < values.size()) {
                    values.get(i).setX(start + j * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
                }
            }
        }
        b();
    }

    public void a(float fromX, float groupSpace, float barSpace) {
        groupBars(fromX, groupSpace, barSpace);
    }
}
