/*
 * A ListView whose height the user can drag between a minimum and a maximum once set() has been
 * called. Until then, touches go to normal list handling. A move with rawY falling (finger going
 * up) grows the list, and a rising rawY shrinks it. This is done by rewriting the LayoutParams
 * height in small steps measured from the last processed point. At the maximum height, upward
 * moves scroll the list and downward moves shrink it only when the list is at its top. At the
 * minimum height, downward moves go to the list. Releasing at the maximum can request more data.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlideListView extends ListView {
    private boolean slideEnabled;
    private ViewGroup.LayoutParams layoutParams;

    private float slideOffset;
    private float slideDelta;
    private float touchStartY;
    private float touchCurrentY; // touch当前位置
    private int maxHeight;
    private int originalHeight;
    private boolean atMaxHeight = false; // 是否处于最大高度
    private boolean atMinHeight = true; // 是否处于最小高度
    private boolean draggingDown = true; //拖动事件 是否是向下的
    private View firstChild;
    private LoadListener loadListener; // 加载的接口

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slideEnabled = false;
    }


    /**
     * The current measured height becomes the minimum and that plus slideOffset the maximum, so
     * this must run after layout: 400 measured and offset 200 give bounds 400 to 600.
     */
    public void set(int slideOffset) {
        this.slideOffset = slideOffset;
        this.originalHeight = this.getMeasuredHeight();
        this.maxHeight = (int) (originalHeight + this.slideOffset);
        this.layoutParams = this.getLayoutParams();
        this.slideEnabled = true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        performClick();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchStart(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (slideEnabled) {
                    touchCurrentY = ev.getRawY();
                    // Raw screen coordinates are used because the view resizes under the finger;
                    // the flag is true when the finger moves up the screen.
                    draggingDown = this.touchStartY > this.touchCurrentY;
                    if (atMaxHeight) {  // 处于最大高度时 draggingDown 交给列表处理 否则在列表滚到顶部时改变高度
                        if (draggingDown) {
                            // Moving the start point keeps later resizing from jumping by the
                            // distance already spent scrolling the list.
                            touchStartY = touchCurrentY;
                            return super.onTouchEvent(ev);
                        } else {
                            if (getChildCount() > 0) {
                                firstChild = this.getChildAt(0);
                            }
                            // The list counts as at its top when item 0 is first and its top edge
                            // is at 0, or when it has no children; only then does the drag shrink
                            // the list.
                            if ((getFirstVisiblePosition() == 0
                                    && firstChild!= null
                                    && firstChild.getY() == 0.0) || getChildCount() == 0) {
                                updateHeight();
                                return true;
                            } else {
                                touchStartY = touchCurrentY;
                                return super.onTouchEvent(ev);
                            }
                        }
                    } else if (atMinHeight) {
                        if (draggingDown) { // 处于最小高度时 draggingDown 改变高度 否则交给列表处理
                            updateHeight();
                            return true;
                        } else {
                            touchStartY = touchCurrentY;
                            return super.onTouchEvent(ev);
                        }
                    } else {
                        updateHeight();
                        return true;
                    }
                }
                // With sliding not enabled, moves fall through to the standard list handling.
                break;

            case MotionEvent.ACTION_UP:
                // A release at full height is consumed here, so the list never receives the UP
                // event. If the last adapter item is visible, loadListener is asked to load more.
                if (atMaxHeight) {
                    if (loadListener != null && this.getAdapter()!=null) {
                        if (this.getLastVisiblePosition() == this.getAdapter().getCount() - 1) {
                            // 判断是否拉到底部
                            loadListener.onLoadMore();
                        }
                    }
                    resetSlide();
                    return true;
                }else {
                    return super.onTouchEvent(ev);
                }

        }
        return super.onTouchEvent(ev);
    }

    private void recordTouchStart(MotionEvent event) {
        this.touchStartY = event.getRawY();
    }

    private void updateHeight() {
        // The delta is measured from the last processed point: height 450, start 800 and current
        // 770 give 480, then the result is clamped to the two bounds.
        slideDelta = this.touchStartY - this.touchCurrentY;

        int newHeight = (int) (this.getMeasuredHeight() + slideDelta);

        if (newHeight >= maxHeight) {
            newHeight = maxHeight;
            atMaxHeight = true;
            atMinHeight = false;
        } else if (newHeight <= originalHeight) {
            newHeight = originalHeight;
            atMaxHeight = false;
            atMinHeight = true;
        } else {
            atMaxHeight = false;
            atMinHeight = false;
        }

        // The listener hears the new height before setLayoutParams applies it.
        layoutParams.height = newHeight;
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged(newHeight);
        }
        setLayoutParams(layoutParams);
        // Advancing the start point makes each move step incremental instead of cumulative.
        touchStartY = touchCurrentY;
    }

    private void resetSlide() {
    }

    private HeightChangeListener heightChangeListener;

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public interface LoadListener {
        void onLoadMore();
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }
}
