/*
 * Describes one menu button as plain values; SwipeMenuItemWrapper reads them when it builds the
 * button.
 */
package com.obvoto.careasy.view.swipemenu;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a {@link SwipeMenu}: its width in pixels, background, title and title style.
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * A drawable resource id. The default 0 means no background is set on the button.
     */
    private int background;
    /**
     * In pixels and 0 by default. The sum of all widths is how far the row can slide.
     */
    private int width;
    private String title;
    private int titleColor = Color.WHITE;
    private int titleSize = 16;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public int getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(int resId) {
        // Resolved at once, so getTitle returns the text rather than the id.
        this.title = context.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** Title size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }
}
