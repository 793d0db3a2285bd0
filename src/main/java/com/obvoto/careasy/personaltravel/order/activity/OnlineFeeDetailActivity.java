/*
 * Lists the fee items of one order. onCreate sends the "orderId" extra with the stored auth id.
 * postFormComplete parses the answer's "model" into a map and shows each entry as a plain one-line
 * row. The rows follow the iteration order of the map that JsonUtils returns.
 */
package com.obvoto.careasy.personaltravel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.personaltravel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fee of one ride-hailing order (route /personaltravel/alarm/activity/OnlineFeeDetailActivity,
 * extra "orderId"): every item of the server's fee answer, one row each.
 */
public class OnlineFeeDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private ListView feeList;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OnlineFeeDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_online_fee_detail);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.person_travel_fee_detail));
        feeList = findViewById(R.id.lv_fee);
        Map<String, String> params = new HashMap<>();
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        // A missing extra puts null into the parameters; nothing here stops the request from being
        // sent.
        params.put("orderId", getIntent().getStringExtra("orderId"));
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.onlineCarFeeUrl, params);
    }

    @Override
    public void postFormComplete(Map<String, Object> map, Map<String, String> headers) {
        try {
            if (map == null || !"success".equals(map.get("result"))) {
                String message = map == null ? null : (String) map.get("message");
                showToast(JsonUtils.isEmpty(message) ? getString(R.string.system_error) : message);
                return;
            }
            // Any parse failure, or a model that is not a string, is caught below and shown as the
            // generic error.
            Map<String, Object> fee = JsonUtils.jsonToMap((String) map.get("model"));
            List<String> rows = new ArrayList<>();
            // A null map leaves the row list empty, so the screen shows an empty list instead of
            // failing.
            if (fee != null) {
                for (Map.Entry<String, Object> item : fee.entrySet()) {
                    // Example: an entry with key k and value v becomes the row "k  v", with two
                    // spaces between key and value.
                    rows.add(item.getKey() + "  " + item.getValue());
                }
            }
            feeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }
}
