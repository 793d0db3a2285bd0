/*
 * Draws a fixed track ring with a progress arc over it, whose sweep is the stored percentage of a
 * full turn. setPercentage clamps the value and invalidates, so each change, including each
 * animation frame set through the getter and setter, leads to one redraw.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a percentage (0-100); the face screens animate
 * it through the "percentage" property.
 */
public class CirclePercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth;
    private float percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp in pixels; onDraw shrinks the ring by this width so the stroke stays
        // inside the view.
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        // Clamping to 0-100 turns 150 into 100 and -5 into 0, so the arc never sweeps past a full
        // turn or backwards.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 200dp square; resolveSize keeps an exact size from the parent and caps it
        // under an at-most limit.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // With a 200×150 px view and an 8 px stroke, the diameter is 142 and the ring spans x
        // 29..171 and y 4..146.
        float diameter = Math.min(getWidth(), getHeight()) - strokeWidth;
        ring.set((getWidth() - diameter) / 2, (getHeight() - diameter) / 2,
                (getWidth() + diameter) / 2, (getHeight() + diameter) / 2);
        if (diameter <= half) {
            return;
        }
        // The one paint is shared, so its colour is set again before each arc.
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        // -90 degrees is the top, and the sweep runs clockwise: 25 percent gives 90 degrees,
        // ending at the right.
        canvas.drawArc(ring, -90, 360 * percentage / 100, false, paint);
    }
}
