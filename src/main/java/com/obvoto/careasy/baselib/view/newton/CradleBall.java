/*
 * Draws a filled, anti-aliased circle in a resource color; onSizeChanged caches the size that
 * onDraw reads.
 */
package com.obvoto.careasy.baselib.view.newton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvoto.careasy.R;

public class CradleBall extends View {
    public CradleBall(Context context) {
        super(context);
        initPaint();
    }

    public CradleBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CradleBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private int width;
    private int height;
    private Paint paint;

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bacncolo));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred with a radius of half the width, so it spans the full width; e.g.
        // a 40 by 40 view gives centre (20, 20) and radius 20, and a view shorter than it is wide
        // clips the circle at top and bottom.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
    }
}
