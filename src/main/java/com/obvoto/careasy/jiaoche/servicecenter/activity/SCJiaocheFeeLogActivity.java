/*
 * Shows the fee segments passed in by intent and lets the user edit them through
 * JiaocheFeeLogAdapter. On submit it merges the adapter's edits into the list, turns each segment
 * into a JSON array entry, and posts it with the order and billing-standard ids. On success it
 * returns the server's recalculated segments and fee totals with result code 10 and rebuilds the
 * list from them. The adapter calls back through a static listener that is set in initViews and
 * cleared in onDestroy. initViews must run before readIntent, which uses listView and alertView.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;
import com.obvoto.careasy.jiaoche.servicecenter.adapter.JiaocheFeeLogAdapter;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分段费用
 * @description: 用于显示并提交各个分段的费用信息
 */
public class SCJiaocheFeeLogActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private ListView listView;
	private List<JiaocheFeeLogBean> feeLogs;
	private BigButton submitButton;
	private TextView alertView;
	private JiaocheFeeLogAdapter adapter;
    private String handModifyMile;
    private String orderId;
    private String billStandardId;
    private String totalMiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is in place when the base class's onCreate
		// runs.
		statusBarColor = R.color.color_5E9BEB;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoche_rent_jiaoche_feelog);
		initTitleBar();
		initViews();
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
		// Must be present: buildSplitJson and onResult call size() on this list.
		feeLogs = (List<JiaocheFeeLogBean>) intent.getSerializableExtra("mJiaocheFeeLogBeanList");
		orderId = intent.getStringExtra("mOrderId");
		billStandardId =  intent.getStringExtra("mSelectbillStandardId");
		handModifyMile = intent.getStringExtra("isHandModifyMile");
		// These keys, including "totalMils", must match the ones the calling screen puts into the
		// intent.
		totalMiles = intent.getStringExtra("totalMils");
		setupAdapter(feeLogs);
		// Only the exact text "YES" shows the alert; null, empty or any other value hides it.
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
        // The listener is set through a static method, so it is cleared again in onDestroy.
        JiaocheFeeLogAdapter.setListener(this);
	}

	// 初始化列表
	private void setupAdapter(List<JiaocheFeeLogBean> feelogs) {
		// A new adapter is created on every call, so edits held by the previous adapter are
		// dropped when the list is rebuilt.
		adapter = new JiaocheFeeLogAdapter(feelogs, this,totalMiles);
		listView.setAdapter(adapter);

	}

	private String buildSplitJson(){
        // The keys are list positions; each edited bean replaces the original at that index in
        // feeLogs itself. For example, an entry {2: bean} overwrites feeLogs[2].
        HashMap<Integer, JiaocheFeeLogBean> modifyMap = adapter.getModifiedLogs();
        Set<Integer> set = modifyMap.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            JiaocheFeeLogBean bean = modifyMap.get(key);
            feeLogs.set(key, bean);
        }

        try {
			JSONArray array = new JSONArray();

			for (int i = 0; i < feeLogs.size(); i++) {
				JiaocheFeeLogBean jiaocheFeeLogBean = feeLogs.get(i);
				JSONObject object = new JSONObject();
				// A null bean adds nothing at its index. array.put(i, …) pads any gap with JSON
				// null, so a null in the middle of the list becomes null in the array and a
				// trailing null is left out.
				if (jiaocheFeeLogBean!=null){
					object.put("startDate", jiaocheFeeLogBean.getStartDate());
					object.put("endDate", jiaocheFeeLogBean.getEndDate());

					// Empty text or the literal string "null" is sent as "0"; the mile value below
					// follows the same rule.
					if (TextUtils.isEmpty(jiaocheFeeLogBean.getSplitTime()) || "null".equals(jiaocheFeeLogBean.getSplitTime()))
						object.put("splitTime","0");
					else
						object.put("splitTime", jiaocheFeeLogBean.getSplitTime());

					if (TextUtils.isEmpty(jiaocheFeeLogBean.getSplitMile()) || "null".equals(jiaocheFeeLogBean.getSplitMile()))
						object.put("splitMile","0");
					else
						object.put("splitMile", jiaocheFeeLogBean.getSplitMile());

					object.put("isNight", jiaocheFeeLogBean.getIsNight());

					array.put(i, object);
				}

			}
			return array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only on a JSONException, in which case splitJson is sent as null.
		return null;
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
        adapter.refreshLastInput(listView);
    }

	@Override
	public void onResult(String lastSplitMile) {
        LogUtils.logJson("zkml","lastSplitMile: "+lastSplitMile);
        // Rebinding the last segment's input is left to the adapter; lastSplitMile is only logged.
        int pos = feeLogs.size()-1;
        View itemView = adapter.findItemView(pos, listView);
        adapter.bindLastInput(listView);
	}

	private void submitFeeLog() {
		//封装参数
        LogUtils.logJson("zkml", "getInputFeeLogJson: " +buildSplitJson());
		Map<String, String> maps = new HashMap<>(12);
		maps.put("orderId", orderId);
		maps.put("billStandardId", billStandardId);
		maps.put("splitJson", buildSplitJson());

		HttpRequestTask2 task=new HttpRequestTask2(this,null);
		task.setMode(0);
		task.setCallback(new HttpRequestTask2.RequestCallback(){

			@Override
			public void onComplete(Map<String,Object> msgMap, Map<String, String> headers) {
				try {
					// A missing "result" or "message" throws here and is caught below, which shows
					// the data-exception toast.
					String result=msgMap.get("result").toString();
					String message=msgMap.get("message").toString();
					showToast(message);
					// The server message is shown whatever the result; the model is parsed only
					// when the result is "success".
					if ("success".equals(result)) {
						//获取到分段费用列表，并返回计算的数据
						Map<String, String> feeLogJsonDate= JsonUtils.jsonToMap((String)msgMap.get("model"));
                        String splitFeeList = feeLogJsonDate.get("splitFeeList").toString();
                        String feeJson = feeLogJsonDate.get("feeJson");
                        String baseFee = feeLogJsonDate.get("baseFee");
                        String overHourFee = feeLogJsonDate.get("overHourFee");
                        String overMileFee = feeLogJsonDate.get("overMileFee");
                        String totalMile = feeLogJsonDate.get("totalMile");
                        String runFee = feeLogJsonDate.get("runFee");

						List<JiaocheFeeLogBean> returnFeeTypes = JsonUtils.fromJson(splitFeeList, new TypeToken<List<JiaocheFeeLogBean>>() {});
                        /**
                         * 返回费用明细　总额.
                         */
						Intent intent = new Intent();
						intent.putExtra("mJiaocheFeeLogBeanList", (Serializable)returnFeeTypes);
                        intent.putExtra("feeJson", feeJson);
                        intent.putExtra("baseFee", baseFee);
                        intent.putExtra("overHourFee",overHourFee);
                        intent.putExtra("overMileFee", overMileFee);
                        intent.putExtra("totalMile", totalMile);
                        intent.putExtra("runFee",runFee);

						// The caller must check for result code 10 to read the new segments and
						// the fee totals.
						setResult(10, intent);
						// feeLogs is replaced so later submits and onResult work on the returned
						// list; the rebuilt adapter starts with no edits.
						feeLogs = returnFeeTypes;
						setupAdapter(returnFeeTypes);
					}
				} catch (Exception e) {
					showToast(R.string.data_exception);
				}
			}
		});

		// The request runs asynchronously, and the callback above runs when it completes.
		task.execute(ApiUrls.whollyRentFeeBySplitUrl,maps);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			submitFeeLog();
		}
	}


}
