/*
 * Rounds the corners of a bitmap: the whole source is painted through a shader as a rounded
 * rectangle into a bitmap of the same size, taken from Glide's pool when available. The radius is
 * fixed at construction in pixels.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * GlideRoundTransform
 * 文件描述：Glide 圆角：按给定的 dp 半径画圆角矩形。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context) {
        // Defaults to a 4dp radius.
        this(context, 4);
    }

    /** radius in dp. */
    public GlideRoundTransform(Context context, int radius) {
        super(context);
        // Converted once: 4dp on a density of 3 gives 12 px.
        this.radius = context.getResources().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // The output keeps the source size with no scaling; outWidth and outHeight play no part. A
        // null from the pool means a new bitmap is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Pixels outside the rounded corners are not drawn and stay transparent in the ARGB_8888
        // result.
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key; adding the pixel radius keeps results with different
        // radii apart, for example 12 px and 24 px.
        return getClass().getName() + Math.round(radius);
    }
}
