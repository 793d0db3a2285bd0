/*
 * Pins a header above a tab indicator and a content area, letting a vertical drag scroll the whole
 * layout until the header is gone, and then handing the drag to the list or content inside. Scroll
 * position lives in the view's own scrollY, which scrollTo clamps to 0..headerHeight and maps to
 * isHeaderHidden for the listener. Touch flows through three stages: dispatchTouchEvent turns a
 * downward pull on a list that is at its top into a fresh gesture, onInterceptTouchEvent claims
 * the moves, and onTouchEvent scrolls and flings. Every gesture path is skipped until
 * setScroll(true).
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.obvoto.careasy.R;

public class LetterStickyNavLayout extends LinearLayout {
    private Context context;
    //悬浮头的高度
    private int headerHeight;

    private View indicatorView;
    private LinearLayout contentView;
    private View topView;
    /**
     * Refreshed only on a MOVE in dispatchTouchEvent, so onInterceptTouchEvent tests whatever view
     * the last lookup found.
     */
    private ViewGroup noScrollView;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    /**
     * Baseline for dy, shared by dispatch, intercept and touch handling; each stage resets it so
     * the next delta is measured from the last handled point.
     */
    private float lastTouchY;
    private int maxFlingVelocity, minFlingVelocity;

    private boolean isDragging;

    private ScrollListener scrollListener;
    //标记悬浮头是否隐藏
    private boolean isHeaderHidden = false;
    /**
     * Set once a downward pull has been turned into a new gesture, so the cancel-and-restart runs
     * only once until onTouchEvent clears it when the header hides again.
     */
    private boolean childTouchHandled = false;
    private boolean hasScrolled = false;
    /**
     * Defaults to false, so the layout behaves as a plain LinearLayout until setScroll(true).
     */
    private boolean scrollEnabled = false;

    public LetterStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置自身内部控件纵向布局
        setOrientation(VERTICAL);
        this.context = context;
        //滚动控制（类似Scroller）
        scroller = new OverScroller(context);
        //系统认为滑动位移的最小像素
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //获取最大滑动速度
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        //获取最小滑动速度
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取悬浮部分头部
        topView = findViewById(R.id.id_stickynavlayout_topview);
        //获取indicatorView
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        //获取显示内容部分布局
        View linearLayout = findViewById(R.id.id_stickynavlayout_content);
        // contentView is typed as LinearLayout, so a content view of any other type fails here at
        // inflation.
        if (linearLayout instanceof LinearLayout) {
            contentView = (LinearLayout) linearLayout;
        } else {
            throw new RuntimeException(
                    "id_stickynavlayout_content show used by LinearLayout !");
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //动态设置内容布局的高度，为控件高度减去indicator的高度
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // With a 1600 px layout and a 100 px indicator, content gets 1500 px, so indicator plus
        // content exactly fill the view once the header is scrolled away.
        lp.height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取悬浮头的高度
        headerHeight = topView.getMeasuredHeight();
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // Recorded here as well because a child may consume the DOWN, and the MOVE branch
            // below still needs a baseline.
            case MotionEvent.ACTION_DOWN: {
                if (scrollEnabled) {
                    //该事件发送时记录下手指触点Y坐标
                    lastTouchY = ev.getY();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //如果手指在上下滑动的过程中刚好显示headerTab
                if (scrollEnabled) {
                    float dy = ev.getY() - lastTouchY;
                    //获取显示内容View的内部listview或者scrollview
                    getCurrentScrollView();
                    // A visible ListView is at its top when its first visible child starts at y 0;
                    // any other content is tested with canScrollVertically instead.
                    if (noScrollView != null && noScrollView.getVisibility() == VISIBLE && noScrollView instanceof ListView) {
                        View childView = ((ListView) noScrollView).getChildAt(0);
                        // Header hidden, finger moving down, list at its top and not yet handled:
                        // the pull must go to this layout rather than the list.
                        if (!childTouchHandled && childView != null && childView.getTop() == 0 && isHeaderHidden && dy > 0) {
                            // The CANCEL makes children drop their current gesture, and the copied
                            // event sent as a DOWN starts a new one in which onInterceptTouchEvent
                            // can claim the following moves.
                            childTouchHandled = true;
                            //释放该event释放之前的down
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            //复制该ACTION_CANCEL事件
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            //调用自己的dispatchTouchEvent
                            dispatchTouchEvent(ev);
                            //设置ACTION_DOWN
                            cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                            //此时ACTION_DOWN是由该自定义控件进行控制
                            return dispatchTouchEvent(cancelEvent);
                        }
                    } else {
                        // canScrollVertically(-1) false means the content cannot scroll further
                        // up, the same top condition as the list branch.
                        if (contentView != null && !childTouchHandled && !ViewCompat.canScrollVertically(contentView, -1) && isHeaderHidden && dy > 0) {
                            childTouchHandled = true;
                            //释放该event释放之前的down
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            //复制该ACTION_CANCEL事件
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            //调用自己的dispatchTouchEvent
                            dispatchTouchEvent(ev);
                            //设置ACTION_DOWN
                            cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                            //此时ACTION_DOWN是由该自定义控件进行控制
                            return dispatchTouchEvent(cancelEvent);
                        }
                    }
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 事件拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (scrollEnabled) {
                    //该事件发送时记录下手指触点Y坐标
                    lastTouchY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                //如果手指上下滑动，请求拦截（也就是手指在屏幕上下滑动悬浮头向上滑动和恢复原状的那个过程会被拦截）
                if (scrollEnabled) {
                    float dy = ev.getY() - lastTouchY;
                    // Movement within touchSlop is left to the children as a tap or small jitter.
                    if (Math.abs(dy) > touchSlop) {
                        isDragging = true;
                        View childView;
                        if (noScrollView != null && noScrollView.getVisibility() == VISIBLE && noScrollView instanceof ListView) {
                            childView = ((ListView) noScrollView).getChildAt(0);
                            // Claimed when the header is at least partly visible, in either
                            // direction, or when it is hidden, the list is at its top and the
                            // finger moves down.
                            if (!isHeaderHidden || (childView != null && childView.getTop() == 0 && isHeaderHidden && dy > 0)) {
                                initVelocityTracker();
                                velocityTracker.addMovement(ev);
                                // Moving the baseline here means onTouchEvent's first delta starts
                                // after the slop, so the layout does not jump by the slop
                                // distance.
                                lastTouchY = ev.getY();
                                //拦截该事件，之后由本自定义控件的onTouchEvent处理
                                return true;
                            }
                        } else {
                            if (contentView != null && (!isHeaderHidden || (!ViewCompat.canScrollVertically(contentView, -1) && isHeaderHidden && dy > 0))) {
                                initVelocityTracker();
                                velocityTracker.addMovement(ev);
                                lastTouchY = ev.getY();
                                //拦截该事件，之后由本自定义控件的onTouchEvent处理
                                return true;
                            }
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollEnabled) {
                    isDragging = false;
                    recycleVelocityTracker();
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //添加触屏事件
        initVelocityTracker();
        velocityTracker.addMovement(e);
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (scrollEnabled) {
                    //停止滑动
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastTouchY = e.getY();
                    // Returning true on DOWN keeps this view as the target for the rest of the
                    // gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollEnabled) {
                    float dy = e.getY() - lastTouchY;
                    if (!isDragging && Math.abs(dy) > touchSlop) {
                        isDragging = true;
                    }
                    // The view scrolls against the finger: a 30 px downward move gives dy 30,
                    // scrollBy(0, -30) lowers scrollY by 30 and reveals more header, with scrollTo
                    // clamping the result.
                    if (isDragging) {
                        //由于手指在上下滑动的时候，需要根据实时滑动的位移，数据筛选悬浮头是否悬浮
                        scrollBy(0, (int) -dy);
                        //通知子view，父viewGroup滑动结束
                        if (getScrollY() == headerHeight && dy < 0) {
                            // With headerHeight 300, scrollY 280 and dy -40, scrollTo clamps 320
                            // to 300; the header is now hidden while the finger still moves up, so
                            // the event is re-sent as a DOWN to start a child gesture and let the
                            // inner list keep scrolling, and the flag is cleared so a later
                            // downward pull can take control back.
                            e.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(e);
                            childTouchHandled = false;
                        }
                    }
                    //实时更新lastTouchY
                    lastTouchY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (scrollEnabled) {
                    isDragging = false;
                    //获取滑动的速度
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Velocity is in pixels per second, capped at the system maximum.
                    int velocityY = (int) velocityTracker.getYVelocity();
                    //还要大于系统速度才执行fling滑动
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // Negated because an upward finger gives a negative velocity while scrollY
                        // must grow to hide the header.
                        fling(-velocityY);
                    }
                    recycleVelocityTracker();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (scrollEnabled) {
                    isDragging = false;
                    recycleVelocityTracker();
                    //停止滑动
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void fling(int velocityY) {
        // The fling is bounded to 0..headerHeight, so it can only open or close the header.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
        // Invalidation leads to computeScroll, which steps the fling frame by frame.
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy, drags and fling frames all pass through here, so this clamp is what keeps
        // scrollY within 0..headerHeight.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        //悬浮头完全隐藏时isHeaderHidden=true，否则为false
        isHeaderHidden = getScrollY() == headerHeight;
        // Called on every scrollTo, even when the position did not change, so the listener can
        // receive the same state repeatedly.
        if (scrollListener != null) {
            scrollListener.onHeaderStateChanged(isHeaderHidden);
        }
    }

    //驱动OverScroller的滚动动画
    @Override
    public void computeScroll() {
        // True while the fling is running; each frame applies the new position and invalidates to
        // request the next.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();

        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    //回收速度追踪器
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    //获取显示内容部分里面id为id_stickynavlayout_noscrolllistview的视图
    private void getCurrentScrollView() {
        // Looked up inside contentView only, so a view with this id elsewhere is not used.
        int id = R.id.id_stickynavlayout_noscrolllistview;
        if (contentView != null) {
            noScrollView = contentView.findViewById(id);
        }
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onHeaderStateChanged(boolean isHeaderHidden);
    }
}
