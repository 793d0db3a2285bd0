/*
 * Draws one small dot per slide in a centred horizontal row, with the dot at the selected position
 * white and the rest translucent white. setCount and setDefaultIndicatorShape rebuild every dot
 * from count, shape and mPreviousSelectedPosition, while setSelected only recolours the dots that
 * exist. The row is hidden unless visibility is Visible and there are at least two dots.
 */
package com.obvoto.careasy.baselib.view.viewimage.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under a slider: one per slide, the current one highlighted.
 */
public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible, Invisible
    }

    public enum Shape {
        Oval, Rectangle
    }

    private static final int SELECTED_COLOR = Color.WHITE;
    /**
     * Half-transparent white in ARGB.
     */
    private static final int UNSELECTED_COLOR = 0x88FFFFFF;

    private Shape shape = Shape.Oval;
    private IndicatorVisibility visibility = IndicatorVisibility.Visible;
    private int count;
    /**
     * The last position passed to setSelected; rebuild uses it to colour the new dots.
     */
    private int mPreviousSelectedPosition;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDefaultIndicatorShape(Shape shape) {
        this.shape = shape;
        rebuild();
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        this.visibility = visibility;
        updateVisibility();
    }

    public IndicatorVisibility getIndicatorVisibility() {
        return visibility;
    }

    /** The position of the slide now shown. */
    public int getmPreviousSelectedPosition() {
        return mPreviousSelectedPosition;
    }

    /** Shows one dot per slide. */
    public void setCount(int count) {
        this.count = count;
        // A position past the new count resets to the first dot. For example, if the count drops
        // from 5 to 2 with dot 4 selected, the selection becomes 0.
        if (mPreviousSelectedPosition >= count) {
            mPreviousSelectedPosition = 0;
        }
        rebuild();
    }

    /**
     * Each dot's background is the GradientDrawable that rebuild set, so the cast holds. A
     * position outside 0 to count - 1 leaves every dot unselected.
     */
    public void setSelected(int position) {
        mPreviousSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    private void rebuild() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // 6 dp. Oval dots are 6 dp square and rectangles are 12 dp wide, with 3 dp on either side
        // of each.
        int size = (int) (6 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape == Shape.Oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            drawable.setColor(i == mPreviousSelectedPosition ? SELECTED_COLOR : UNSELECTED_COLOR);
            dot.setBackground(drawable);
            LayoutParams params = new LayoutParams(shape == Shape.Oval ? size : size * 2, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateVisibility();
    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its space in the layout.
     */
    private void updateVisibility() {
        // one slide needs no dots
        setVisibility(visibility == IndicatorVisibility.Visible && count > 1 ? VISIBLE : INVISIBLE);
    }
}
