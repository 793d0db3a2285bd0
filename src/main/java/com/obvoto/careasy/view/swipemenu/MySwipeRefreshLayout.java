/*
 * Decides once per gesture who gets a drag. When a move passes the touch slop more sideways than
 * vertically, the gesture is marked horizontal and is not intercepted again until the next down.
 * All other events go to SwipeRefreshLayout's own interception, which handles the pull-down.
 */
package com.obvoto.careasy.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that leaves horizontal drags to its child, so that the rows of a
 * {@link SwipeMenuListView} inside it can be swiped open while pull-to-refresh still works.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalDrag;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset on each down, so a sideways swipe does not block the next gesture's
                // pull-to-refresh.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 8 px: dx 20 and dy 5 mark a sideways drag, while dx 6 and
                // dy 1 stay undecided and go to the superclass.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
