/*
 * dispatchTouchEvent adjusts ancestor interception before normal dispatch, using the previous
 * event's position to judge the direction of each move.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按下时禁止父控件拦截触摸事件，横向滑动时再交还给父控件处理
 */

public class RecyclerViewChild extends RecyclerView {
    /**
     * Position of the previous event, updated after every event, so each move is compared with the
     * one before it rather than with the press.
     */
    private int lastX;
    private int lastY;

    public RecyclerViewChild(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // A step from (100, 50) to (110, 52) gives 10 across and 2 down, so ancestors may
                // intercept again; after that, vertical steps do not block them again until the
                // next press.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

}
