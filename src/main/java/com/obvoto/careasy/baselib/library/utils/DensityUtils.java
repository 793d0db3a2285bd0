/*
 * Converts between dp and pixels using the display density, and reads screen width and height from
 * the context's display metrics. Most converters are aliases that delegate to dp2px(Context,
 * float). The Context-free dp2px uses the system resources' density instead. Status-bar height is
 * delegated to StatusBarUtils.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * DensityUtils
 * 文件描述：dp/px 换算与屏幕尺寸。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds positive results to the nearest pixel: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28. Negative input truncates toward zero instead:
        // -10dp gives -27.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** dp to px with the system display density, for callers without a Context. */
    public static int dp2px(float dp) {
        // Uses the system resources' density, so the result can differ from dp2px(Context, float)
        // when a context's resources carry another density.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** px to dp, rounded. */
    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // The inverse conversion with the same rounding: 55px at density 2.75 gives 20 + 0.5,
        // which truncates to 20.
        return (int) (px / density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so width and height swap when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils.getStatusBarHeight(context);
    }

    /** Reads the activity's display metrics into its resources (the values above use them). */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
