// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.Chart), which no registry here serves in
// the form the callers use. A View that keeps the data and settings it is given, shows the no-data text while it
// has no data, and on a tap reports the value under the finger (or none) to its OnChartValueSelectedListener.
// It draws plainly: it is not the library's renderer. Obfuscated names as the callers write them: a(Highlight[])
// = highlightValues, a(ms, ms) = animateXY, b(l, t, r, b) = setExtraOffsets, h() = notifyDataSetChanged,
// w() = clear.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Map<String, Object> settings = new HashMap<>();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private Highlight[] highlighted;
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        if (data != null) {
            data.b();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** clear: drops the data. */
    public void w() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** notifyDataSetChanged: the data was changed in place. */
    public void h() {
        if (mData != null) {
            mData.b();
        }
    }

    /**
     * The description and legend are kept for callers to set up, but onDraw draws neither, unlike
     * the library.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        settings.put("dragDecelerationFrictionCoef", coef);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void b(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** highlightValues: null clears the picked value. */
    public void a(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Records the longer duration and redraws once; nothing is animated, whereas the library
     * animates the drawing over the given times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        settings.put("animationMillis", Math.max(durationMillisX, durationMillisY));
        invalidate();
    }

    public void a(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY);
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The margins are fixed values added to padding and extra offsets. The library works them
        // out from axis labels, legend and description.
        mViewPortHandler.setChartDimens(w, h, getPaddingLeft() + extraOffsets[0] + 40,
                getPaddingTop() + extraOffsets[1] + 20, getPaddingRight() + extraOffsets[2] + 20,
                getPaddingBottom() + extraOffsets[3] + 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            paint.setColor(0xFF999999);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** The value under (x, y), or null. */
    protected abstract Highlight pick(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap) {
            Highlight h = pick(event.getX(), event.getY());
            if (h == null) {
                highlighted = null;
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
            } else {
                // The picked value is stored and redrawn, but no highlight marker is drawn, unlike
                // the library.
                highlighted = new Highlight[]{h};
                if (selectionListener != null) {
                    selectionListener.onValueSelected(entryFor(h), h);
                }
            }
            invalidate();
        }
        return true;
    }
}
