// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.LineChart): draws each line series as
// straight segments in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData>
        implements LineDataProvider, com.github.mikephil.charting.e.a.g {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            // Only the set's first colour is used. The circles at entries and the value labels,
            // which the library draws by default, are not drawn here.
            paint.setColor(set.getColors().isEmpty() ? 0xFF4897FF : set.getColors().get(0));
            List<Entry> values = set.getValues();
            for (int i = 1; i < values.size(); i++) {
                Entry a = values.get(i - 1);
                Entry b = values.get(i);
                canvas.drawLine(leftTransformer.xToPixel(a.i()), leftTransformer.yToPixel(a.b()),
                        leftTransformer.xToPixel(b.i()), leftTransformer.yToPixel(b.b()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
