// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.PieChart): keeps its settings, draws the
// slices in their colours, and a tap picks the slice under the finger. i() = isUsePercentValuesEnabled,
// a(ms, easing) = animateY.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Only the percent flag and rotation angle are fields; the other setters just store values by
 * name, and drawData fills the slices without the hole, centre text or entry labels that
 * MPAndroidChart draws.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean i() {
        return usePercentValues;
    }

    public void setCenterTextSize(float size) {
        settings.put("centerTextSize", size);
    }

    public void setDrawCenterText(boolean enabled) {
        settings.put("drawCenterText", enabled);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        settings.put("drawHole", enabled);
    }

    public void setEntryLabelColor(int color) {
        settings.put("entryLabelColor", color);
    }

    public void setEntryLabelTextSize(float size) {
        settings.put("entryLabelTextSize", size);
    }

    public void setHoleColor(int color) {
        settings.put("holeColor", color);
    }

    public void setHoleRadius(float percent) {
        settings.put("holeRadius", percent);
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        settings.put("rotationEnabled", enabled);
    }

    /**
     * Only records the duration and easing and redraws once, whereas MPAndroidChart's animateY
     * runs an animator that grows the chart over that time.
     */
    public void a(int durationMillis, b_2 easing) {
        settings.put("animationMillis", durationMillis);
        settings.put("animationEasing", easing);
        invalidate();
    }

    private PieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float sum = 0f;
        for (PieEntry e : set().getValues()) {
            sum += Math.abs(e.b());
        }
        return sum;
    }

    private RectF circle() {
        // The pie is a fixed 80% of the view's smaller side, centred; MPAndroidChart sizes it from
        // the chart's content area and offsets instead.
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (set() == null || total() == 0f) {
            return;
        }
        List<Integer> colors = set().getColors();
        float start = rotationAngle;
        float total = total();
        List<PieEntry> values = set().getValues();
        for (int i = 0; i < values.size(); i++) {
            float sweep = Math.abs(values.get(i).b()) / total * 360f;
            paint.setColor(colors.isEmpty() ? 0xFF4897FF : colors.get(i % colors.size()));
            canvas.drawArc(circle(), start, sweep, true, paint);
            start += sweep;
        }
    }

    @Override
    protected Highlight pick(float x, float y) {
        if (set() == null || total() == 0f) {
            return null;
        }
        RectF c = circle();
        float dx = x - c.centerX();
        float dy = y - c.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > c.width() / 2) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float total = total();
        float start = 0f;
        List<PieEntry> values = set().getValues();
        for (int i = 0; i < values.size(); i++) {
            float sweep = Math.abs(values.get(i).b()) / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, values.get(i).b(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return set().getValues().get((int) h.getX());
    }
}
