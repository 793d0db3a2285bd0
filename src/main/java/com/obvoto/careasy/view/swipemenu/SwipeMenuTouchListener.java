/*
 * Turns horizontal drags on a list row into offset changes on a SwipeMenuItemWrapper, and on
 * release lets the wrapper animate the row to open or closed. ACTION_DOWN records the start point
 * and offset. ACTION_MOVE decides, once per gesture, whether the drag is a swipe and then moves
 * the offset. ACTION_UP or ACTION_CANCEL settles the row, and the swiping flag carries the
 * decision between these events.
 */
package com.obvoto.careasy.view.swipemenu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * Swipes one row of a {@link SwipeMenuListView}: a drag to the left past the touch slop moves the
 * row; on release the menu opens when more than half of it shows, else it closes.
 */
public class SwipeMenuTouchListener implements View.OnTouchListener {

    private final View itemView;
    private final SwipeMenuItemWrapper itemWrapper;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;

    public SwipeMenuTouchListener(View itemView, SwipeMenuItemWrapper itemWrapper,
                                  Interpolator closeInterpolator, Interpolator openInterpolator) {
        this.itemView = itemView;
        this.itemWrapper = itemWrapper;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        // Slop in pixels, scaled for the screen density; movement below it never starts a swipe.
        this.touchSlop = ViewConfiguration.get(itemView.getContext()).getScaledTouchSlop();
    }

    /** Whether the current gesture is a horizontal swipe of this row. */
    public boolean isSwiping() {
        return swiping;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = itemWrapper.getOffset();
                swiping = false;
                // Returning false leaves the down event to the row's other handlers, so taps still
                // reach them.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A swipe starts only when the horizontal move beats both the slop and the
                // vertical move, and only if there is a menu to show.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && itemWrapper.getMenuWidth() > 0) {
                    swiping = true;
                }
                if (swiping) {
                    // Moving the finger left makes dx negative and raises the offset: with start 0
                    // and dx -40 the offset becomes 40.
                    itemWrapper.setOffset(startOffset - (int) dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // The menu opens only when the offset is past half the menu width. With width 200,
                // offset 120 gives 240 > 200 and opens; offset 100 gives 200, which is not
                // greater, so the row closes.
                if (itemWrapper.getOffset() * 2 > itemWrapper.getMenuWidth()) {
                    itemWrapper.smoothOpen(openInterpolator);
                } else {
                    itemWrapper.smoothClose(closeInterpolator);
                }
                return true;
            default:
                // Other actions are consumed only while a swipe is in progress.
                return swiping;
        }
    }
}
