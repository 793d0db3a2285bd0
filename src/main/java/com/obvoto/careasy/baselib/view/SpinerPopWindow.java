/*
 * Shows a plain white list in a popup that sizes to its content and closes on a touch outside it.
 * A row tap closes the popup first and then passes the tapped row's position to a single stored
 * listener. The adapter given to setAdapter feeds the list. The four listener setters all write
 * the same field, so the last one called wins.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;

/**
 * SpinerPopWindow
 * 文件描述：下拉选择框：列表弹窗，点一行即回调该行序号并关闭。
 */
public class SpinerPopWindow extends PopupWindow {

    private final ListView listView;
    private SpinnerAdapter.SpinnerItemSelectListener itemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, so the listener already sees it
                // dismissed; with no listener set, a tap only closes it.
                dismiss();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, let a touch outside or
        // the back key dismiss the popup; the transparent drawable keeps the list's own white
        // showing.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setItemListener(SpinnerAdapter.SpinnerItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setItemSelectListener(SpinnerAdapter.SpinnerItemSelectListener listener) {
        setItemListener(listener);
    }

    public void setOnItemSelectListener(SpinnerAdapter.SpinnerItemSelectListener listener) {
        setItemListener(listener);
    }

    public void setOnItemSelectedListener(SpinnerAdapter.SpinnerItemSelectListener listener) {
        setItemListener(listener);
    }
}
