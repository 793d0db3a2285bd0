/*
 * ImageView that clips its drawing to a rectangle with separately rounded corners. The radii are
 * read from styled attributes when the view is built. onDraw clips the canvas to a rounded path
 * covering the full view size before the image is drawn, so anything outside the corners is cut
 * off.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvoto.careasy.R;

/**
 * 定制圆角
 *
 *
 */
public class RadiusImageView extends ImageView {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RadiusImageView, defStyleAttr, 0);
        try {
            // Read as plain integers and used as pixel radii; the defaults round only the top
            // corners, by 12.
            topLeftRadius = typedArray.getInteger(R.styleable.RadiusImageView_topleft, 12);
            topRightRadius = typedArray.getInteger(R.styleable.RadiusImageView_topright, 12);
            bottomLeftRadius = typedArray.getInteger(R.styleable.RadiusImageView_bottomleft, 0);
            bottomRightRadius = typedArray.getInteger(R.styleable.RadiusImageView_bottomright, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Path.addRoundRect expects x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left; each corner repeats one value for a circular arc.
        float[] radiiArr = {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };

        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        path.addRoundRect(new RectF(0, 0, width, height), radiiArr, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image content is cut to the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
