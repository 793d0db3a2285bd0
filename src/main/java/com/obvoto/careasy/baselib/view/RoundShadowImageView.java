/*
 * Draws a filled, shadowed card inside the view's padding and, when the image is a BitmapDrawable,
 * paints a rounded-corner copy of that bitmap scaled into the padded area over it. onMeasure
 * caches the measured size and paddings and derives the shadow offsets, and onDraw reads only
 * those cached values, so a measure pass must come before the first draw. The rounded bitmap is
 * cached along with the source bitmap it was made from. It is rebuilt only when getBitmap()
 * returns a different object. makeRoundBitmap shares the view's Paint, so onDraw resets that paint
 * after building the copy.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvoto.careasy.R;

public class RoundShadowImageView extends AppCompatImageView {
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

    public RoundShadowImageView(Context context) {
        this(context, null);
    }

    public RoundShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        backgroundColor = 0xFF000000;
        shadowColor = 0xFF000000;
        shadowShape = 1;
        roundRadius = 15;
        // Only attributes actually set in XML or the style are visited through getIndexCount and
        // getIndex, so any unset attribute keeps the value assigned just above.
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
        // The TypedArray goes back to the shared pool here, so it must not be read after this
        // line.
        typedArray.recycle();
    }


    /**
     * The new color is used on the next draw; no redraw is requested here.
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

        // The vertical offset is a third of the smaller of the top and bottom padding, using
        // integer division: top 10 and bottom 30 give 10 / 3 = 3.
        if (paddingBottom > paddingTop) {
            shadowOffsetY = paddingTop / 3;
        } else {
            shadowOffsetY = paddingBottom / 3;
        }

        // The same rule applies horizontally: left 12 and right 9 give 9 / 3 = 3.
        if (paddingLeft > paddingRight) {
            shadowOffsetX = paddingRight / 3;
        } else {
            shadowOffsetX = paddingLeft / 3;
        }


    }

    private Drawable drawable = null;
    /**
     * Together with a null mIamge, this flag forces the rounded bitmap to be built on the first
     * draw that has a BitmapDrawable.
     */
    private boolean needsBitmap = true;

    private Rect mSrcRect = null;
    private Rect mDestRect = null;
    private Bitmap mIamge = null;
    private Bitmap sourceBitmap = null;

    @Override
    protected void onDraw(Canvas canvas) {
        this.paint.setColor(backgroundColor);
        // The blur radius equals the bottom padding, and the shadow is pushed down by
        // shadowOffsetY with no horizontal shift.
        this.paint.setShadowLayer(paddingBottom, 0, shadowOffsetY, shadowColor);
        // A shadow layer on shapes is rendered only by the software pipeline, so the view draws
        // through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // The drawRoundRect overload that takes float edges needs API 21; older devices get square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The card is inset by twice the horizontal offset on each side. Its bottom sits on
            // the padding edge, leaving the shadow to fall into the bottom padding. For width 200
            // with side paddings of 9, the offset is 3 and the card spans 15 to 185.
            canvas.drawRoundRect(paddingLeft + shadowOffsetX + shadowOffsetX, paddingTop + shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX - shadowOffsetX, measuredHeight - paddingBottom, 18, 18, paint);
        } else {
            canvas.drawRect(paddingLeft + shadowOffsetX + shadowOffsetX, paddingTop + shadowOffsetY, measuredWidth - paddingRight - shadowOffsetX - shadowOffsetX, measuredHeight - paddingBottom, paint);
        }


        drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // The rounded bitmap and both rects are built on the first draw with a drawable and
            // rebuilt when the drawable's bitmap changes; size changes alone are not picked up.
            if ((mIamge == null && needsBitmap) || ((BitmapDrawable) drawable).getBitmap() != sourceBitmap) {
                // Only a BitmapDrawable reaches here; other drawable types use the stock drawing.
                sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                needsBitmap = false;
                // The radius of 18 is in source-bitmap pixels, so the visible corner grows or
                // shrinks with the scale into mDestRect.
                mIamge = makeRoundBitmap(sourceBitmap, 18); // 转化
                mSrcRect = new Rect(0, 0, mIamge.getWidth(), mIamge.getHeight());
                // The image fills the whole padded area, which is wider than the card by the
                // horizontal offsets and starts above the card's top.
                mDestRect = new Rect(paddingLeft, paddingTop,
                        measuredWidth - paddingRight,
                        measuredHeight - paddingBottom);

            }
            // This clears the SRC_IN mode, anti-aliasing and shadow layer left on the shared
            // paint, so the bitmap is drawn without a shadow.
            paint.reset();
            if (mSrcRect != null && mDestRect != null && mIamge != null) {
                canvas.drawBitmap(mIamge, mSrcRect, mDestRect, paint);
            }

        } else {
            // With no drawable, or one that is not a BitmapDrawable, the card is still painted,
            // and the stock image drawing runs on top of it.
            super.onDraw(canvas);
        }


    }

    /**
     * 获得圆角图片的方法
     *
     * @param bitmap 原图
     * @param px     圆角大小
     * @return 圆角图片
     */
    private Bitmap makeRoundBitmap(Bitmap bitmap, int px) {
        // Creates a same-size ARGB_8888 canvas, paints a black rounded-rectangle mask, then draws
        // the source with SRC_IN so only pixels inside the mask survive. The Xfermode is left set
        // on the shared paint.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);


        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clearing to transparent makes the cut-off corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, px, px, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outputBitmap;
    }

}
