/*
 * ViewPager whose height comes from the view registered for the current page, and whose touch and
 * arrow paging can be locked. Views are registered with setObjectForPosition, and a page change
 * updates currentPosition and requests layout so that onMeasure measures the new page's view.
 * setViewTouchMode(true) starts a fake drag and stops intercepting touches.
 */
package com.obvoto.careasy.baselib.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * ScrollViewPager - 高度按当前显示的子view计算
 * 
 */
public class ScrollViewPager extends ViewPager {

	/**
	 * 测量高度：初始为0
	 */
	private int measuredHeight = 0;

	/**
	 * 子View集合Map
	 */
	private HashMap<Integer, View> childViews = new LinkedHashMap<Integer, View>();

	private int currentPosition;

	private boolean touchLocked = false;

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		//切换页面时按新的当前页重新计算高度
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				requestLayout();
			}
		});
	}

	/**
	 * 保存position对应的子View，高度按它计算
	 */
	public void setObjectForPosition(View view, int position) {
		childViews.put(position, view);
	}

	public void setViewTouchMode(boolean value) {
		if (value) {
			// While a fake drag runs, ViewPager's onTouchEvent consumes touches without paging;
			// the guards keep a drag from being started or ended twice.
			if (!isFakeDragging()) {
				beginFakeDrag();
			}
		} else {
			if (isFakeDragging()) {
				endFakeDrag();
			}
		}
		touchLocked = value;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//判断滑动是否锁定
		if (touchLocked) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// Exceptions from the superclass are swallowed, and the event then counts as
			// unhandled.
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = childViews.size();
		int position = currentPosition;

		// This compares the map's size with the position, not whether the key exists: views at 0,
		// 1 and 2 with position 2 give 3 > 2 and measure view 2; otherwise the previous
		// measuredHeight is kept.
		if (size > position) {
			View child = childViews.get(position);
			if (child == null) {
				measuredHeight = 0;
			} else {
				// An UNSPECIFIED height lets the child report its full content height.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				measuredHeight = child.getMeasuredHeight();
			}
		}

		// The pager is forced to exactly that height; until a child is set for a position it is 0.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean arrowScroll(int direction) {
		//判断是否向左向右滚动
		if (touchLocked) {
			return false;
		} else if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
			return super.arrowScroll(direction);
		} else {
			return false;
		}
	}

}
