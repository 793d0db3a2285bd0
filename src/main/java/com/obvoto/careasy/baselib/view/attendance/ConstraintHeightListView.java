/*
 * Caps a list's height at half the screen while letting a shorter list wrap its rows.
 */
package com.obvoto.careasy.baselib.view.attendance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ConstraintHeightListView
 * 文件描述：限高列表：行少时随内容变高，最高到屏幕高度的一半，再多则在其中滚动。
 */
public class ConstraintHeightListView extends ListView {

    public ConstraintHeightListView(Context context) {
        super(context);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A non-exact spec becomes AT_MOST the smaller of half the screen and any parent
            // limit; an UNSPECIFIED spec, as inside a scroll view, gets half the screen. E.g. a
            // 1920 px screen with a 1200 px parent limit gives 960.
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(max, MeasureSpec.getSize(heightMeasureSpec)) : max;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
