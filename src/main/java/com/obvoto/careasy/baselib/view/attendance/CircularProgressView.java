/*
 * Draws a 0 to 100 progress ring: a full light track circle, then a blue arc that starts at the
 * top and runs clockwise for the progress share. Progress is clamped on every set. The animated
 * setter steps the value through setProgress from the current value, cancelling any animation
 * still running.
 */
package com.obvoto.careasy.baselib.view.attendance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * CircularProgressView
 * 文件描述：环形进度（0-100）：灰色底环上画蓝色进度弧，可带动画设置。
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0xFFE8EDF3);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF4897FF);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(int target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first stops an older animation from writing its values over the new one; the
        // start point is the current value, which may be mid-animation.
        animator = ValueAnimator.ofInt(progress, Math.max(0, Math.min(100, target)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc's box is inset by half the stroke so the whole stroke lies inside the view; e.g.
        // a 6 dp stroke at density 2 is 12 px, inset by 6 px.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Angle -90 is the top; e.g. progress 25 sweeps 90 degrees, ending at the right side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
