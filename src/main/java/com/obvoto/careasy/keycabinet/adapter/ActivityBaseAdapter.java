/*
 * Base for ListView adapters that keeps the row list and the activity that subclasses use to
 * inflate rows and read strings. Subclasses supply getView and getItemId.
 */
package com.obvoto.careasy.keycabinet.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityBaseAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<>();
    protected Activity activity;

    public ActivityBaseAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null argument is ignored and the old list stays. Otherwise the list is kept by reference
     * and no change is signalled, so the caller must refresh the view.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public static class ItemViewHolder {
        public View rootView;

        public ItemViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }
}
