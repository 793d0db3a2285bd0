/*
 * Captures finger handwriting. While the finger moves, each stroke is built as a smoothed path;
 * when the finger lifts, the stroke is painted into an off-screen white bitmap the size of the
 * view. onDraw shows that bitmap plus the stroke in progress, and getCachebBitmap hands out the
 * same bitmap. clear wipes both the bitmap and the signed flag. The bitmap is created lazily and
 * rebuilt whenever the view size changes, copying the old drawing at its top-left.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * WritePaintView1
 * 文件描述：手写签名板：手指画黑色笔迹，getFlag() 表示是否已签，getCachebBitmap() 取签名图
 * （白底），clear() 清空重签。
 */
public class WritePaintView1 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Set only by a finger move, so a bare tap leaves it false.
     */
    private boolean signed;
    private float lastX;
    private float lastY;

    public WritePaintView1(Context context) {
        this(context, null);
    }

    public WritePaintView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /** Whether something has been written since the last clear. */
    public boolean getFlag() {
        return signed;
    }

    /** The signature on white, the size of the view. */
    public Bitmap getCachebBitmap() {
        ensureCache();
        return cacheBitmap;
    }

    public void clear() {
        signed = false;
        path = new Path();
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    private void ensureCache() {
        // Width and height are floored at 1 because Bitmap.createBitmap rejects a zero size, which
        // the view has before layout.
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        if (cacheBitmap == null || cacheBitmap.getWidth() != w || cacheBitmap.getHeight() != h) {
            Bitmap old = cacheBitmap;
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            cacheCanvas.drawColor(Color.WHITE);
            if (old != null) {
                cacheCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureCache();
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous touch point to the midpoint between it and the new
                // one, which smooths the line. E.g. last (10,10) and new (20,30) give control
                // point (10,10) and end point (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
                ensureCache();
                // Committing the finished stroke to the bitmap and resetting the path keeps only
                // the stroke in progress in the path, so onDraw does not paint a finished stroke
                // twice.
                cacheCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
