/*
 * Lays out adapter rows side by side and scrolls them horizontally by relaying each layout pass.
 * The gesture detector and scroller only move the target offset nextX and request a layout.
 * onLayout then clamps nextX to the range 0 to maxX and turns the change into a shift dx. It drops
 * children shifted off either edge into a recycle queue and adds rows from the adapter to fill the
 * gaps. Finally it places every child from displayOffset. Until maxX is found, the layout can
 * scroll without limit.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * HorizontalListView
 * 文件描述：横向滚动的列表（AdapterView），行从左到右排开，可拖动与甩动，点击回调
 * OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter index of the row just left of the first child, so -1 when the first row is shown;
     * the first child's position is leftViewIndex + 1.
     */
    private int leftViewIndex = -1;
    /**
     * Adapter index of the next row to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;
    /**
     * Scroll offset already applied by the last layout; nextX is the offset the next layout should
     * reach.
     */
    private int currentX;
    private int nextX;
    /**
     * Furthest scroll offset. It is found only once the last row has been added, and it stays at
     * Integer.MAX_VALUE until then.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left position of the first child relative to this view; it is zero or negative once rows
     * have scrolled off the left edge.
     */
    private int displayOffset = 0;
    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Views removed from either edge, handed back to the adapter as convertView; poll() gives null
     * when the queue is empty, so the adapter then makes a new view.
     */
    private final Queue<View> removedViewQueue = new LinkedList<>();
    private OnItemClickListener onItemClicked;
    /**
     * Set by the observer under this view's lock and cleared by onLayout, which rebuilds the
     * children at the current offset.
     */
    private boolean dataChanged = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The flag is set under the same lock that onLayout holds, so a change is seen by the
            // next pass, not part-way through one.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data sends the list back to its start, unlike onChanged, which keeps the
            // scroll offset.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the list stops a running fling where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a fling to the left, with a negative velocityX,
                // must raise the offset; the scroller keeps x between 0 and maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so nextX grows and the content
                // moves left.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child's index is made into an adapter position: with leftViewIndex
                        // 4, the third child (i = 2) is position 7.
                        int position = leftViewIndex + 1 + i;
                        if (onItemClicked != null) {
                            onItemClicked.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns to offset 0 with no children; the next layout fills from row 0 again.
     */
    private synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClicked = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is moved to the new adapter, so the old adapter no longer drives layouts
        // here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    /** Scrolls so that the item at position is the first shown. */
    @Override
    public void setSelection(int position) {
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        // Assumes every row is as wide as the first child shown: with 100 px rows, position 3
        // scrolls to x = 300.
        int w = getChildAt(0).getMeasuredWidth();
        scrollTo(position * w);
    }

    public synchronized void scrollTo(int x) {
        // The scroll is animated from the present target offset; onLayout reads the scroller's
        // position on each pass.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Rows without params fill the height and take their own width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // Rows are measured AT_MOST this view's size, so no row is wider or taller than the view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not fixed, it is taken from row 0 measured with unlimited height and
        // then fitted to the spec; the width stays as the superclass measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // A data change rebuilds all children but keeps the old scroll position: reset clears
        // currentX, so nextX is restored from the saved value.
        if (dataChanged) {
            int oldCurrentX = currentX;
            reset();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // While a fling or scrollTo runs, the scroller gives the offset for this pass.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Reaching either end stops the animation so it does not keep pushing against the limit.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move this pass: from currentX 100 to nextX 150, dx = -50 and
        // every child shifts 50 px left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the scroller still runs, another layout is posted, which advances the animation
        // one step per pass.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Filling starts from the right edge of the last child and the left edge of the first
        // child; with no children both edges are 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Rows are added while the right edge, after the shift, is still inside the view and the
        // adapter has rows left.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the offset that puts the last row's right edge on the view's right edge:
                // at currentX 0, a right edge of 500 in a 300 px view gives 200; content narrower
                // than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Rows are added on the left while the left edge, after the shift, is still right of 0 and
        // earlier rows exist.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // displayOffset moves left by the new row's width, so the row sits just before the old
            // first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A left child whose right edge would be at or before 0 after the shift is dropped, and
        // displayOffset grows by its width so the remaining children keep their places.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A right child whose left edge would be at or past the view's width is dropped, and
        // rightViewIndex steps back so that row is added again when it comes back into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once here; children are then laid end to end from the left,
            // each at the top and at its measured size.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Every event goes both to the children and to the gesture detector, and the event counts
        // as handled if either one takes it.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }
}
