/*
 * A text view that measures its height with the width's measure spec, so it always comes out
 * square, with its height equal to its measured width.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar;

import android.content.Context;
import android.util.AttributeSet;

public class SquareTextView extends androidx.appcompat.widget.AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度也使用宽度的测量规格，使 view 保持正方形
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
