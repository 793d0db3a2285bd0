/*
 * A ListView that wraps the caller's StickyHeaderAdapter in SectionAdapter, which puts the group
 * header at the top of each group's first row, so row positions stay the adapter's positions.
 * After the rows are drawn, dispatchDraw draws the header of the first visible row again at the
 * top. That header is pushed up when the next group reaches it, and its place is recorded so
 * touches on it become header clicks. The list's own scroll listener reports swipe validity and
 * load-more, then passes the event on to the caller's listener.
 */
package com.obvoto.careasy.baselib.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * StickyListHeadersListView
 * 文件描述：分组列表：每组第一行上方显示组头，滚动时当前组的组头停在顶部，下一组的组头到达时
 * 把它推上去。行的序号与适配器的序号相同。
 * It also reports when a pull-to-refresh may start (the list is at its top), asks for more rows
 * when the last row is shown, and reports a tap on the header that stays at the top.
 */
public class StickyListHeadersListView extends ListView {

    /** 组头点击 */
    public interface HeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    /** 滑到最后一行时加载更多 */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Whether a swipe may start a refresh. The screens implement it under several names; the list
     * calls onSwipeValid / onSwipeInvalid, which hand on to the others.
     */
    public interface SwipeValidListener {
        default void onSwipeValid() {
            onSwipeEnabled();
        }

        default void onSwipeInvalid() {
            onSwipeDisabled();
        }

        default void onSwipeEnabled() {
            enableSwipe();
        }

        default void onSwipeDisabled() {
            disableSwipe();
        }

        default void enableSwipe() {
        }

        default void disableSwipe() {
        }
    }

    private StickyHeaderAdapter stickyAdapter;
    private View stickyHeader;
    /**
     * Position whose header is pinned, or -1 when none is drawn; touches hit the pinned header
     * only when this is 0 or more.
     */
    private int stickyPosition = -1;
    /**
     * Zero or negative: how far the pinned header is pushed up by the next group.
     */
    private int stickyOffset;
    private HeaderClickListener headerClickListener;
    private LoadMoreListener loadMoreListener;
    private SwipeValidListener swipeValidListener;
    /**
     * The caller's listener; the list's own listener stays installed and forwards each event to
     * it.
     */
    private OnScrollListener userScrollListener;
    /**
     * Null until a state has been reported, so the next reportSwipe always calls the listener.
     */
    private Boolean lastSwipeValid;
    /**
     * Row count when load-more last fired; -1 lets it fire again.
     */
    private int lastLoadCount = -1;
    private SectionAdapter sectionAdapter;
    /**
     * Whether the current gesture began on the pinned header.
     */
    private boolean headerDown;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportSwipe();
                // Fires once per row count when the last row shows: with 20 rows, first visible 15
                // and 5 visible, 15 + 5 >= 20 loads. Later scrolls at 20 rows do nothing until the
                // count or the data changes.
                if (loadMoreListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && lastLoadCount != totalItemCount) {
                    lastLoadCount = totalItemCount;
                    loadMoreListener.onLoadMore();
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setAdapter(StickyHeaderAdapter adapter) {
        stickyAdapter = adapter;
        stickyHeader = null;
        stickyPosition = -1;
        lastLoadCount = -1;
        if (sectionAdapter != null) {
            // Releasing the old wrapper stops the old adapter's changes from reaching this list.
            sectionAdapter.release();
        }
        sectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
        super.setAdapter(sectionAdapter);
    }

    public void setOnHeaderClickListener(HeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setLoadingMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setSwipeIsVaildListenr(SwipeValidListener listener) {
        this.swipeValidListener = listener;
        // Clearing the last state makes the new listener hear the current state at once.
        lastSwipeValid = null;
        reportSwipe();
    }

    private void reportSwipe() {
        if (swipeValidListener == null) {
            return;
        }
        // A refresh may start when the list is empty, or when its first row is shown and not
        // scrolled above the top padding.
        boolean valid = getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        if (lastSwipeValid == null || lastSwipeValid != valid) {
            lastSwipeValid = valid;
            if (valid) {
                swipeValidListener.onSwipeValid();
            } else {
                swipeValidListener.onSwipeInvalid();
            }
        }
    }

    private boolean startsSection(int position) {
        // A row starts a group when its header id differs from the row before it; row 0 always
        // starts one.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so the pinned header covers them.
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || getChildCount() == 0 || stickyAdapter.getCount() == 0) {
            stickyPosition = -1;
            return;
        }
        int first = Math.max(0, Math.min(getFirstVisiblePosition(), stickyAdapter.getCount() - 1));
        View firstChild = getChildAt(0);
        // At the very top the first row shows its own header, so no copy is pinned and header
        // touches are off.
        if (first == 0 && firstChild.getTop() >= 0) {
            // The first header is shown in its row.
            stickyPosition = -1;
            return;
        }
        // The previous header view is offered back to the adapter for reuse.
        stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        stickyOffset = 0;
        // When the second visible row starts a group, its header rises into the pinned one: with a
        // 48 px header and that row's top at 30, the offset is 30 - 48 = -18, so the pinned header
        // is drawn 18 px higher.
        if (getChildCount() > 1 && first + 1 < stickyAdapter.getCount() && startsSection(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < stickyHeader.getMeasuredHeight()) {
                stickyOffset = nextTop - stickyHeader.getMeasuredHeight();
            }
        }
        stickyPosition = first;
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + stickyOffset);
        stickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press on the pinned header is taken from the rows, so the rest of that gesture comes
        // to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            headerDown = onStickyHeader(ev);
            if (headerDown) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the finger stays over the header its events are consumed, and a release there
        // reports a click with currentlySticky true; once the finger leaves, the list handles the
        // touch as usual.
        if (headerDown && onStickyHeader(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerClickListener != null) {
                headerClickListener.onHeaderClick(this, stickyHeader, stickyPosition,
                        stickyAdapter.getHeaderId(stickyPosition), true);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean onStickyHeader(MotionEvent ev) {
        // Only the height is tested, because the header spans the list's width; its bottom moves
        // up with stickyOffset.
        return stickyPosition >= 0 && stickyHeader != null
                && ev.getY() < getPaddingTop() + stickyOffset + stickyHeader.getMeasuredHeight();
    }

    /** Each row: the group header above the first row of a group, then the adapter's row. */
    private final class SectionAdapter extends BaseAdapter {
        private final StickyHeaderAdapter inner;
        private DataSetObserver observer;

        SectionAdapter(StickyHeaderAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Data changes also reset lastLoadCount, so load-more can fire again even when
                    // the row count is unchanged.
                    lastLoadCount = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Called when the list gets another adapter.
         */
        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // Count, items, ids and enabled state come straight from the inner adapter, so
            // positions match one to one.
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A reused Row offers its last header and item views back to the inner adapter as
            // convertViews.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            View header = null;
            if (startsSection(position)) {
                header = inner.getHeaderView(position, row.header, row);
                // Only headers bound while a header click listener is set get a click handler; a
                // tap on a header inside its row reports currentlySticky false.
                if (headerClickListener != null) {
                    final View clicked = header;
                    header.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, clicked, position,
                                    inner.getHeaderId(position), false);
                        }
                    });
                }
            }
            View item = inner.getView(position, row.item, row);
            row.bind(header, item);
            return row;
        }
    }

    private static final class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * header keeps its previous view when a row has none, so that view can still be offered
         * for reuse.
         */
        void bind(View newHeader, View newItem) {
            removeAllViews();
            if (newHeader != null) {
                detach(newHeader);
                addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                header = newHeader;
            }
            detach(newItem);
            addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item = newItem;
        }

        /**
         * A view that already has a parent cannot be added elsewhere, so it is removed from its
         * old parent first.
         */
        private static void detach(View v) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
    }

    /**
     * Returns the SectionAdapter wrapper, not the StickyHeaderAdapter given to setAdapter.
     */
    @Override
    public ListAdapter getAdapter() {
        return super.getAdapter();
    }
}
