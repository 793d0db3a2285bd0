/*
 * Generic base for the address wheel adapters. It holds the backing list, reports its size as the
 * item count and offers bounds-checked lookup, while each subclass picks the text for an item.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter.address;

import android.content.Context;

import com.obvoto.careasy.baselib.view.area.wheelview.BaseWheelTextAdapter;

import java.util.List;

public abstract class ListWheelAdapter<T> extends BaseWheelTextAdapter {

    /**
     * The list is kept by reference, not copied, so later caller edits show up here; it must be
     * non-null before getItem or getItemsCount runs.
     */
    protected List<T> items = null;

    public ListWheelAdapter(Context context, List<T> list, int drawable) {
        super(context);
        this.items = list;

    }

    public ListWheelAdapter(Context context, List<T> list) {
        this(context, list, -1);
    }

    public T getItem(int index) {
        // With 3 items, index 2 returns the third item, while -1 or 3 return null.
        if (index >= 0 && index < this.items.size()) {
            return this.items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

}
