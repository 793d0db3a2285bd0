/*
 * Glide transformation that redraws a loaded bitmap into a bitmap of the same size with rounded
 * corners. The radius is given in dp, converted to pixels once in the constructor, and also
 * encoded in getId so that results with different rounding are cached apart.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

//Glide 圆角显示图片
public class OrganaffairsGlideRoundTransform extends BitmapTransformation {
    /**
     * Radius in pixels, computed once from the system display density.
     */
    private float cornerRadius;
    private int marginLeft = 0;
    private int marginTop = 0;

    public OrganaffairsGlideRoundTransform(Context context, int imageCornerRadius) {
        super(context);
        // Uses the system display density: 4 dp on a density 3.0 screen gives 12 px.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * imageCornerRadius;
    }

    public OrganaffairsGlideRoundTransform(Context context){
        // Defaults the radius to 4 dp.
        this(context, 4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result keeps the source's size.
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source's size when one is available and creates one
        // otherwise; both use ARGB_4444.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source through the rounded rectangle, so only pixels inside the
        // rounded shape are drawn; CLAMP never comes into play because the rectangle matches the
        // source's bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // A 12 px radius yields the class name followed by 12, so cached results for different
        // radii do not collide.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
