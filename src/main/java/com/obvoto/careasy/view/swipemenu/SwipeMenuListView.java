/*
 * Wraps the app's adapter so each row comes back as a SwipeMenuItemWrapper with a newly built
 * menu. dispatchTouchEvent hands each event first to the touched row's SwipeMenuTouchListener,
 * moved into row coordinates; only events that listener does not consume reach ListView. The list
 * tracks one opened row, closed when another opens or when a down lands elsewhere. Menu clicks go
 * through onMenuItemClick to the app listener, whose answer decides whether the row stays open.
 */
package com.obvoto.careasy.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can show menu buttons: a {@link SwipeMenuCreator} builds each row's menu,
 * swiping a row to the left reveals it, and a tap on a button reports the row's adapter position
 * and the button's index to the {@link OnMenuItemClickListener}.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the row open after the click; false, or no listener at all, closes
         * it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private Interpolator closeInterpolator = new DecelerateInterpolator();
    private Interpolator openInterpolator = new DecelerateInterpolator();
    private SwipeMenuAdapter swipeAdapter;
    private SwipeMenuItemWrapper touchedRow;
    private SwipeMenuItemWrapper openedRow;
    /**
     * Marks that ListView got its cancel for the current gesture, so it gets at most one.
     */
    private boolean swipeCancelSent;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        if (swipeAdapter != null) {
            // The change notice makes the list rebuild its rows. getView then makes new wrappers,
            // because the recycled ones carry the old creator.
            swipeAdapter.notifyChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView only sees the wrapper; getWrappedAdapter gives back the app's adapter.
        swipeAdapter = adapter == null ? null : new SwipeMenuAdapter(adapter);
        super.setAdapter(swipeAdapter);
    }

    void onMenuItemClick(SwipeMenuItemWrapper row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.smoothClose(closeInterpolator);
        }
    }

    void onRowOpened(SwipeMenuItemWrapper row) {
        // A different row that is opening sends the previously opened one closed.
        if (openedRow != null && openedRow != row) {
            openedRow.smoothClose(closeInterpolator);
        }
        openedRow = row;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swipeCancelSent = false;
            // pointToPosition gives an adapter position, so subtracting the first visible position
            // gives the child index. With no row under the finger, the index is out of range,
            // getChildAt returns null and touchedRow becomes null.
            View row = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
            touchedRow = row instanceof SwipeMenuItemWrapper ? (SwipeMenuItemWrapper) row : null;
            if (openedRow != null && openedRow != touchedRow && openedRow.isOpen()) {
                // a touch elsewhere closes the open row and does nothing else
                openedRow.smoothClose(closeInterpolator);
                openedRow = null;
                touchedRow = null;
                return true;
            }
        }
        SwipeMenuTouchListener listener = touchedRow == null ? null : touchedRow.getTouchListener();
        if (listener != null) {
            MotionEvent rowEvent = MotionEvent.obtain(ev);
            // The row listener gets a copy in row coordinates: a touch at list y 430 on a row
            // whose top is 400 arrives at y 30. ListView keeps the original event.
            rowEvent.offsetLocation(0, -touchedRow.getTop());
            boolean swiped = listener.onTouch(touchedRow, rowEvent);
            rowEvent.recycle();
            // Once the row listener reports a swipe, ListView gets one ACTION_CANCEL built from
            // this event, so it drops the gesture. It then gets no further events while the
            // listener keeps returning true.
            if (swiped) {
                if (!swipeCancelSent) {
                    swipeCancelSent = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Wraps each row of the app's adapter in a {@link SwipeMenuItemWrapper} with its menu. */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        /**
         * ListView's observers register here. The app's adapter gets only forward, which relays
         * its notices to them.
         */
        private final android.database.DataSetObservable observers = new android.database.DataSetObservable();
        private final DataSetObserver forward;
        private int observerCount;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            forward = new DataSetObserver() {
                @Override
                public void onChanged() {
                    observers.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observers.notifyInvalidated();
                }
            };
        }

        void notifyChanged() {
            observers.notifyChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A menu is built on every call, so the creator can give each view type different
            // items.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            SwipeMenuItemWrapper row;
            // A recycled wrapper is reused only if the current creator made it. Otherwise a new
            // one is made through the creator's factory methods.
            if (convertView instanceof SwipeMenuItemWrapper
                    && ((SwipeMenuItemWrapper) convertView).getCreator() == menuCreator) {
                row = (SwipeMenuItemWrapper) convertView;
                row.setMenu(menu);
                // The app's adapter gets its old row view back as convertView, so its own
                // recycling keeps working.
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
            } else {
                View content = adapter.getView(position, null, parent);
                row = menuCreator == null ? new SwipeMenuItemWrapper(menu, SwipeMenuListView.this)
                        : menuCreator.createItemWrapper(menu, SwipeMenuListView.this);
                row.setCreator(menuCreator);
                row.setContentView(content);
                row.setTouchListener(menuCreator == null ? new SwipeMenuTouchListener(row, row, closeInterpolator, openInterpolator)
                        : menuCreator.createTouchListener(SwipeMenuListView.this, row, row));
            }
            // setMenu has just closed the reused wrapper, and it now shows another position, so it
            // stops being the opened row.
            if (row == openedRow) {
                openedRow = null;
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.registerObserver(observer);
            // forward is registered with the first observer and removed with the last, so the
            // app's adapter holds one registration however many observers there are.
            if (observerCount++ == 0) {
                adapter.registerDataSetObserver(forward);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.unregisterObserver(observer);
            if (--observerCount == 0) {
                adapter.unregisterDataSetObserver(forward);
            }
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the app's adapter, so ListView recycles wrappers by type and
            // getView receives a convertView of the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
