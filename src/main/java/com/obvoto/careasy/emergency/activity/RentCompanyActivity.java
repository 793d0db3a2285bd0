/*
 * Lists rental service organisations fetched from serviceOrganUrl and returns the tapped one by
 * posting a SelectRentCompanyFinishEvent on the default EventBus before finishing. reload() marks
 * the request as a refresh and queues a task that starts the spinner and calls loadCompanies,
 * which sends the request only when a network is available. onRequestComplete refills the
 * companies list that RentCompanyAdapter shares and toggles the spinner, empty view and list.
 * Pull-down, tapping the empty view and tapping the network-error view all go through reload().
 */
package com.obvoto.careasy.emergency.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.emergency.R;
import com.obvoto.careasy.emergency.adapter.RentCompanyAdapter;
import com.obvoto.careasy.emergency.bean.RentCompanyBean;
import com.obvoto.careasy.emergency.bean.SelectRentCompanyFinishEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车公司
 */

public class RentCompanyActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {
    private LinearLayout netErrorView; //网络异常时显示
    private LinearLayout emptyView; //没有数据时显示
    private RefreshLayout refreshLayout;
    private ListView listView;

    private RentCompanyAdapter companyAdapter;
    /**
     * Shared with RentCompanyAdapter, so it is changed with clear/addAll plus notifyDataSetChanged
     * and never reassigned.
     */
    private List<RentCompanyBean> companies = new ArrayList<>();
    private int requestType; // 1：上拉加载； 2：下拉刷新；0：正常进页面请求数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_car_easy_rent_company);
        initTitle();
        initViews();
        initAdapter();
        reload();
        setListeners();
    }

    private void setListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes companies directly because the adapter shows that same list,
                // and the guard ignores taps while it is empty; the tapped row's id and name
                // travel in the event to its subscribers.
                if (companies == null || companies.size() == 0){
                    return;
                }
                SelectRentCompanyFinishEvent selectRentCompanyFinishEvent = new SelectRentCompanyFinishEvent();
                selectRentCompanyFinishEvent.setServiceOrganId(companies.get(position).getServiceOrganId());
                selectRentCompanyFinishEvent.setServiceOrganName(companies.get(position).getServiceOrganName());
                EventBus.getDefault().post(selectRentCompanyFinishEvent);
                finish();
            }
        });
    }

    private void initTitle() {
        // 使用标题栏封装好的方法
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.leacompanystr));
    }

    private void initViews() {
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        // Both placeholder views are clickable and retry through onClick.
        netErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    private void loadCompanies() {
        // Without a network no request is sent, the posted refresh animation is stopped and
        // the error view is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // showEmpty(false) brings back the list and refresh layout in case an earlier failure
            // hid them.
            showEmpty(false);
            netErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setMode(0);
            task.setCallback(this);
            task.execute(ApiUrls.serviceOrganUrl, params);
        } else {
            refreshLayout.setRefreshing(false);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示空页面
     */
    private void showEmpty(boolean isError) {
        emptyView.setVisibility(isError ? View.VISIBLE : View.GONE);
        listView.setVisibility(isError ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    private void initAdapter(){
        companyAdapter = new RentCompanyAdapter(RentCompanyActivity.this, companies);
        listView.setAdapter(companyAdapter);
    }

    private void reload() {
        // requestType is set only here and always to 2, so onRequestComplete treats each reply as
        // a refresh that replaces the list.
        requestType = 2;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadCompanies();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.empty_view) {
            reload();

        } else if (i == R.id.net_error) {
            reload();

        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> object, Map<String, String> resultInfo) {
        try {
            // These casts throw if a field is not a String, and if parseToMap returns null then
            // data.get throws; both land in the catch, which stops the spinner and shows the empty
            // view.
            String result = (String) object.get("result");
            String message = (String) object.get("message");
            if ("success".equals(result)) {
                Map<String, Object> data = JsonUtils.parseToMap((String) object.get("model"));
                List<RentCompanyBean> list = JsonUtils.fromJson((String) data.get("list"),
                        new TypeToken<List<RentCompanyBean>>() {
                        });

                // On an empty result the earlier companies are cleared from the list, and the empty
                // view is shown.
                if (list == null || list.size() == 0) {
                    companies.clear();
                    companyAdapter.notifyDataSetChanged();
                    if (requestType == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (requestType == 2) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example: with 8 companies shown, a refresh returning 3 leaves 3, and the
                    // adapter redraws from the same list.
                    if (requestType == 2) {
                        //下拉刷新
                        companies.clear();
                        companies.addAll(list);
                    }

                    companyAdapter.notifyDataSetChanged();
                    //关闭动画
                    if (requestType == 0 || requestType == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                }

            } else {
                // The server message is toasted only when it is non-empty and not the literal text
                // "null"; the empty view then replaces the list.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    showToast(message);
                }
                if (requestType == 2) {
                    refreshLayout.setRefreshing(false);
                }
                showEmpty(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
            refreshLayout.setRefreshing(false);
            showEmpty(true);
        }
    }
}
