/*
 * Builds button backgrounds from two solid rounded GradientDrawables that differ only in fill
 * color, wrapped in a StateListDrawable that shows one while pressed and the other otherwise. Each
 * call creates new drawables, so no two views share a background instance.
 */
package com.obvoto.careasy.baselib.base.ui.button.style;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

class ButtonDrawables {
    static StateListDrawable buildStateDrawable(int gradientType, int normalColor, int pressedColor, float radius,
                                                int strokeWidth, int strokeColor) {
        GradientDrawable pressed = buildGradient(gradientType, pressedColor, radius, strokeWidth, strokeColor);
        GradientDrawable normal = buildGradient(gradientType, normalColor, radius, strokeWidth, strokeColor);
        return buildStateList(pressed, normal);
    }

    /**
     * setColor gives a single solid fill. The stroke width is in pixels and the radius in pixels
     * as a float.
     */
    private static GradientDrawable buildGradient(int gradientType, int fillColor, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(gradientType);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    private static StateListDrawable buildStateList(Drawable pressed, Drawable normal) {
        StateListDrawable stateList = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. The empty set matches every
        // state, so it must come after the pressed entry or the pressed fill would never appear.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{}, normal);
        return stateList;
    }
}
