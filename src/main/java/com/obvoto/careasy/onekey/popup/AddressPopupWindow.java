/*
 * Shows a bottom dialog that lists AddressBean items through AddressAdapter and writes the chosen
 * entries into a target TextView. The adapter and this class share the same addresses list, so row
 * taps change the beans' select flags and the sure button later reads those flags. On sure, the
 * selected addresses are joined in list order, shown in targetView and passed to the optional
 * listener with the mode as type; cancel only dismisses. selectMode also sets the title: 0 gives
 * the start address, 1 the end address, anything else the reason title.
 */
package com.obvoto.careasy.onekey.popup;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekey.adapter.AddressAdapter;
import com.obvoto.careasy.onekey.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends ContentDialog implements View.OnClickListener {


    private ListView listView;
    private TextView cancelView;
    private TextView sureView;
    private TextView titleView;

    private AddressAdapter adapter;
    private List<String> selectedNames = new ArrayList<>();
    private Activity activity;
    private TextView targetView;
    private int selectMode; // 0 代表开始地址 1 代表多个目的地 2 代表选择原因
    private List<AddressBean> addresses;


    /**
     * Belongs to this instance only; init clears it.
     */
    private OnAddressSelectedListener selectListener;


    public AddressPopupWindow(Activity activity, TextView targetView, final List<AddressBean> addresses, final int selectMode) {
        super(activity, R.layout.onekey_car_easy_one_key_list_pop_window);
        this.activity = activity;
        this.targetView = targetView;
        this.addresses = addresses;
        this.selectMode = selectMode;

        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);

        // initViews must run before setListeners, because setListeners uses the sure and cancel
        // views that initViews finds.
        initViews();
        setListeners();
    }

    private void setListeners() {
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_selector);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        sureView = (TextView) findViewById(R.id.tv_sure);
        titleView = (TextView) findViewById(R.id.tv_title);

        if (selectMode == 0)
        titleView.setText(activity.getResources().getString(R.string.onekey_start_address));
        else if (selectMode == 1)
            titleView.setText(activity.getResources().getString(R.string.onekey_end_address));
        else
            titleView.setText(activity.getResources().getString(R.string.onekey_select_reason));
        adapter = new AddressAdapter(activity,addresses,selectMode);
        listView.setAdapter(adapter);
        CommonUtils.setListViewHeight(listView);

    }

    @Override
    protected int getContentWidth() {
        // Fills the metrics from the default display of the context cast to Activity and returns
        // that display's full pixel width as the dialog width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void setSelectListener(OnAddressSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancle) {
            // Cancel does not undo flags already changed by row taps; the beans keep them.
            dismiss();
        } else if (id == R.id.tv_sure) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Reused on each confirm, so earlier results are cleared first.
        selectedNames.clear();
        int len=addresses.size();
        for(int i = 0; i < len; i++){
            if (addresses.get(i).isSelect()){
                AddressBean bean = addresses.get(i);
                if (bean != null)
                selectedNames.add(StringDisplayUtil.nullToEmpty(bean.getAddress()));
            }
        }

        // With nothing selected the dialog closes without touching targetView or calling the
        // listener.
        if (selectedNames.size() == 0){
            dismiss();
            return;
        }

        StringBuffer sbf = new StringBuffer();
        int len2 = selectedNames.size();
        for(int i = 0; i < len2; i++){
            String address = selectedNames.get(i);
            sbf.append(address);
            sbf.append("、");
        }
        // Drops the separator after the last name; for A and B the buffer is A、B、 and becomes A、B.
        // The empty case returned above, so at least one separator exists here.
        sbf.deleteCharAt(sbf.length()-1);
        targetView.setText(StringDisplayUtil.nullToEmpty(sbf.toString()));

        // Only modes 0, 1 and 2 reach the listener, each passing its own mode as the type; for any
        // other mode only targetView changes.
        if (selectListener == null){
            // No listener set, so only targetView is updated.
        }else if (selectMode == 0){
            //开始
            selectListener.onAddressSelected(StringDisplayUtil.nullToEmpty(sbf.toString()),0);//0代表开始地址
        }else if (selectMode == 1){
            //结束
            selectListener.onAddressSelected(StringDisplayUtil.nullToEmpty(sbf.toString()),1);//1代表多个目的地
        }else if(selectMode == 2){
            //选择原因 标识 2
            selectListener.onAddressSelected(StringDisplayUtil.nullToEmpty(sbf.toString()),2);// 选择原因

        }

        // Reached on every path past the empty check, with or without a listener.
        dismiss();
    }

    public interface OnAddressSelectedListener{
        void onAddressSelected(String addresses,int type);// 0 代表开始地址 1 代表多个目的地 2 代表选择原因
    }

    /**
     * Drops this instance's listener.
     */
    public void init(){
        if (selectListener != null){
            selectListener = null;
        }
    }
}
