/*
 * Shows a dialog where the user picks one item from a list on a scrolling wheel. Callers should
 * supply the items, title, label formatter, start index and listener before the dialog is created,
 * because onCreate reads them to build the wheel, its adapter and the click handlers. While the
 * user scrolls, the wheel listeners keep the selected index, the cached item and the enlarged
 * label in step. The confirm button hands the cached item to the listener, then closes the dialog.
 */
package com.obvoto.careasy.baselib.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于单项选择
 *
 */

public class SingleItemSelectWheelView<T> extends ContentDialog implements View.OnClickListener {

    /**
     * Placeholder sizes; updateWindowSize replaces them with 48dp and 33dp in pixels before any
     * adapter reads them.
     */
    private int itemWidth = 20;
    private int itemHeight = 15;
    /**
     * Kept in range by setSelectedIndex and updateSelectedItem, which both fall back to 0 for an
     * index past the end.
     */
    private int selectedIndex = 0;
    /**
     * Stays null while the list is empty, which makes the confirm button skip the listener.
     */
    private T selectedItem;

    private String title = "";
    private Context context13;
    private WheelView wheel;

    /**
     * The dialog owns this list: setItems copies into it instead of replacing it, and every
     * adapter is handed this same list.
     */
    private List<T> items = new ArrayList<>();

    private View childLayout;
    private TextView titleView;
    private TextView sureButton;
    private TextView cancelButton;

    private ItemWheelAdapter<T> adapter;

    private ItemSelectListener<T> listener;


    /**
     * 当前放大显示的选中项
     */
    private TextView selectedView;

    private ItemLabelFormatter<T> labelFormatter;

    public SingleItemSelectWheelView(Context context) {
        super(context, R.layout.car_easy_rent_dialog_picker_bottom);
        context13 = context;
    }

    /**
     * Example with 5 items: index 4 is kept, while index 7 becomes 0. A negative index is not
     * checked here.
     */
    public void setSelectedIndex(int index) {
        if (this.items != null) {
            if (this.items.isEmpty()) {
                this.selectedIndex = 0;
            } else {
                if (index > this.items.size() - 1) {
                    this.selectedIndex = 0;
                } else {
                    this.selectedIndex = index;
                }
            }
        } else {
            this.selectedIndex = 0;
        }
    }

    public int init(){
        return selectedIndex;
    }

    public void setOnSelectListener(ItemSelectListener<T> listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A null list logs an error with a stack trace and leaves the items empty.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        } else {
            String tag = "DataSelectWheelView";
            String message = "setData: ";
            Log.e(tag, message, new RuntimeException("data is null"));
        }
    }

    public void setLabelFormatter(ItemLabelFormatter<T> labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's setup, so the findViewById lookups in updateWindowSize can reach
        // the layout views.
        updateWindowSize();
    }

    private void updateWindowSize() {
        itemWidth = DensityUtils.dipToPx(context13, 48);
        itemHeight = DensityUtils.dipToPx(context13, 33);

        ViewGroup ly = (ViewGroup) findViewById(R.id.ly_dialog_picker);
        // The wheel takes weight 1 of the picker row's width and fills its height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        param.gravity = 0x00000010;
        wheel = new WheelView(context13);
        wheel.setLayoutParams(param);
        ly.addView(wheel);

        //窗口
        findViewById(R.id.ly_dialog).setOnClickListener(this);

        childLayout = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);
        titleView.setText(title);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        //选择的对象
        updateSelectedItem();

        // The formatter must be set by now, because getItemText calls it without a null check.
        final ItemLabelFormatter<T> tempLabelFormatter = labelFormatter;
        adapter = new ItemWheelAdapter<T>(context13, items, tempLabelFormatter, selectedIndex, itemWidth, itemHeight);
        wheel.setVisibleItems(3);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(selectedIndex);

        /*选择变换事件*/
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel0, int oldValue, int newValue) {
                // Every change rebuilds the adapter with the new index, so the adapter's selected
                // position follows the wheel. It then sets the current item again so the wheel
                // stays on it after setViewAdapter.
                selectedIndex = wheel0.getCurrentItem();
                updateSelectedItem();//更新选择对应的项目
                highlightItem(selectedIndex, adapter);
                adapter = new ItemWheelAdapter<T>(context13, items, labelFormatter, selectedIndex, itemWidth, itemHeight);
                wheel.setVisibleItems(3);
                wheel.setViewAdapter(adapter);
                wheel.setCurrentItem(selectedIndex);
            }
        });

        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Once scrolling settles, the label at the resting position is enlarged.
                highlightItem(wheel.getCurrentItem(), adapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });

    }

    /**
     * Resets an out-of-range index to 0, then caches the item. An empty list leaves selectedItem
     * as it was.
     */
    private void updateSelectedItem() {
        if (items != null && items.size() != 0) {
            if (selectedIndex > items.size() - 1) {
                selectedIndex = 0;
            }
            selectedItem = items.get(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm notifies only when both the listener and selectedItem are non-null, and then
        // reaches the dismiss at the end.
        if (v == sureButton) {
            if (listener != null) {
                if (null != selectedItem) {
                    listener.onSelect(selectedItem);
                }
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == childLayout) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    public void setAnimationMode(int mode) {
        // Only mode 1 has an effect: a bottom slide animation and bottom gravity.
        if (mode == 1) {
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected int getContentWidth() {
        // Uses the full screen width. The context must be an Activity, or the cast throws a
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface ItemSelectListener<M> {
        void onSelect(M selectedItem);
    }

    private static class ItemWheelAdapter<K> extends AbstractWheelAdapter {

        private List<K> items;

        private ItemLabelFormatter<K> labelFormatter;


        private ItemWheelAdapter(Context context, List<K> list, ItemLabelFormatter<K> labelFormatter, final int selectedIndex, final int itemWidth, final int itemHeight) {
            // The text of each item is bound into the view with id tempValue inside the item
            // layout.
            super(context, R.layout.car_easy_rent_item_birth_year, 0, selectedIndex, itemWidth, itemHeight);
            this.items = list;
            this.labelFormatter = labelFormatter;
            setItemTextResource(R.id.tempValue);

        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count follows the shared list, so it reflects the dialog's current items.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            K listItem = items.get(index);
            // A null formatter here causes a NullPointerException.
            return labelFormatter.format(listItem);
        }

        @Override
        protected void refreshItemViews() {
            super.refreshItemViews();
        }
    }

    public interface ItemLabelFormatter<M> {
        String format(M item);
    }

    /**
     * Shrinks the previously enlarged label to 11sp and grows the label at position to 16sp. Each
     * item view is cast to TextView.
     */
    private void highlightItem(int position, ItemWheelAdapter wheelAdapter) {
        ArrayList<View> list = wheelAdapter.getItemViews();
        // A position outside the adapter's current views leaves both labels unchanged.
        if (position < list.size()) {
            TextView newselected = (TextView) list.get(position);
            if (selectedView != null) {
                selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            newselected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            selectedView = newselected;
        }
    }

}
