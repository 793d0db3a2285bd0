/*
 * A `ScrollView` that takes over a touch gesture once the finger has moved vertically more than
 * the system touch slop from where it went down. After that, the children stop receiving the
 * gesture and the scroll view handles the movement itself.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 纵向滑动超过触摸阈值时拦截事件自己处理
 */
public class NonFocusingScrollView extends ScrollView {

    /**
     * The distance in pixels, already scaled for screen density, that a move must exceed before
     * the gesture is taken over.
     */
    private int touchSlop;
    private int downY;

    public NonFocusingScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so scrolling the content does not shift the
                // reference point.
                downY = (int) ev.getRawY();//获取到按下的Y坐标
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Example: with a slop of 24, going down at y=500 and moving to 526 gives 26 > 24,
                // so the gesture is intercepted.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;//获取到Y坐标移动的值大于滑动距离，就拦截此事件自己处理
                }
        }
        // Down events and small moves still pass through the `ScrollView`'s own interception
        // logic.
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }
}
