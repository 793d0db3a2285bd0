/*
 * Swaps visibility between this list and a caller-given empty view, rechecking the adapter's item
 * count whenever the adapter is replaced, its data changes, items are inserted or removed, or the
 * empty view is set.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows a given empty view instead of itself while its adapter holds no items.
 */
public class EmptyRecycleView extends RecyclerView {

    private View emptyView;

    /**
     * One observer instance is moved from adapter to adapter, so only the current adapter drives
     * the empty state.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecycleView(Context context) {
        super(context);
    }

    public EmptyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering first stops later changes in the old adapter from toggling this view.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Nothing is toggled until an empty view exists; since setAdapter and setEmptyView both
        // end here, they may be called in either order.
        if (emptyView == null) {
            return;
        }
        // No adapter at all counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
