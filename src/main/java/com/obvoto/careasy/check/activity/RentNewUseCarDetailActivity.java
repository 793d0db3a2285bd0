/*
 * Shows the car details of one use-car application as a list fetched by applyId. Callers open it
 * through start, whose two extras readExtrasAndLoad reads back before sending the request. The
 * reply reaches onResult, which parses "orderCarDTOList" into beans and hands them, with idenNo,
 * to UseCarDetailAdapter. Without a network connection the empty layout appears, and tapping it
 * retries the request.
 */
package com.obvoto.careasy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.check.adapter.UseCarDetailAdapter;
import com.obvoto.careasy.check.bean.UseCarDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentNewUseCarDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private TextView titleView;
    private NoScrollListView listView;
    private Button backButton;
    private LinearLayout emptyLayout;
    private String applyId;
    private String idenNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarColor = R.color.color_5E9BEB;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.re_car_easy_travel_log_search);
        // Views must be found before listeners are bound and before loading, which touches both
        // emptyLayout and listView.
        initViews();
        bindListeners();
        readExtrasAndLoad();
    }

    private void readExtrasAndLoad() {
        Intent intent = getIntent();
        // With no intent or no extras, no request is sent and the screen stays as laid out.
        if (null == intent) return;
        Bundle bundle = intent.getExtras();
        if (null == bundle) return;

        applyId = bundle.getString("applyId");
        idenNo = bundle.getString("idenNo");

        // An absent key leaves its field null, so the request then sends a null applyId.
        reload();
    }

    /**
     * Pass the same keys that readExtrasAndLoad reads back.
     */
    public static void start(Context context, String applyId, String idenNo){
        Intent intent = new Intent(context,RentNewUseCarDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyId",applyId);
        bundle.putString("idenNo",idenNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //初始化view
    private void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        backButton = (Button)findViewById(R.id.btn_title_back);
        listView = (NoScrollListView)findViewById(R.id.elv_check);
        emptyLayout = (LinearLayout)findViewById(R.id.linearLayout3);
        titleView.setText(getString(R.string.ycxq));
    }

    private void bindListeners() {
        // The empty layout doubles as the retry button for a failed network check.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void reload() {
        loadData();
    }

    //加载数据
    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // The argument means error, so false shows the list; the empty layout is hidden while
            // the request runs.
            setListVisible(false);
            emptyLayout.setVisibility(View.GONE);
            Map<String, Object> requestParams = new HashMap<>();
            requestParams.put("applyId", applyId);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setMode(0);
            // The reply is delivered to this activity's onResult.
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.reqApplyDetailUrl, requestParams);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setListVisible(boolean isError) {
        // true hides the list, false shows it.
        listView.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
        try {
            String result = (String) stringObjectMap.get("result");
            String message = (String) stringObjectMap.get("message");

            // model is parsed before result is checked, so a malformed model throws even on a
            // failure reply and ends in the generic error toast.
            Map<String, Object> model = JsonUtils.jsonToMap((String) stringObjectMap.get("model"));

            // Only "success" fills the list; any other result hides it and toasts the server
            // message if there is one. A null model on success throws and ends in the catch.
            if (!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success", result)) {
                String orderCarDTOList = (String) model.get("orderCarDTOList");
                List<UseCarDetailBean> list = JsonUtils.fromJson(orderCarDTOList, new TypeToken<List<UseCarDetailBean>>(){});
                showList(list);
            } else {
                setListVisible(true);
                if (!JsonUtils.isNullOrEmpty(message)) {
                    showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showList(List<UseCarDetailBean> list) {
        // A null or empty list is replaced by one blank bean, so the adapter always gets at least
        // one row.
        if (null == list || list.size() == 0) {
            list = new ArrayList<>();
            UseCarDetailBean bean = new UseCarDetailBean();
            list.add(bean);
        }
        UseCarDetailAdapter adapter = new UseCarDetailAdapter(RentNewUseCarDetailActivity.this, list, false, idenNo, "");
        listView.setAdapter(adapter);
    }
}
