package com.obvoto.careasy.baselib.view.alertdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tick of the success dialog: the short stroke, then the long one, drawn as the animation runs.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0 draws nothing, 1 the whole tick. */
    private float progress = 1f;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#A5DC86"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    public void startTickAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The corner of the tick, and its two ends.
        float sx = w * 0.2f, sy = h * 0.55f;
        float cx = w * 0.42f, cy = h * 0.75f;
        float ex = w * 0.82f, ey = h * 0.3f;
        // The short stroke takes the first third of the progress.
        float first = Math.min(progress * 3f, 1f);
        canvas.drawLine(sx, sy, sx + (cx - sx) * first, sy + (cy - sy) * first, paint);
        if (progress > 1f / 3f) {
            float second = (progress - 1f / 3f) * 1.5f;
            canvas.drawLine(cx, cy, cx + (ex - cx) * second, cy + (ey - cy) * second, paint);
        }
    }
}
