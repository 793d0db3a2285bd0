/*
 * Shows a focusable popup that holds a ListView, whose rows come from an OrganAdapter supplied by
 * the caller. Choosing a row closes the popup and passes the row position to an
 * OrganSelectListener. initView runs in the constructor, so listView exists before setAdapter can
 * be called.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.OrganAdapter;

/**
 * 切换用车单位弹出框
 */

public class SwitchOrganPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {


    private Context context;
    private OrganAdapter adapter;
    private ListView listView;
    private OrganAdapter.OrganSelectListener itemClickListener;

    public SwitchOrganPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setOnItemClickListener(OrganAdapter.OrganSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdapter(OrganAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }


    private void initView() {
        // Inflated with no parent, so the popup's size comes from the explicit wrap-content width
        // and height set below.
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_driver_spinnerwindow, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A fully transparent background keeps the popup's own layout visible; with focusable set,
        // a touch outside closes it.
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(drawable);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the callback runs; without a listener, the click only closes it.
        this.dismiss();
        if (null != itemClickListener) {
            itemClickListener.onItemSelected(position);
        }
    }
}
