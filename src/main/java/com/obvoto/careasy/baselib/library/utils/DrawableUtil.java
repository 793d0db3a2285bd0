/*
 * Builds GradientDrawable backgrounds from a fill color, a corner radius and an optional stroke,
 * and combines pairs of them into StateListDrawables that change fill when the view is pressed or
 * selected. The selector helpers create two drawables that differ only in fill color, then hand
 * them to the state-list builders. Those builders register the state-specific drawable before the
 * default one. getStatusBarHeight is a separate lookup of the platform's status bar dimension.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 功能描述：辅助类，用于创建作为背景的 GradientDrawable。
 */
public class DrawableUtil {

    public static GradientDrawable createSolidBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // setColor below gives a single solid fill, so no gradient is drawn.
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
    public static GradientDrawable createStrokedBackground(int shape,
                                                           int color, float radius,
                                                           int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // shape is passed to setShape, so it sets the drawable's shape here.
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // The stroke width is in pixels, and the stroke is drawn along the shape's outline in
        // strokeColor.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createStrokedBackgroundRadii(int shape,
                                                           int color, float[] radius,
                                                           int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        // The platform reads this array as eight values: an x and a y radius for each corner,
        // starting top-left and going clockwise.
        drawable.setCornerRadii(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static StateListDrawable createPressedSelector(int shape,
                                                          int base, int pressed, float radius,
                                                          int strokeWidth, int strokeColor) {
        // The pressed-color drawable comes first; both drawables share the same shape, radius and
        // stroke.
        return createPressedStateList(
                createStrokedBackground(shape, pressed, radius, strokeWidth, strokeColor),
                createStrokedBackground(shape, base, radius, strokeWidth, strokeColor));
    }

    public static StateListDrawable createSelectedSelector(int shape,
                                                          int base, int selected, float radius,
                                                          int strokeWidth, int strokeColor) {
        return createSelectedStateList(
                createStrokedBackground(shape, selected, radius, strokeWidth, strokeColor),
                createStrokedBackground(shape, base, radius, strokeWidth, strokeColor));
    }

    public static StateListDrawable createPressedStateList(Drawable pressed, Drawable base) {
        StateListDrawable sld = new StateListDrawable();
        // Order matters because a StateListDrawable uses the first entry whose states match. The
        // empty set added next matches every state, so adding it first would hide the pressed
        // drawable.
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sld.addState(new int[]{}, base);
        return sld;
    }


    public static StateListDrawable createSelectedStateList(Drawable pressed, Drawable base) {
        StateListDrawable sld = new StateListDrawable();
        // The same first-match rule applies as in the pressed list; the first argument is shown
        // while the view is selected.
        sld.addState(new int[]{android.R.attr.state_selected}, pressed);
        sld.addState(new int[]{}, base);
        return sld;
    }

    /**
     * Pressed and normal fills use the same radius and have no stroke.
     */
    public static StateListDrawable createRoundStateList(int base, int pressed, float radius) {
        return createPressedStateList(
                createSolidBackground(pressed, radius),
                createSolidBackground(base, radius));
    }

    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        try {
            Resources resources = context.getApplicationContext().getResources();
            // Looks up the framework's status_bar_height dimension by name. An id of 0 means it
            // was not found, and that case or any exception falls through to return 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId != 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

        }
        return 0;
    }
}
