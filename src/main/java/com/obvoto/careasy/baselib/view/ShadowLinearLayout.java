/*
 * Gives a LinearLayout a colored background rectangle with a drop shadow, painted in onDraw before
 * the base drawing. Direction 1 casts the shadow downward and rounds the corners with the
 * configured radii. Direction 2 spreads an unshifted shadow around a square-cornered rectangle,
 * and other values paint nothing extra. Sizes and paddings are cached in onMeasure. The paint
 * color is set only in the constructor and the two setters, never in onDraw.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;

/**
 * LinearLayout that draws a shadow and a colored background.
 */

public class ShadowLinearLayout extends LinearLayout {
    private int backgroundColor;
    private int shadowColor;
    /**
     * Read from shadow_direction; 1 and 2 are the only values onDraw handles, and the default is
     * 2.
     */
    private int shadowDirection; // 方向
    private Paint paint;


    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int shadowOffsetY;
    private int shadowOffsetX;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * The corner radii come from dimension attributes already converted to pixels; 0 gives square
     * corners.
     */
    private float roundRectDx;
    private float roundRectDy;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        backgroundColor = 0xFF000000;
        shadowColor = 0xFF000000;
        roundRectDx = 0.0f;
        roundRectDy=0.0f;
        shadowDirection = 2;
        // Only attributes that are set get visited, so unset ones keep the values assigned above.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout, defStyleAttr, 0);
        int index = typedArray.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ShadowLinearLayout_shadow_LinearLayout_background_color) {
                backgroundColor = typedArray.getColor(attr, 0xFF000000);
            } else if (attr == R.styleable.ShadowLinearLayout_shadow_LinearLayout_shadow_color) {
                shadowColor = typedArray.getColor(attr, 0xFF000000);
            } else if (attr == R.styleable.ShadowLinearLayout_shadow_direction) {
                shadowDirection = typedArray.getInteger(attr, 2);
            }else if (attr == R.styleable.ShadowLinearLayout_shadow_round_rect_dx) {
                roundRectDx = typedArray.getDimension(attr, 0.0f);
            } else if (attr == R.styleable.ShadowLinearLayout_shadow_round_rect_dy) {
                roundRectDy = typedArray.getDimension(attr, 0.0f);
            }
        }
        typedArray.recycle();
        // onDraw never sets the color itself, so the paint must carry the background color from
        // here on.
        this.paint.setColor(backgroundColor);
    }


    /**
     * Both the background and shadow fields get the same color, and the paint takes it, before a
     * redraw is requested.
     */
    public void setShadowColor(int color) {
        this.backgroundColor=color;

        this.shadowColor = color;
        this.paint.setColor(shadowColor);
        invalidate();
    }

    /**
     * This does the same as setShadowColor: both fields and the paint get one color, then the view
     * is redrawn.
     */
    public void setPaintBackgroundColor(int color) {
        this.shadowColor=color;

        this.backgroundColor = color;
        this.paint.setColor(backgroundColor);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // The offset is a third of the smaller vertical padding, using integer division.
        if (paddingBottom > paddingTop) {
            shadowOffsetY = paddingTop / 3;
        } else {
            shadowOffsetY = paddingBottom / 3;
        }

        if (paddingLeft > paddingRight) {
            shadowOffsetX = paddingRight / 3;
        } else {
            shadowOffsetX = paddingLeft / 3;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        switch (this.shadowDirection){
            case 1:
                // The shadow blurs by the bottom padding and is shifted down by shadowOffsetY; a
                // shadow layer on shapes needs the software layer set next.
                this.paint.setShadowLayer(paddingBottom, 0, shadowOffsetY, shadowColor);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The rectangle is inset by the offsets on every side. For a 300 by 100 view
                    // with paddings of 12, the offsets are 4 and the rectangle runs from 16,16 to
                    // 284,84.
                    canvas.drawRoundRect(paddingLeft + shadowOffsetX , paddingTop+shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX , measuredHeight - paddingBottom-shadowOffsetY, roundRectDx, roundRectDy, paint);
                } else {
                    canvas.drawRect(paddingLeft + shadowOffsetX , paddingTop+shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX , measuredHeight - paddingBottom-shadowOffsetY, paint);
                }
                break;
            case 2:
                // A zero offset lets the blur spread evenly on all sides, and this branch always
                // uses square corners regardless of API level.
                this.paint.setShadowLayer(paddingBottom, 0, 0, shadowColor);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                canvas.drawRect(paddingLeft + shadowOffsetX , paddingTop+shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX , measuredHeight - paddingBottom-shadowOffsetY, paint);
                break;
        }
        // Children are drawn after onDraw, so the shadowed rectangle stays beneath them.
        super.onDraw(canvas);

    }
}
