/*
 * Centres a radio button's text and its left compound drawable as one block across the button's
 * width. Before the normal drawing, onDraw shifts the canvas right by half the space left over
 * after the text, the drawable and the padding between them. Buttons without a left drawable draw
 * exactly as the base RadioButton does, and the vertical position is never changed.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // 将文字和左侧图标整体水平居中
                TextPaint textPaint = getPaint();
                float textWidth = textPaint.measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The shift is half of the spare width. For example, a width of 300, text of 100,
                // an icon of 40 and padding of 10 give a body of 150, so the canvas moves 75 to
                // the right. If the body is wider than the view, the shift is negative and the
                // content moves left.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
