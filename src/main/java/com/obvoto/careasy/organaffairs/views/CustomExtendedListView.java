/*
 * List view that tells a RefreshEnabledListener whether a surrounding pull-to-refresh should be
 * enabled, based on the direction of the current drag. onInterceptTouchEvent records the down
 * point and, on each move, compares the horizontal and vertical distance from it. Interception
 * itself is still decided by the parent class.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvoto.careasy.baselib.view.ExtendedListView;

public class CustomExtendedListView extends ExtendedListView {

    /**
     * Down coordinates are kept between calls so each move is measured from the start of the
     * gesture, not from the previous event.
     */
    private float downX = 0;

    private float downY = 0;

    private RefreshEnabledListener scrollListener;

    public CustomExtendedListView(Context context) {
        super(context);
    }

    public CustomExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float ex = ev.getX();
        float ey = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ex;
                downY = ey;
                break;
            case MotionEvent.ACTION_MOVE:
                // Mostly horizontal drags disable refresh: a move 30 px across and 10 px down
                // gives false, while 5 px across and 20 px down gives true.
                if (Math.abs(ex - downX) > Math.abs(ey - downY)) {
                    if (scrollListener != null) scrollListener.onRefreshEnabled(false);
                } else {
                    if (scrollListener != null) scrollListener.onRefreshEnabled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger re-enables refresh.
                if (scrollListener != null) scrollListener.onRefreshEnabled(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 下拉刷新可用状态控制
     */
    public void setRefreshLayoutEnabledListener(RefreshEnabledListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 下拉刷新可用状态控制接口
     */
    public interface RefreshEnabledListener {
        void onRefreshEnabled(boolean enabled);
    }

}
