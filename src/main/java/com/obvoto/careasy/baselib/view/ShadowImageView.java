/*
 * Draws a filled, shadowed shape behind the normal image: a circle when the shape value is 1, or a
 * rounded rectangle when it is 2. The stock image drawing then paints on top of it. onMeasure
 * caches the size and paddings and derives the shadow offsets, and onDraw reads these cached
 * values. Any other shape value draws only the image.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvoto.careasy.R;

public class ShadowImageView extends AppCompatImageView {
    private int backgroundColor;
    private int shadowColor;
    private int shadowShape;
    private Paint paint;


    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int shadowOffsetY;
    private int shadowOffsetX;

    private int measuredWidth;
    private int measuredHeight;
    private int roundRadius;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        backgroundColor = 0xFF000000;
        shadowColor = 0xFF000000;
        shadowShape = 1;
        roundRadius=15;
        // Only attributes present in XML or the style are visited; the rest keep the defaults
        // assigned above, including shape 1 (circle).
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowImageView, defStyleAttr, 0);
        int index = typedArray.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ShadowImageView_background_color) {
                backgroundColor = typedArray.getColor(attr, 0xFF00FF00);
            } else if (attr == R.styleable.ShadowImageView_shadow_color) {
                shadowColor = typedArray.getColor(attr, 0xFFFF0000);
            } else if (attr == R.styleable.ShadowImageView_shadow_shape) {
                shadowShape = typedArray.getInteger(attr, 1);
            }
        }
        typedArray.recycle();
    }


    /**
     * The color takes effect on the next draw, since no invalidate is issued.
     */
    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setPaintBackgroundColor(int color) {
        this.backgroundColor = color;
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

        // The offset is a third of the smaller vertical padding, using integer division: top 6 and
        // bottom 12 give 2.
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
        this.paint.setColor(backgroundColor);
        // The shadow blurs by the bottom padding and is shifted down by shadowOffsetY.
        this.paint.setShadowLayer(paddingBottom, 0, shadowOffsetY, shadowColor);
        // Shadow layers on shapes need software rendering, hence the software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        switch (this.shadowShape) {
            case 1:
                if (measuredWidth < measuredHeight) {
                    // Radius uses the smaller dimension, shrunk by two thirds of the vertical
                    // padding sum; for width 120 with paddings 6 and 6 it is 60 - 8 = 52.
                    canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, measuredWidth / 2 - 2 * (paddingTop + paddingBottom) / 3, paint);
                } else {
                    // When width is at least height, the height bounds the circle: height 100 with
                    // paddings 9 and 9 gives 50 - 36 / 3 = 38.
                    canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, measuredHeight / 2 - 2 * (paddingTop + paddingBottom) / 3, paint);
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This matches the card geometry: inset by twice the horizontal offset at each
                    // side and by shadowOffsetY at the top, with an 18-pixel corner radius.
                    canvas.drawRoundRect(paddingLeft + shadowOffsetX + shadowOffsetX, paddingTop + shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX - shadowOffsetX, measuredHeight - paddingBottom, 18, 18, paint);
                } else {
                    canvas.drawRect(paddingLeft + shadowOffsetX + shadowOffsetX, paddingTop + shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX - shadowOffsetX, measuredHeight - paddingBottom, paint);
                }
                break;
        }
        // The image is drawn last, so it always sits over the shape.
        super.onDraw(canvas);

    }
}
