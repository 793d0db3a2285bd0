/*
 * Moves its content up and down by scrolling itself. The content's top sits currentOffset() =
 * -scrollY pixels below this layout's top: minOffset is the opened stop, maxOffset the closed stop
 * and the height the exit stop. onInterceptTouchEvent claims vertical drags that no child list
 * should take, and onTouchEvent follows the finger. On release, targetStatus picks a stop.
 * settleTo runs the Scroller, computeScroll steps it, and finishAt records the stop and tells the
 * listener. Every scrollTo also reports progress and visible height.
 */
package com.obvoto.careasy.view.scrolllayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * ScrollLayout
 * 文件描述：地图上的上下滑动面板。内容随手指拖动（scrollTo），松手后用 Scroller 停在
 * 最近的位置：打开（内容顶部距本布局顶部 minOffset）、关闭（距顶部 maxOffset）、
 * 退出（内容移出底部，只有 setIsSupportExit(true) 时可到）。
 * 内容上方的空白处不接收触摸，事件交给下面的地图。
 */
public class ScrollLayout extends FrameLayout {

    /** 面板停靠的位置 */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /** 面板滑动的回调 */
    public interface OnScrollChangedListener {

        /**
         * 滑动进度：关闭为 0，打开为 1，关闭与退出之间为 0 到 -1。
         */
        default void onScrollProgressChanged(float currentProgress) {
            // The default passes the value on to onScroll, so a listener may override either
            // method; overriding this one stops the call to onScroll.
            onScroll(currentProgress);
        }

        /** 同 onScrollProgressChanged */
        default void onScroll(float progress) {
        }

        /** 面板停在了 status */
        default void onScrollFinished(Status currentStatus) {
            onStatusChanged(currentStatus);
        }

        /** 同 onScrollFinished */
        default void onStatusChanged(Status status) {
        }

        /** 面板露出的高度（像素） */
        default void onScrollPosition(int currentHeight) {
        }

        /**
         * 拖动交给了面板里的列表，而不是移动面板：1 为手指向下，-1 为手指向上。
         */
        default void onChildScroll(int orientation) {
        }
    }

    /** setMode：初始停在关闭位置 */
    private static final int MODE_CLOSED = 0;
    /** setMode：初始停在打开位置 */
    private static final int MODE_OPENED = 1;

    private static final int SETTLE_DURATION = 300;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private int minOffset;
    private int maxOffset;
    private boolean isSupportExit;
    private Status currentStatus = Status.CLOSED;
    /**
     * Set as soon as a settle starts, while currentStatus changes only when the settle ends, so
     * the two differ during the animation.
     */
    private Status lastFlingStatus = Status.CLOSED;
    private OnScrollChangedListener listener;

    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * True while a run started by settleTo is going. computeScroll uses it to call finishAt once
     * when the run ends.
     */
    private boolean settling;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clearly fast release counts as a fling in
        // targetStatus.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        if (getBackground() == null) {
            // Callers fade the background with getBackground().setAlpha(..).
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        // Puts the panel at the current stop with the new offset, unless a drag or settle is under
        // way.
        restoreStatus();
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
        restoreStatus();
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /** 0：初始关闭；1：初始打开；其他：初始退出。 */
    public void setMode(int mode) {
        // Example: setMode(0) gives CLOSED, 1 gives OPENED, and 2 or -1 give EXIT, whether or not
        // exit is supported.
        Status status = mode == MODE_CLOSED ? Status.CLOSED : mode == MODE_OPENED ? Status.OPENED : Status.EXIT;
        currentStatus = status;
        lastFlingStatus = status;
        restoreStatus();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    /** 最近一次松手（或调用 scrollTo*）时面板要去的位置 */
    public Status getLastFlingStatus() {
        return lastFlingStatus;
    }

    public void scrollToOpen() {
        settleTo(Status.OPENED);
    }

    public void scrollToClose() {
        settleTo(Status.CLOSED);
    }

    /** 点击面板头部时收起：同 scrollToClose */
    public void e() {
        scrollToClose();
    }

    /** 点击面板头部时展开：同 scrollToOpen */
    public void d() {
        scrollToOpen();
    }

    private int offsetOf(Status status) {
        switch (status) {
            case OPENED:
                return minOffset;
            case EXIT:
                return getHeight();
            default:
                return maxOffset;
        }
    }

    /** 内容顶部到本布局顶部的距离 */
    private int currentOffset() {
        return -getScrollY();
    }

    private void restoreStatus() {
        if (!dragging && scroller.isFinished()) {
            // Skipped while dragging or settling so it does not fight the finger or the animation.
            // The negative scroll pushes the content down by the stop's offset.
            scrollTo(0, -offsetOf(currentStatus));
        }
    }

    private void settleTo(Status status) {
        lastFlingStatus = status;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // The view keeps the scroll last applied in computeScroll, so after an abort the new run
        // starts from where the panel is drawn.
        int from = getScrollY();
        int to = -offsetOf(status);
        // Already at the stop: no animation runs, and the stop is reported at once.
        if (from == to) {
            settling = false;
            finishAt(status);
            return;
        }
        settling = true;
        // Example: from closed at maxOffset 600 to opened at minOffset 100, the run goes from
        // scrollY -600 by +500 to -100.
        scroller.startScroll(0, from, 0, to - from, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    private void finishAt(Status status) {
        currentStatus = status;
        if (listener != null) {
            listener.onScrollFinished(status);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            finishAt(lastFlingStatus);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (listener == null) {
            return;
        }
        // Example with minOffset 100, maxOffset 600 and height 1000: offset 600 gives 0, 350 gives
        // 0.5, 100 gives 1, and 800 gives -200/400 = -0.5. The two guards avoid division by zero.
        int offset = -y;
        float progress;
        if (offset <= maxOffset) {
            progress = maxOffset == minOffset ? 1f : (float) (maxOffset - offset) / (maxOffset - minOffset);
        } else {
            int exitOffset = getHeight();
            progress = exitOffset <= maxOffset ? 0f : -(float) (offset - maxOffset) / (exitOffset - maxOffset);
        }
        listener.onScrollProgressChanged(progress);
        listener.onScrollPosition(getHeight() - offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The exit stop depends on the height, so the panel is put back at its stop whenever
            // the bounds change.
            restoreStatus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A down during a settle stops it and claims the gesture at once, so the finger
                // catches the moving panel.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    settling = false;
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Within the slop, or more sideways than vertical: the children keep the gesture
                // for now.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                // 1 for a finger moving down. When fully open, an upward drag always goes to the
                // children. A downward one also goes to them while a child under the finger can
                // still scroll up, with y moved into content coordinates by adding scrollY.
                int direction = dy > 0 ? 1 : -1;
                // Opened: a drag the list below the finger can take scrolls the list.
                if (currentOffset() <= minOffset
                        && (direction < 0 || canChildScroll(this, (int) ev.getX(), (int) ev.getY() + getScrollY(), -1))) {
                    if (listener != null) {
                        listener.onChildScroll(direction);
                    }
                    return false;
                }
                // The drag is measured from here, not from the down point, so crossing the slop
                // does not make the panel jump.
                lastY = ev.getY();
                dragging = true;
                return true;
            default:
                return dragging;
        }
    }

    /** 点 (x, y)（在 group 的内容坐标里）下有能朝 direction 滚动的子 View */
    private static boolean canChildScroll(ViewGroup group, int x, int y, int direction) {
        // Checks children from last to first, the top-drawn first, and descends into groups with
        // the point moved into each child's content coordinates.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup && canChildScroll((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY(), direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Touch y and currentOffset are both measured from this layout's top, so y below the
        // offset is the empty area above the content. A down already claimed while settling is
        // kept.
        if (action == MotionEvent.ACTION_DOWN && !dragging && event.getY() < currentOffset()) {
            // Above the panel: the map below gets the touch.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    settling = false;
                }
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with no exit support and maxOffset 600, a finger moving 30 px down from
                // offset 590 gives 620, which is clamped to 600. With exit support, the limit is
                // the height instead.
                int limit = isSupportExit ? getHeight() : maxOffset;
                int offset = currentOffset() + (int) (event.getY() - lastY);
                offset = Math.max(minOffset, Math.min(limit, offset));
                lastY = event.getY();
                dragging = true;
                scrollTo(0, -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; a negative value means the finger was moving up.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                settleTo(targetStatus(velocity));
                return true;
            default:
                return true;
        }
    }

    /** 松手后去的位置：快速滑动顺着方向走一档，否则去最近的一档 */
    private Status targetStatus(float velocity) {
        int offset = currentOffset();
        if (Math.abs(velocity) > minFlingVelocity) {
            if (velocity < 0) {
                // An upward fling from below the closed stop returns to closed; from anywhere
                // higher, it opens.
                return offset > maxOffset ? Status.CLOSED : Status.OPENED;
            }
            // A downward fling exits only from at or below the closed stop and with exit
            // supported; otherwise it closes.
            return offset >= maxOffset && isSupportExit ? Status.EXIT : Status.CLOSED;
        }
        // Nearest stop, with ties kept by the earlier candidate. With min 100 and max 600, offset
        // 350 is 250 from both and opens.
        Status nearest = Status.OPENED;
        int best = Math.abs(offset - minOffset);
        if (Math.abs(offset - maxOffset) < best) {
            nearest = Status.CLOSED;
            best = Math.abs(offset - maxOffset);
        }
        if (isSupportExit && Math.abs(offset - getHeight()) < best) {
            nearest = Status.EXIT;
        }
        return nearest;
    }
}
