/*
 * A list that, when measured with an unspecified height as a scrolling parent does, measures
 * itself with an at-most limit large enough for every row, so all rows show and the outer view
 * does the scrolling. With a bounded height it measures like a plain ListView.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ExtendedListView
 * 文件描述：列表。放在 ScrollView 里（高度不受限）时展开全部行，否则与 ListView 相同；
 * 放在 RefreshLayout 里时由它做上拉加载更多。
 */
public class ExtendedListView extends ListView {

    public ExtendedListView(Context context) {
        super(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec uses the top two bits for the mode, so the largest size it can hold is
        // Integer.MAX_VALUE >> 2.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Inside a scrolling parent: take the height of all rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        // Under an at-most limit ListView adds up its rows' heights, which gives the full height
        // here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
