/*
 * Shades everything outside a fixed square frame over the camera preview. Inside the frame it
 * draws one of two things: the result bitmap when `resultBitmap` is set, or four corner brackets
 * with a greeting line above the frame and an alert line below it. The frame is computed once,
 * during construction, from the display width and fixed dp sizes, and is cached in `frameRect` for
 * every later draw. The user name is read from shared preferences once, at construction, and
 * placed in front of the top text. When no bitmap is set, `onDraw` asks for the frame area to be
 * redrawn after 100 ms, so the overlay repaints itself while it is shown.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It darkens the area outside the frame
 * rectangle, draws the frame corners and the prompt texts above and below the frame.
 */
public final class MyViewfinderView extends View {

    /**
     * Eight-step alpha cycle that rises from 0 to 255 and falls back; `pulseIndex` moves one entry
     * per draw.
     */
    private static final int[] pulseAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint paint;
    private int pulseIndex;
    private final int resultViewColor;
    private final int frameColor;
    private final int laserColor;
    private final int possiblePointColor;
    private final int dialogBgColor;
    private Rect frameRect;
    private Collection<ResultPoint> possibleResults;
    private GradientDrawable laserGradient;

    private Point screenSize;


    public MyViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read only here, so a name changed later in preferences appears only in a newly built
        // view.
        loadUserName();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(10);

        Resources resources = getResources();
        dialogBgColor = resources.getColor(R.color.float_transparent_dialog_bg);
        resultViewColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possiblePointColor = resources.getColor(R.color.possible_result_points);
        pulseIndex = 0;
        possibleResults = new HashSet<ResultPoint>(5);
        // `frameRect` is still null at this point, so this call computes the rect and caches it.
        frameRect = getFrameRect(context);

        int left = getResources().getColor(R.color.lightgreen);
        int center = getResources().getColor(R.color.green);
        int right = getResources().getColor(R.color.lightgreen);
        // With five evenly spaced stops, light green covers the outer quarter on each side and the
        // colour ramps to full green at the centre.
        int colors[] = new int[] {left, left, center, right, right};
        laserGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    private Bitmap resultBitmap;

    private String userName;

    private void loadUserName(){
        SharedPreferences sh = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        // A missing key gives an empty name, so the top text is just the string resource.
        userName = sh.getString("applyUserRealName", "");
    }

    /**
     * Only the first call measures the display; later calls return the cached rect and ignore
     * `context`. Example: if 254 dp converts to 762 px on a 1080 px wide screen, x = (1080 - 762)
     * / 2 = 159; if 162 dp converts to 486, the rect is (159, 486, 921, 1248).
     */
    public Rect getFrameRect(Context context) {
        if (frameRect == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Only `screenSize.x` feeds the frame position; it centres the frame horizontally.
            screenSize = new Point(display.getWidth(), display.getHeight());

            int width;
            int height;

            int x;
            int y;

            width = DensityUtils.dip2px(context, 254f);
            height = DensityUtils.dip2px(context, 254f);
            x = (screenSize.x - width) / 2;
            y = DensityUtils.dip2px(context, 162f);

            frameRect = new Rect(x, y, width + x, height + y);
        }

        return frameRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frameRect == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        //扫描框颜色
        paint.setColor(resultBitmap != null ? resultViewColor : dialogBgColor);
        // Four bands cover the canvas except the frame, with no overlap: one full-width band
        // above, two beside the frame at its height, one full-width band below.
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom, paint);
        canvas.drawRect(0, frameRect.bottom, width, height, paint);
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frameRect, paint);
        } else {
            /**
             * 绘制 frame的四个角
             */
            paint.setColor(getResources().getColor(R.color.c5));

            // Each corner is two rectangles forming an L just outside the frame, running from 10
            // px to 5 px beyond the edge. Top-left example: the horizontal bar spans `left-10` to
            // `left+50` and `top-10` to `top-5`; the vertical bar spans `left-10` to `left-5` and
            // `top-10` to `top+50`.
            int cornerWidth = 10;
            int x1 = frameRect.left - cornerWidth;
            int y1 = frameRect.top - cornerWidth;

            canvas.drawRect(x1, y1, frameRect.left + 50, frameRect.top- cornerWidth / 2, paint);//左上角 yi
            canvas.drawRect(x1, y1, frameRect.left - cornerWidth / 2, frameRect.top + 50, paint);//左上角 erg

            int x3 = frameRect.right - cornerWidth;
            canvas.drawRect(x3 - 40, y1, frameRect.right + cornerWidth, frameRect.top - cornerWidth / 2, paint);//右上角 yi
            canvas.drawRect(frameRect.right + cornerWidth / 2, y1, frameRect.right + cornerWidth, frameRect.top + 50, paint);//右上角 er

            canvas.drawRect(x1, frameRect.bottom + cornerWidth / 2, frameRect.left + 50, frameRect.bottom + cornerWidth, paint);//左下角 yi
            canvas.drawRect(x1, frameRect.bottom - 50, frameRect.left - cornerWidth / 2, frameRect.bottom + cornerWidth, paint);//左下角 er

            canvas.drawRect(frameRect.right - 50, frameRect.bottom + cornerWidth / 2, frameRect.right + cornerWidth, frameRect.bottom + cornerWidth, paint);//右下角 yi
            canvas.drawRect(frameRect.right + cornerWidth / 2, frameRect.bottom - 50, frameRect.right + cornerWidth, frameRect.bottom + cornerWidth, paint);//右下角 er

            // Step the pulsing alpha for the next frame
            paint.setColor(getResources().getColor(R.color.c5));
            paint.setAlpha(pulseAlphas[pulseIndex]);
            // The modulo wraps the index back to 0 after eight draws.
            pulseIndex = (pulseIndex + 1) % pulseAlphas.length;

            //扫描文字
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setTextSize(DensityUtils.dip2px(getContext(), 18f));
            // Centred horizontally on the frame, with the baseline 45 dp above its top edge.
            canvas.drawText( userName + getContext().getString(R.string.user_face),(frameRect.right + frameRect.left)/2, frameRect.top - DensityUtils.dip2px(getContext(), 45f), paint);

            paint.setTextSize(DensityUtils.dip2px(getContext(), 14f));
            // Baseline 30 dp below the frame's bottom edge.
            canvas.drawText(getContext().getString(R.string.facedetect_alert),(frameRect.right + frameRect.left)/2, frameRect.bottom + DensityUtils.dip2px(getContext(), 30f), paint);

            // Request another update of the frame area after 100 ms.
            postInvalidateDelayed(100L,
                    frameRect.left,
                    frameRect.top,
                    frameRect.right,
                    frameRect.bottom);
        }


    }
}
