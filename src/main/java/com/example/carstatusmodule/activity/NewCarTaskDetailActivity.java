/*
 * Shows the task records of one car as a pull-to-refresh list that pages forward on demand.
 * onRefresh or resetAndReload sets loadMode to 2 and offset to 0, and onLoad sets loadMode to 1
 * and adds 10 to offset; both then call loadData, which sends offset and carId. onRequestComplete
 * receives the reply and replaces or extends taskList, the list that the adapter shows. Whenever a
 * next-page load brings no rows, offset drops back by 10, so the next onLoad asks for the same
 * offset again.
 */
package com.example.carstatusmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.example.carstatusmodule.adapter.CarDetailAdapter;
import com.example.carstatusmodule.bean.NewCarDetailBean;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCarTaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private String carId;
    /**
     * Sent as the "offset" request parameter and moved in steps of 10. A next-page load that fails
     * or comes back empty undoes its step.
     */
    private int offset;
    // 2 = reload from the first page, 1 = load the next page
    private int loadMode = -1;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout emptyHintView;
    /**
     * The adapter wraps this same list object, so it is cleared and appended in place and then
     * followed by notifyDataSetChanged rather than being replaced.
     */
    private List<NewCarDetailBean> taskList = new ArrayList<>();
    private CarDetailAdapter adapter;
    private String carNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carstatus_common_listview);
        // The extras have to be read before setTitle, which builds the title from carNo. initViews
        // has to run before setListeners, which attaches to the views it finds.
        readExtras();
        setTitle();
        initViews();
        setListeners();
        onRefresh();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter = new CarDetailAdapter(NewCarTaskDetailActivity.this, taskList);
        listView.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndReload();
            }
        });
        emptyHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndReload();
            }
        });
    }

    /**
     * Does the same reset as onRefresh but calls loadData directly, without showing the refresh
     * spinner. Both empty-state views call it when tapped.
     */
    private void resetAndReload(){
        loadMode = 2;
        offset = 0;
        loadData();
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_common);
        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyHintView = (LinearLayout)findViewById(R.id.linearLayout3);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        TextView tv = (TextView) findViewById(R.id.textViewshow);
        tv.setText(getResources().getString(R.string.notasknowzulincompany));
        Drawable rightDrawable = getResources().getDrawable(R.drawable.car_easy_empty_img_cl_normal);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, rightDrawable, null, null);
    }

    /**
     * The endpoint depends on CommonUtils.isNewVersion(). onRequestComplete checks the same flag
     * to decide how to parse "model", so the two branches must stay paired.
     */
    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            showLoading(false);
            emptyView.setVisibility(View.GONE);
            emptyHintView.setVisibility(View.GONE);
            Map<String, String> map = new HashMap<>();
            map.put("offset", offset + "");
            map.put("carId", carId);
            HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
            requestTask2.setMode(2);
            requestTask2.setCallback(this);
            if(CommonUtils.isNewVersion()){
                requestTask2.execute(ApiUrls.carTaskByCarIdAndStatusUrl, map);
            }else{
                requestTask2.execute(ApiUrls.carOrderDetailListInTaskUrl, map);
            }
        } else {
            // No network: a next-page attempt gives back its offset step. For example, onLoad
            // moves 10 to 20, the check fails, offset returns to 10, and the hint view is shown.
            if (loadMode == 1) {
                offset = offset - 10;
            }
            updateRefreshState();
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the empty view and hides both the list and the refresh layout; false does the
     * reverse.
     */
    private void showLoading(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void readExtras() {
        carId = getIntent().getStringExtra("carId");
        carNo = getIntent().getStringExtra("carNo");
    }

    public static void start(Context context, String carId, String carNo) {
        Intent intent = new Intent(context, NewCarTaskDetailActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("carNo", carNo);
        context.startActivity(intent);
    }

    private void setTitle(){
        ActionBarTitleHelper  actionBarTitleHelper  = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getResources().getString(R.string.cars) + carNo + getResources().getString(R.string.renwuDetails));
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        // The Runnable runs later, from the view's message queue, and turns on the spinner before
        // loadData.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));

    }

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> request) {
        // A missing or empty "result" goes to the system-error branch. A value other than
        // "success" is treated as a server failure.
        String result = (String) response.get("result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("success")) {
                List model;
                if(CommonUtils.isNewVersion()){
                    // New-version replies wrap the list: "model" is a JSON object whose
                    // "carOrderTaskVOList" entry is taken as a String and parsed again.
                    // Old-version replies hold the list directly in "model".
                    Map map =JsonUtils.jsonToMap(response.get("model").toString());
                    model = JsonUtils.fromJson((String)map.get("carOrderTaskVOList"), new TypeToken<List<NewCarDetailBean>>() {
                    });
                }else {
                    model = JsonUtils.fromJson(response.get("model").toString(), new TypeToken<List<NewCarDetailBean>>() {});
                }

                if (model != null && model.size() != 0) {
                    if (loadMode == 2) {
                        taskList.clear();
                        taskList.addAll(model);
                    } else if (loadMode == 1) {
                        taskList.addAll(model);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty reply to a refresh clears the shown rows. An empty next page
                    // instead rolls offset back by 10 and keeps the rows already loaded.
                    if (loadMode == 2) {
                        taskList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        offset = offset - 10;
                        showToast(getString(R.string.no_data));
                    }
                }
                // Whenever the list ends up with no rows, the empty view takes the place of the
                // list.
                if (taskList == null || taskList.size() == 0) {
                    showLoading(true);
                }
                updateRefreshState();
            } else {
                // A failed next page keeps the current rows visible. A failed refresh shows the
                // server "message" and the empty view.
                if (loadMode == 1) {
                    offset = offset - 10;
                    CommonUtils.showToast(NewCarTaskDetailActivity.this, getString(R.string.nomorecars));
                    updateRefreshState();
                    showLoading(false);
                } else {
                    CommonUtils.showToast(NewCarTaskDetailActivity.this, response.get("message").toString());
                    updateRefreshState();
                    showLoading(true);
                }
            }
        } else {
            if (loadMode == 1) {
                offset = offset - 10;
            }
            CommonUtils.showToast(NewCarTaskDetailActivity.this, getString(R.string.system_error));
            updateRefreshState();
            showLoading(true);
        }
    }

    /**
     * Stops only the indicator that belongs to the current mode: the refresh spinner for 2, the
     * load-more footer for 1. The initial -1 stops neither.
     */
    private void updateRefreshState() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        offset = offset + 10;
        loadData();
    }
}
