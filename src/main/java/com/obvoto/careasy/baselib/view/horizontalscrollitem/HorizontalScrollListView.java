/*
 * Makes a ListView report the full height of all its rows instead of a scrolling window, so an
 * enclosing scroll container does the scrolling.
 */
package com.obvoto.careasy.baselib.view.horizontalscrollitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 重写onMeasure，按最大高度测量以展开全部条目
 */
public class HorizontalScrollListView extends ListView {

    public HorizontalScrollListView(Context context) {
        super(context);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field can hold, and with
        // AT_MOST the list measures its rows up to that bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
