/*
 * Draws a centred horizontal row of round dots. initIndicator rebuilds the dots for a page count
 * and marks the first one. setSelectedPage repaints every dot, so only the one matching the given
 * page gets the selected colour. setSelectedPage only colours children that already exist, so
 * initIndicator must run first.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a PageRecyclerView; the dot of the page shown is filled in.
 */
public class PageIndicatorView extends LinearLayout {

    private static final int SELECTED = Color.parseColor("#FF1677FF");
    private static final int NORMAL = Color.parseColor("#FFB0B3BE");

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int count) {
        removeAllViews();
        // This is 6 dp in pixels. At density 3.0 each dot is 18 px square with 9 px margins on
        // each side, so neighbouring dots are 18 px apart edge to edge and 36 px centre to centre.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A page outside 0..count-1 leaves every dot in the normal colour. Each dot gets its
            // own new drawable, so no two views share one mutable background.
            dot.setColor(i == page ? SELECTED : NORMAL);
            getChildAt(i).setBackground(dot);
        }
    }
}
