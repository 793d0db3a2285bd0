/*
 * Lets the user review and edit the billing split rows of an order and resubmit them for
 * recalculation. The rows, order id, bill standard id, manual-mileage flag and total mileage
 * arrive as intent extras; FeeSplitAdapter shows and edits the rows and calls back through
 * ResultCallback. On submit, edited rows are merged into feeLogList, serialized by buildSplitJson
 * and sent to whollyRentFeeBySplitUrl. On success the server's rows and fee fields are handed back
 * to the caller with result code 10, and the list is rebuilt from the new rows.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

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
import com.obvoto.careasy.jiaoche.rent.adapter.FeeSplitAdapter;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费日志
 */
public class RentCompanyJiaocheFeeLogActivity extends BaseActivity implements View.OnClickListener, ResultCallback{

    private ListView listView;
    private BigButton submitButton;
    private TextView alertText;
    private List<RentCompanyJiaocheFeeLogBean> feeLogList;
    private FeeSplitAdapter feeLogAdapter;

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
        // initViews must run before readIntentData, which uses listView and alertText.
        initViews();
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
        // Unchecked cast; the extra must hold a serializable list of these beans, since
        // buildSplitJson and onResult both call size() on it.
        feeLogList = (List<RentCompanyJiaocheFeeLogBean>) intent.getSerializableExtra("mJiaocheFeeLogBeanList");
        orderId = intent.getStringExtra("mOrderId");
        billStandardId = intent.getStringExtra("mSelectbillStandardId");
        handModifyMile = intent.getStringExtra("isHandModifyMile");
        totalMiles = intent.getStringExtra("totalMils");

        setupAdapter(feeLogList);

        // Only the exact string "YES" shows the alert; null, empty or any other value hides it.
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

        // Registers this activity with the adapter so it can call back through ResultCallback
        // (onResult, bindLastMileInput).
        FeeSplitAdapter.setListener(this);
    }

    private void setupAdapter(List<RentCompanyJiaocheFeeLogBean> list) {
        // Each call creates a new adapter, so getModifiedBeans is later read from the adapter
        // created last.
        feeLogAdapter = new FeeSplitAdapter(list, this, totalMiles);
        listView.setAdapter(feeLogAdapter);
    }

    private String buildSplitJson() {
        // The adapter keeps edited rows keyed by list position; writing them back here changes
        // feeLogList itself, and each key must be a valid index of it or set throws.
        HashMap<Integer, RentCompanyJiaocheFeeLogBean> map = feeLogAdapter.getModifiedBeans();
        Set<Integer> positions = map.keySet();
        for (Integer position : positions) {
            RentCompanyJiaocheFeeLogBean bean = map.get(position);
            feeLogList.set(position, bean);
        }
        String jsonStr = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < feeLogList.size(); i++) {
                RentCompanyJiaocheFeeLogBean bean = feeLogList.get(i);
                JSONObject obj = new JSONObject();
                // A null bean adds nothing at index i, and JSONArray.put(i, obj) pads skipped
                // indexes with null: beans at 0 and 2 with null at 1 give [obj0, null, obj2].
                if (bean != null) {
                    obj.put("startDate", bean.getStartDate());
                    obj.put("endDate", bean.getEndDate());
                    // Empty values and the literal text "null" are both sent as "0".
                    if (TextUtils.isEmpty(bean.getSplitTime()) || "null".equals(bean.getSplitTime())) {
                        obj.put("splitTime", "0");
                    } else {
                        obj.put("splitTime", bean.getSplitTime());
                    }
                    if (TextUtils.isEmpty(bean.getSplitMile()) || "null".equals(bean.getSplitMile())) {
                        obj.put("splitMile", "0");
                    } else {
                        obj.put("splitMile", bean.getSplitMile());
                    }
                    obj.put("isNight", bean.getIsNight());

                    jsonArray.put(i, obj);
                }
            }
            jsonStr = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    private void submitFeeLog() {
        LogUtils.logJson("zkml", "getInputFeeLogJson: " + buildSplitJson());

        Map<String, String> params = new HashMap<>(12);
        params.put("orderId", orderId);
        params.put("billStandardId", billStandardId);
        params.put("splitJson", buildSplitJson());

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setMethod(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing "result" or "message" key throws here and ends in the
                    // data-exception toast below; the message is toasted whether or not the call
                    // succeeded.
                    String resultStr = result.get("result").toString();
                    String msg = result.get("message").toString();

                    showToast(msg);

                    if ("success".equals(resultStr)) {
                        // The model is itself a JSON string parsed again into a map; each fee
                        // field is cast to String, so a non-string value raises ClassCastException
                        // and ends in the data-exception toast.
                        String modelJson = (String) result.get("model");
                        Map<String, Object> map = JsonUtils.parseMap(modelJson);
                        String jsonResultStr = map.get("splitFeeList").toString();
                        String feeJson = (String) map.get("feeJson");
                        String baseFee = (String) map.get("baseFee");
                        String overHourFee = (String) map.get("overHourFee");
                        String overMileFee = (String) map.get("overMileFee");
                        String totalMile = (String) map.get("totalMile");
                        String runFee = (String) map.get("runFee");

                        List<RentCompanyJiaocheFeeLogBean> logBeanList = JsonUtils.parseList(jsonResultStr, new TypeToken<List<RentCompanyJiaocheFeeLogBean>>(){});

                        Intent intent = new Intent();
                        intent.putExtra("mJiaocheFeeLogBeanList", (Serializable)logBeanList);
                        intent.putExtra("feeJson", feeJson);
                        intent.putExtra("baseFee", baseFee);
                        intent.putExtra("overHourFee", overHourFee);
                        intent.putExtra("overMileFee", overMileFee);
                        intent.putExtra("totalMile", totalMile);
                        intent.putExtra("runFee", runFee);
                        // Result code 10 and these extras are set but the screen stays open; the
                        // caller receives them only when this activity finishes.
                        setResult(10, intent);

                        // The screen now shows the server's rows, and feeLogList holds the same
                        // list, so later submits and onResult use the new rows.
                        feeLogList = logBeanList;
                        setupAdapter(logBeanList);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask.execute(ApiUrls.whollyRentFeeBySplitUrl, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submitFeeLog();
        }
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
        // Works on the last row, index feeLogList.size()-1, so feeLogList must hold the same rows
        // the adapter shows; returnValue is only logged.
        feeLogAdapter.getItemView(feeLogList.size()-1, listView);
        feeLogAdapter.resetLastMile(listView);
    }

    @Override
    public void bindLastMileInput() {
        // Delegates entirely to the current adapter; no state of this activity changes.
        feeLogAdapter.bindLastMileEdit(listView);
    }
}
