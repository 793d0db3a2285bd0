/*
 * A read-only version of the fee-segment screen. It reads the same intent extras and uses the same
 * layout, but shows the list with JiaocheFeeLogAdapter2, hides the submit button, and does nothing
 * on click. It still registers itself through JiaocheFeeLogAdapter's static listener, and those
 * callbacks go to JiaocheFeeLogAdapter2's bindMileView and fillDefaultMile.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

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
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheFeeLogAdapter;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheFeeLogAdapter2;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

import java.util.List;

/**
 * 分段费用
 * @description: 用于显示各个分段的费用信息
 */
public class SCJiaocheFeeLogMsgActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private ListView listView;
	private List<JiaocheFeeLogBean> feeLogs;
	private BigButton submitButton;
	private TextView alertView;
	private JiaocheFeeLogAdapter2 adapter;
    private String handModifyMile;
    private String orderId;
    private String billStandardId;
    private String totalMiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		statusBarColor = R.color.color_5E9BEB;
		super.onCreate(savedInstanceState);
		// This layout is shared with the editable screen; its submit button is hidden in
		// initViews.
		setContentView(R.layout.jiaoche_rent_jiaoche_feelog);
		initTitleBar();
		initViews();
		// readIntent runs after initViews because it uses listView and alertView.
		readIntent();
	}

	private void initTitleBar() {
		ActionBarTitleHelper titleBarHelper= new ActionBarTitleHelper();
		titleBarHelper.bindTitleBar(this,getString(R.string.jiaoche_feelog));
		titleBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
		titleBarHelper.setBackground(R.color.color_5E9BEB);
		titleBarHelper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
	}

	private void readIntent() {
		Intent intent = getIntent();
		feeLogs = (List<JiaocheFeeLogBean>) intent.getSerializableExtra("mJiaocheFeeLogBeanList");
		orderId = intent.getStringExtra("mOrderId");
		billStandardId =  intent.getStringExtra("mSelectbillStandardId");
		handModifyMile = intent.getStringExtra("isHandModifyMile");
		totalMiles = intent.getStringExtra("totalMils");
		setupAdapter(feeLogs);
		// The alert appears only when the extra is exactly "YES".
		if (!TextUtils.isEmpty(handModifyMile) && "YES".equals(handModifyMile)) {
			alertView.setVisibility(View.VISIBLE);
		} else {
			alertView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		submitButton = (BigButton) findViewById(R.id.submit);
		alertView = (TextView) findViewById(R.id.alertView);
		submitButton.setOnClickListener(this);
		submitButton.setVisibility(View.GONE);
        // The listener is set through JiaocheFeeLogAdapter's static setter, not
        // JiaocheFeeLogAdapter2's, and is cleared again in onDestroy.
        JiaocheFeeLogAdapter.setListener(this);
	}

	// 初始化列表
	private void setupAdapter(List<JiaocheFeeLogBean> feelogs) {
		adapter = new JiaocheFeeLogAdapter2(feelogs, this,totalMiles);
		listView.setAdapter(adapter);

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
		JiaocheFeeLogAdapter.setListener(null);
		super.onDestroy();
	}


	@Override
	public void bindLastMileInput() {
        // This only caches the last row's mile field inside the adapter; no text changes.
        adapter.bindMileView(listView);
	}

	@Override
	public void onResult(String lastSplitMile) {
        LogUtils.logJson("zkml","lastSplitMile: "+lastSplitMile);
        int pos = feeLogs.size()-1;
        View itemView = adapter.getItemView(pos, listView);
        // fillDefaultMile writes the default mile into the last row and sets a flag so later
        // redraws keep it; lastSplitMile is only logged.
        adapter.fillDefaultMile(listView);
	}

	@Override
	public void onClick(View v) {
		// The submit button is hidden, so clicks have no effect here.
		v.getId();
	}


}
