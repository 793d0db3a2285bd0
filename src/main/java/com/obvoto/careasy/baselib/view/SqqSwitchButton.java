/*
 * Paints its own on/off switch in place of the stock button drawable: a pill-shaped track with a
 * white knob at one end. The track is blue when checked (paler when disabled) and grey when not,
 * and the knob sits at the matching end. Checked state, clicks and change callbacks all come from
 * CompoundButton; this view only sizes and paints from that state.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * SqqSwitchButton
 * 文件描述：开关：圆角轨道与圆形滑块，开为蓝色、关为灰色，点击切换；
 * 状态变化回调 CompoundButton.OnCheckedChangeListener。
 */
public class SqqSwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int width;
    private final int height;

    public SqqSwitchButton(Context context) {
        this(context, null);
    }

    public SqqSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The default content size is 44 by 24 dp, rounded to pixels; e.g. density 3 gives 132 by
        // 72. onMeasure adds padding to this, and the parent's spec may shrink or override it.
        width = (int) (44 * density + 0.5f);
        height = (int) (24 * density + 0.5f);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    /** Whether the switch is on. */
    public boolean getCheck() {
        return isChecked();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2;
        track.set(left, top, left + w, top + h);
        int on = isEnabled() ? 0xFF4897FF : 0xFF9FC4F7;
        paint.setColor(isChecked() ? on : 0xFFD8D8D8);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits one radius in from the right end when checked and from the left
        // end when not. Its radius is 2 dp less than the track's half-height, which leaves a thin
        // rim of track around it.
        float cx = isChecked() ? left + w - r : left + r;
        canvas.drawCircle(cx, top + r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
