/*
 * Shows the travel log entries for one order car in a list. The list passed through launch is
 * shown directly, and a null or empty list shows a toast and closes the screen. Tapping the
 * network-error layout fetches the list again from the server by orderCarId. The result goes
 * through onRequestComplete into the same display method. Without network, only the error layout
 * is shown.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.TravelLogSearchAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看行车日志页面
 */

public class RentSearchTravelLogActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private NoScrollListView travelLogList;
    private String orderCarId;
    private LinearLayout networkErrorLayout;
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_re_car_easy_travel_log_search);
        bindViews();
        setClickListeners();
        showTravelLogsFromIntent();
    }

    private void showTravelLogsFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                orderCarId = bundle.getString("orderCarId");
                setListVisible(false);
                // Unchecked cast of the list that launch stored under the same key.
                showTravelLogs((List<TravelLogBean>) bundle.getSerializable("taskPOJOList"));
            }
        }
    }

    public static void launch(Context context, String orderCarId, List<TravelLogBean> taskPOJOList) {
        Intent intent = new Intent(context, RentSearchTravelLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderCarId", orderCarId);
        // The cast throws ClassCastException if the caller's List implementation is not
        // Serializable.
        bundle.putSerializable("taskPOJOList", (Serializable) taskPOJOList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.btn_title_back);
        travelLogList = (NoScrollListView) findViewById(R.id.elv_check);
        networkErrorLayout = (LinearLayout) findViewById(R.id.linearLayout3);
    }

    private void setClickListeners() {
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void onRetryClicked() {
        loadTravelLogs();
    }

    /**
     * With a network connection, the error layout is hidden and the request is sent. Otherwise the
     * error layout is shown again and nothing is requested.
     */
    private void loadTravelLogs() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            setListVisible(false);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("orderCarId", orderCarId);
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestMethod(0);
            task.setCallback(this);
            task.execute(ApiUrls.orderCarRouteListUrl, queryParams);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setListVisible(boolean visible) {
        // Passing true hides the list and passing false shows it.
        travelLogList.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestComplete(Map<String, Object> responseMap, Map<String, String> headerMap) {
        try {
            // A null responseMap throws here, and the catch reports it as a system error.
            String result = (String) responseMap.get("result");
            String message = (String) responseMap.get("message");
            String modelStr = (String) responseMap.get("model");
            Map<String, Object> model = JsonUtils.jsonToMap(modelStr);
            if (!JsonUtils.isEmpty(result) && TextUtils.equals("success", result)) {
                String taskPOJOs = (String) model.get("list");
                // The "list" field inside the model is itself a JSON string, which Gson turns into
                // beans through the TypeToken.
                List<TravelLogBean> taskPOJOList = JsonUtils.fromJson(taskPOJOs, new TypeToken<List<TravelLogBean>>() {
                });
                showTravelLogs(taskPOJOList);
            } else {
                // On a failed result the list is hidden, and the server message is toasted if
                // there is one.
                setListVisible(true);
                if (!JsonUtils.isEmpty(message)) {
                    showToast(message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showTravelLogs(List<TravelLogBean> taskPOJOList) {
        // This check runs for both the launch data and a retried server result, so an empty retry
        // also closes the screen.
        if (null == taskPOJOList || taskPOJOList.size() == 0) {
            showToast(R.string.nodatanowtravellog);
            finish();
            return;
        }
        TravelLogSearchAdapter adapter = new TravelLogSearchAdapter(this, taskPOJOList);
        travelLogList.setAdapter(adapter);
    }
}
