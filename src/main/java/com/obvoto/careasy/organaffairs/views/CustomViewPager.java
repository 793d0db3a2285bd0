/*
 * onMeasure measures one child and passes its height to ViewPager as an exact spec, while the
 * scrollable flag short-circuits both touch handlers.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度取指定子页面的测量高度，并可禁止滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {

    /**
     * Index of the child that sets the height; 0 unless set elsewhere, and ignored while there are
     * not that many children.
     */
    private int measureChildIndex;

    /**
     * The last height taken from that child, kept so the pager keeps it when the child is absent;
     * it is 0 before any child is measured.
     */
    private int measuredHeight = 0;

    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > measureChildIndex) {
            View child = getChildAt(measureChildIndex);
            // UNSPECIFIED, passed as the child's height spec, lets the child take its full content
            // height: a child 480 px tall makes the pager exactly 480 px.
            int width_spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, width_spec);
            measuredHeight = child.getMeasuredHeight();
        }
        int height_spec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height_spec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are consumed here, so the pager neither swipes nor passes
        // them up.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves drags with the pages, which still receive their touches.
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
