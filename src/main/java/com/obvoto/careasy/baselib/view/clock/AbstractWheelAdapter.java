package com.obvoto.careasy.baselib.view.clock;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractWheelAdapter
 * 文件描述：滚轮的文字项适配器：每项由 itemResource 布局（文字在 itemTextResource 里）或一个
 * TextView 显示 getItemText(index)；当前项用 maxTextSize，其余项用 minTextSize（sp）。
 * Subclasses give the count as getItemsCount or getItemCount and may build items through getItem
 * or getItemView; the refresh methods tell the wheel that the items changed.
 */
public abstract class AbstractWheelAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;
    protected int currentItem;
    protected int maxTextSize = 18;
    protected int minTextSize = 14;
    private final List<DataSetObserver> observers = new ArrayList<>();
    /** The text views of the items built so far (the wheel keeps them while it shows them). */
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                   int maxTextSize, int minTextSize) {
        this(context, itemResource, itemTextResource);
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    /** The number of items (subclasses give either this or getItemCount). */
    public int getItemsCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    /** The text of the item at index. */
    protected CharSequence getItemText(int index) {
        return "";
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** Marks the item that gets the large text. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        return getItemView(index, cachedView, parent);
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemResource != 0) {
                view = inflater.inflate(itemResource, parent, false);
            } else {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setPadding(0, 12, 0, 12);
                view = tv;
            }
        }
        TextView text = textViewOf(view);
        if (text != null && cachedView == null) {
            itemViews.add(text);
        }
        if (text != null) {
            CharSequence value = getItemText(index);
            text.setText(value == null ? "" : value);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? maxTextSize : minTextSize);
            text.setTextColor(index == currentItem ? 0xFF333333 : 0xFF999999);
        }
        return view;
    }

    private TextView textViewOf(View view) {
        if (itemTextResource != 0) {
            View v = view.findViewById(itemTextResource);
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    /** Called by the wheel before it builds its items anew. */
    void clearItemViews() {
        itemViews.clear();
    }

    /** The item text views, for screens that restyle the selected one while the wheel turns. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public ArrayList<View> getCachedViews() {
        return itemViews;
    }

    public ArrayList<View> getTextViews() {
        return itemViews;
    }

    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheel that the items changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onInvalidated();
        }
    }

    protected void refreshItems() {
        notifyDataChangedEvent();
    }

    protected void refresh() {
        notifyDataChangedEvent();
    }

    protected void refreshItemViews() {
        notifyDataChangedEvent();
    }

    protected void invalidateCache() {
        notifyDataInvalidatedEvent();
    }

    protected void releaseItems() {
        notifyDataInvalidatedEvent();
    }
}
