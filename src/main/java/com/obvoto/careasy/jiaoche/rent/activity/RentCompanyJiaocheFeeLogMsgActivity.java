/*
 * Shows the same billing split rows as a read-only list: it uses the editable fee-log screen's
 * layout and intent extras but FeeSplitMsgAdapter, hides the submit button and sends nothing to
 * the server. It still implements ResultCallback and forwards onResult and bindLastMileInput to
 * its adapter, working on the last row of feeLogList.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.adapter.FeeSplitAdapter;
import com.obvoto.careasy.jiaoche.rent.adapter.FeeSplitMsgAdapter;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;

import java.util.List;

/**
 * 计费日志
 */
public class RentCompanyJiaocheFeeLogMsgActivity extends BaseActivity implements View.OnClickListener, ResultCallback{

    private ListView listView;
    private BigButton submitButton;
    private TextView alertText;
    private List<RentCompanyJiaocheFeeLogBean> feeLogList;
    private FeeSplitMsgAdapter feeLogAdapter;

    //订单id
    private String orderId;
    //计费规则id
    private String billStandardId;
    //是否手动修改了里程，YES 时显示提示
    private String handModifyMile;
    //总里程
    private String totalMiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_rent_jiaoche_feelog);
        initTitleBar();
        initViews();
        // readIntentData runs after initViews because it sets the adapter on listView and toggles
        // alertText.
        readIntentData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.jiaoche_feelog));
        helper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        helper.setBackground(R.color.color_5E9BEB);
        helper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
    }

    /**
     * 获取传递过来的数据
     */
    private void readIntentData() {
        Intent intent = getIntent();
        feeLogList = (List<RentCompanyJiaocheFeeLogBean>) intent.getSerializableExtra("mJiaocheFeeLogBeanList");
        orderId = intent.getStringExtra("mOrderId");
        billStandardId = intent.getStringExtra("mSelectbillStandardId");
        handModifyMile = intent.getStringExtra("isHandModifyMile");
        totalMiles = intent.getStringExtra("totalMils");

        setupAdapter(feeLogList);

        // As on the editable screen, only the exact "YES" value shows the alert.
        if (!TextUtils.isEmpty(handModifyMile) && "YES".equals(handModifyMile)) {
            alertText.setVisibility(View.VISIBLE);
        } else {
            alertText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        submitButton = (BigButton) findViewById(R.id.submit);
        alertText = (TextView) findViewById(R.id.alertView);

        submitButton.setOnClickListener(this);

        // Hiding the submit button leaves no submit path on this screen.
        submitButton.setVisibility(View.GONE);

        // Registration uses FeeSplitAdapter's static setListener, the same call the editable
        // screen makes, although this screen's rows are shown by FeeSplitMsgAdapter.
        FeeSplitAdapter.setListener(this);
    }

    private void setupAdapter(List<RentCompanyJiaocheFeeLogBean> list) {
        // Built once in readIntentData; with no submit here, the adapter and feeLogList are never
        // replaced, so both keep the rows passed in.
        feeLogAdapter = new FeeSplitMsgAdapter(list, this, totalMiles);
        listView.setAdapter(feeLogAdapter);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(String returnValue) {
        LogUtils.logJson("zkml", "lastSplitMile: " + returnValue);
        // Targets index feeLogList.size()-1, the last row of the list passed in; returnValue is
        // only logged.
        feeLogAdapter.getItemView(feeLogList.size()-1, listView);
        feeLogAdapter.resetLastMile(listView);
    }

    @Override
    public void bindLastMileInput() {
        // Delegates to FeeSplitMsgAdapter with the ListView; this activity keeps no state of its
        // own for it.
        feeLogAdapter.bindLastMileEdit(listView);
    }
}
