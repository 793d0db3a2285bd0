/*
 * A `ListView` that reports a height large enough for all of its items, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {


	public NoScrollListView(Context context) {
	    super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
	 * 重写 onMeasure 方法设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The measure spec keeps its mode in the top two bits, so the size is shifted to fit the
	    // remaining 30 bits.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
