/*
 * Shows a dialog with a single scrolling wheel of strings, a title, confirm and cancel buttons,
 * and an optional icon. Callers chain create, setTitle, addItems, setSelectedIndex and
 * setSelectListener; those values are only read in init, which runs from onCreate. While the wheel
 * turns, the change listener records the index and text and rebuilds the adapter around the new
 * position. Confirm hands that pair to the listener. Taps on the inner panel are ignored, and any
 * other handled view closes the dialog.
 */
package com.obvoto.careasy.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;
import com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener;
import com.obvoto.careasy.baselib.view.clock.OnWheelScrollListener;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import java.util.ArrayList;

public class StringSelectView extends ContentDialog implements View.OnClickListener {

    private TextView titleView;//标题
    private TextView sureButton;//确认
    private TextView cancelButton;//取消
    private WheelView wheelView;//滑动选择控件
    private StringWheelAdapter wheelAdapter;
    private Context dialogContext;
    private OnItemSelectedListener selectListener;
    private ViewGroup pickerContainer;
    private View dialogLayout, dialogChild;
    /**
     * Passed to the adapter as its two size arguments; the size of each row's text is then set by
     * updateTextSizes.
     */
    private int itemTextSize = 20;
    private int selectedTextSize = 16;
    /**
     * initialIndex stays 0. selectedIndex starts from setSelectedIndex and then follows the wheel.
     */
    private int initialIndex = 0, selectedIndex = 0;
    /**
     * Shown when setTitle is never called.
     */
    private String title = "用车时间";

    /**
     * Grows with each addItems call and is never cleared, so calling addItems twice appends the
     * second list after the first.
     */
    private ArrayList<String> items = new ArrayList<>();
    private String selectedValue = "";
    private ImageView addReasonIcon;
    private boolean showAddReason = false;

    /**
     * 滑条选择器 字符串展示
     */
    public StringSelectView(Context context) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        this.dialogContext = context;
    }

    /**
     * The flag only decides, in init, whether addReasonIcon is visible.
     */
    public StringSelectView(Context context,boolean showAddReason) {
        super(context, R.layout.car_easy_rent_dialog_picker_center);
        this.dialogContext = context;
        this.showAddReason=showAddReason;
    }

    /**
     * 设置滑轮数据Listener
     */
    public StringSelectView setSelectListener(OnItemSelectedListener listener) {
        this.selectListener = listener;
        return this;
    }

    /**
     * 创建对象
     */
    public static StringSelectView create(Context context) {
        return new StringSelectView(context);
    }

    public static StringSelectView createWithFlag(Context context,boolean showAddReason){
        return new StringSelectView(context,showAddReason);
    }

    /**
     * 设置显示的标题
     */
    public StringSelectView setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置滚轮数据项
     */
    public StringSelectView addItems(ArrayList<String> items) {
        // Appends rather than replaces. Passing null makes ArrayList.addAll throw a
        // NullPointerException.
        this.items.addAll(items);
        return this;
    }

    /**
     * 设置当前选中的索引
     */
    public StringSelectView setSelectedIndex(int selectedIndex) {
        // Not range-checked here. updateSelectedValue reads items at this index, so with a
        // non-empty list it must be a valid position when the dialog is created.
        this.selectedIndex = selectedIndex;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder setters only store values; they take effect when init runs here.
        init();
    }

    private void init() {

        pickerContainer = (ViewGroup) findViewById(R.id.ly_dialog_picker);

        // Weight 1 lets the wheel take the container's spare width, and it is centred vertically.
        LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParamsWW.gravity = Gravity.CENTER_VERTICAL;
        wheelView = new WheelView(dialogContext);
        wheelView.setLayoutParams(layoutParamsWW);
        pickerContainer.addView(wheelView);

        dialogLayout = findViewById(R.id.ly_dialog);
        dialogChild = findViewById(R.id.ly_dialog_child);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureButton = (TextView) findViewById(R.id.btn_dialog_sure);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);
        // The caller can reach this icon through getAddReasonIcon, for example to attach a click
        // handler.
        addReasonIcon = (ImageView) findViewById(R.id.iv_add_reason);
        if(showAddReason){
            addReasonIcon.setVisibility(View.VISIBLE);
        }else {
            addReasonIcon.setVisibility(View.GONE);
        }

        titleView.setText(title);

        dialogLayout.setOnClickListener(this);
        dialogChild.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Null-checked, so a layout without this id still works; onClick then never matches it.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        // Fills selectedValue before any scroll, so confirming straight away returns the starting
        // item's text.
        updateSelectedValue();

        wheelAdapter = new StringWheelAdapter(dialogContext, items, initialIndex, itemTextSize, selectedTextSize);
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(initialIndex);

        // The wheel ends on selectedIndex; this adapter, built around it, replaces the one set up
        // with initialIndex just above.
        wheelAdapter = new StringWheelAdapter(dialogContext, items, selectedIndex, itemTextSize, selectedTextSize);
        LogUtils.logJson("selectDate", selectedIndex + "");
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(selectedIndex);

        //为选择器设置滑动变化监听器
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //获得滑轮的当前项
                String currentText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                selectedValue = currentText;
                selectedIndex = wheel.getCurrentItem();
                updateTextSizes(currentText, wheelAdapter);
                // Builds a new adapter with selectedIndex as its current item, then sets the wheel
                // back to that same index.
                wheelAdapter = new StringWheelAdapter(dialogContext, items, selectedIndex, itemTextSize, selectedTextSize);
                wheelView.setVisibleItems(3);
                wheelView.setViewAdapter(wheelAdapter);
                wheelView.setCurrentItem(selectedIndex);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When scrolling stops, only the text and the row sizes are refreshed;
                // selectedIndex is kept up to date by the change listener.
                String currentText = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                selectedValue = currentText;
                updateTextSizes(currentText, wheelAdapter);
            }
        });

    }

    public ImageView getAddReasonIcon() {
        return addReasonIcon;
    }

    /**
     * 更新默认选中项
     */
    private void updateSelectedValue() {
        // An empty list leaves selectedValue as the empty string it started with.
        if ((items == null) || (items.size() == 0)) {
            return;
        }
        selectedValue = items.get(selectedIndex);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the index and text, then falls through to the final dismiss.
        if (v == sureButton) {
            if (null != selectListener) {
                selectListener.onItemSelected(selectedIndex, selectedValue);
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == dialogChild) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    /**
     * 从底部弹出
     */
    public StringSelectView setBottomStyle(int bottomStyle) {
        // Only the value 1 switches to the bottom layout, animation and gravity; any other value
        // leaves the dialog unchanged.
        if (bottomStyle == 1) {
            setContentLayout(R.layout.car_easy_rent_dialog_picker_bottom);
            setWindowAnimation(R.style.AnimationBottomDialog);
            setWindowGravity(Gravity.BOTTOM);
        }
        return this;
    }

    /**
     * 宽度取屏幕的像素宽度
     */
    @Override
    protected int getContentWidth() {
        // The cast requires dialogContext to be an Activity; any other Context throws
        // ClassCastException here.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) dialogContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * Matches by exact text, so every row whose text equals currentText gets 16sp and all others
     * get 14sp; duplicate strings are both enlarged.
     */
    public void updateTextSizes(String currentText, StringWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentTextB = textView.getText().toString();
            if (currentText.equals(currentTextB)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    /**
     * 自定义字符串类型轮滑适配器
     *
     */
    private class StringWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        /**
         * Each row inflates the given layout and shows its text in the tempValue view.
         */
        protected StringWheelAdapter(Context context, ArrayList<String> items, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.car_easy_rent_item_birth_year, 0, currentItem, maxsize, minsize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with an empty string turns a null entry into the text "null".
            return items.get(index) + "";
        }

        @Override
        protected void refreshItems() {
            super.refreshItems();
        }

    }

    /**
     * index is the position in the items list, and item is the text at that position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }

}
