/*
 * A `GridView` that reports a height large enough for all of its rows, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
	    super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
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
