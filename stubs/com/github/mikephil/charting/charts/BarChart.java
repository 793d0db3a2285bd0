// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.BarChart): draws each bar as a plain
// rectangle in its data set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet s : mData.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            // Only the set's first colour is used, for every bar. The library cycles through a
            // set's colours across its bars.
            paint.setColor(set.getColors().isEmpty() ? 0xFF4897FF : set.getColors().get(0));
            for (BarEntry e : set.getValues()) {
                canvas.drawRect(leftTransformer.xToPixel(e.i() - half), leftTransformer.yToPixel(e.b()),
                        leftTransformer.xToPixel(e.i() + half), leftTransformer.yToPixel(0f), paint);
            }
        }
    }
}
