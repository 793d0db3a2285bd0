// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.renderer.XAxisRenderer): draws the x axis's
// labels, one per label step between the axis minimum and maximum, through drawLabel (which callers override).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a label at each whole x from min to max just below the content area, whereas
 * MPAndroidChart draws the axis's computed entries at its set position.
 */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextSize(30f);
        mAxisLabelPaint.setColor(0xFF666666);
    }

    public void renderAxisLabels(Canvas c, float min, float max) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        Object color = mXAxis.getSetting("textColor");
        if (color instanceof Integer) {
            mAxisLabelPaint.setColor((Integer) color);
        }
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float y = mViewPortHandler.getContentRect().bottom + 4f;
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (int x = (int) Math.ceil(min); x <= max; x++) {
            String label = formatter == null ? String.valueOf(x) : formatter.getFormattedValue(x);
            drawLabel(c, label, mTrans.xToPixel(x), y, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
