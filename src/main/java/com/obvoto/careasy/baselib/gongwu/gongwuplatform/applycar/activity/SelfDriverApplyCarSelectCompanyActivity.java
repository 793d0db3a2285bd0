/*
 * Screen that fetches either rental companies or service points and lists them. The "isRent" extra
 * decides which one, by choosing both the title and the endpoint. loadData checks the network,
 * hides the empty and retry views, and sends an HttpRequestTask2 with this activity as its
 * callback. Without a network it only reveals the retry layout. onResponse turns the "list" entry
 * of the "model" payload into SelfRentCompanyBean objects. showCompanies then either fills the
 * list or swaps it for the empty view. Tapping the retry layout, the retry button or the empty
 * view runs loadData again.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.SelfRentCompanyAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfRentCompanyBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自驾用车申请，选择租车公司
 * 服务网点
 */

public class SelfDriverApplyCarSelectCompanyActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private NoScrollListView companyListView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button retryButton;
    // 是否是租车公司
    private boolean isRent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_self_driver_select_rentcompany_activity);
        // Must run before initTitle and loadData, since both of them branch on isRent.
        readIntentExtras();
        initTitle();
        initViews();
        bindClickListeners();
        loadData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // 当前页面用于选择租车公司还是服务网点，false代表服务网点
            isRent = intent.getBooleanExtra("isRent", false);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        if (isRent) {
            // 租车公司
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.rentcompany));
        } else {
            // 服务网点
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.myservicecenter));
        }
    }

    private void initViews() {
        companyListView = findViewById(R.id.elv_check);
        emptyView = findViewById(R.id.empty_view);
        retryLayout = findViewById(R.id.linearLayout3);
        retryButton = findViewById(R.id.loadagainnet);
    }

    private void bindClickListeners() {
        // All three click targets reload the same way, so the empty view also works as a
        // tap-to-retry area.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * 点击重试
     */
    private void onRetry() {
        loadData();
    }

    private void loadData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Passing false here shows the list and hides the empty view, which clears an empty
            // state left by an earlier load before the new request goes out.
            setLoading(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            // 获取公司列表
            Map<String, String> params = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestMode(0);
            task.setCallback(this);

            if (isRent) {
                task.execute(ApiUrls.rentOrganInfoAndBranchUrl, params);
            } else {
                task.execute(ApiUrls.serviceCenterOrganInfoAndBranchUrl, params);
            }

        } else {
            // Only the retry layout changes here; the list and the empty view keep whatever
            // visibility the last load gave them.
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isShow true swaps the list for the empty view; false does the reverse.
     */
    private void setLoading(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        companyListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResponse(Map<String, Object> msg, Map<String, String> headerList) {
        try {
            Map<String, Object> map = JsonUtils.parseMap(msg.get("model").toString());
            // 如果数据为空的返回的时候就会导致下面强转失败
            Log.d("lyyo", "modelMap: " + map);
            // Putting an empty "list" in place of a null map keeps map.get("list").toString()
            // below from throwing.
            if (map == null) {
                map = new HashMap<>();
                map.put("list", "");
            }
            String jsonStr = map.get("list").toString();
            List<SelfRentCompanyBean> bean = JsonUtils.fromJson(jsonStr, new TypeToken<List<SelfRentCompanyBean>>() {
            });
            showCompanies(bean);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * 展示租车公司列表
     */
    private void showCompanies(List<SelfRentCompanyBean> companyPojoList) {
        // A null list and an empty list both show the empty view, which can be tapped to retry.
        if (companyPojoList == null || companyPojoList.size() == 0) {
            setLoading(true);
        } else {
            Log.d("mzkml", (companyPojoList.size() + "taskPOJOList.size()"));
            // Each successful load builds a new adapter instead of updating the previous one.
            SelfRentCompanyAdapter adapter = new SelfRentCompanyAdapter(this, companyPojoList);
            companyListView.setAdapter(adapter);
        }
    }

}
