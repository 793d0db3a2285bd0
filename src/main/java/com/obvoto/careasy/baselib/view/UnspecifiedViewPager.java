/*
 * Lets a ViewPager take its height from its pages when the parent does not fix one.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * UnspecifiedViewPager
 * 文件描述：高度随内容的 ViewPager：高度不定（wrap_content 或在滚动容器里）时取最高一页的高度。
 */
public class UnspecifiedViewPager extends ViewPager {

    public UnspecifiedViewPager(Context context) {
        super(context);
    }

    public UnspecifiedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the height is not exact, each attached page is measured with unbounded height, and
        // the tallest becomes an exact height for the pager; e.g. pages of 300 and 450 px give
        // 450. With no attached pages the height is 0.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
