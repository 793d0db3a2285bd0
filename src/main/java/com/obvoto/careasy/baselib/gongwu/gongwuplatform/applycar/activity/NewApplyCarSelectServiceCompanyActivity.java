/*
 * Lets the user pick a service provider for a car application, reusing the rental-company layout
 * with its own empty-state text. Intent flags are read at the end of setListeners. globalTravel
 * picks between two service endpoints, and the other flags go only to RentCompanyOptionsAdapter.
 * onDataLoaded parses model.list into RentCompanyBean items, and showCompanies either shows the
 * empty view or installs a new adapter. The load can be retried from the empty view, the
 * network-error view and its button.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.RentCompanyOptionsAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择服务商
 */

public class NewApplyCarSelectServiceCompanyActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{

    private LinearLayout emptyView;
    private LinearLayout netErrorView;
    private Button retryButton;
    private NoScrollListView listView;

    private boolean luoexAir;
    private boolean isAir;
    private boolean selfDriver;
    /**
     * Read from the "showServiceCenterTip" extra and false when absent; only the adapter uses it.
     */
    private boolean serviceCenterTip;
    private boolean globalTravel;

    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_car_easy_applycar_rentcompany);
        initViews();
        initTitleBar();
        // setListeners also reads the intent flags, so it must run before loadCompanies, which
        // chooses the endpoint from globalTravel.
        setListeners();
        loadCompanies();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(NewApplyCarSelectServiceCompanyActivity.this, getString(R.string.inapplycarother));
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.textViewshow);
        // Replaces the layout's empty-state text with the wording for service providers.
        tipText.setText(getResources().getString(R.string.nodatanowzulinservicecompany));
        listView = (NoScrollListView) findViewById(R.id.elv_check);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        netErrorView = (LinearLayout) findViewById(R.id.linearLayout3);
        retryButton = (Button) findViewById(R.id.loadagainnet);

    }

    private void setListeners() {
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // The flags are read here rather than in initViews, so any reordering in onCreate must
        // keep this call ahead of loadCompanies.
        luoexAir = getIntent().getBooleanExtra("luoexAir", false);
        isAir = getIntent().getBooleanExtra("isAir", false);
        selfDriver = getIntent().getBooleanExtra("isSelfDriver", false);
        serviceCenterTip = getIntent().getBooleanExtra("showServiceCenterTip", false);
        globalTravel = getIntent().getBooleanExtra("isGlobalTravel", false);
    }

    private void retry() {
        loadCompanies();
    }

    private void loadCompanies() {
        if(NetworkUtil2.isNetworkAvailable(this)) {
            // Hides the empty and error views and shows the list before each request, so a retry
            // starts without an earlier empty or error view showing.
            showLoading(false);
            emptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);

            Map<String,String> params = new HashMap<>();
            HttpRequestTask2 requestTask = new HttpRequestTask2(NewApplyCarSelectServiceCompanyActivity.this, null);
            requestTask.setRequestType(0);
            requestTask.setCallback(NewApplyCarSelectServiceCompanyActivity.this);
            // Only globalTravel affects the endpoint here; selfDriver, which picks the endpoint on
            // the rental-company screen, only reaches the adapter.
            if (globalTravel){
                requestTask.execute(ApiUrls.globalTripServiceListUrl, params);
            } else {
                requestTask.execute(ApiUrls.serviceListUrl, params);
            }

        } else {
            // Offline, no request is sent and only the network-error view is shown.
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading(boolean netWorkError) {
        emptyView.setVisibility(netWorkError ? View.VISIBLE : View.GONE);
        listView.setVisibility(netWorkError ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataLoaded(Map<String, Object> result, Map<String, String> message) {

        try {
            // A missing model key makes toString throw a NullPointerException, which the catch
            // turns into the system-error toast.
            Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
            Log.d("lyyo","modelMap: "+modelMap);
            // When JsonUtils.toMap returns null, an empty list string is put in its place so
            // parsing goes on and showCompanies gets whatever fromJson returns for it.
            if(modelMap==null){
                modelMap = new HashMap<String, Object>();
                modelMap.put("list","");
            }
            final List<RentCompanyBean> taskPOJOList = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<RentCompanyBean>>() {});
            showCompanies(taskPOJOList);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showCompanies(List<RentCompanyBean> taskPOJOList) {
        // A null or empty list shows the empty view, whose click retries; any adapter set earlier
        // stays on the list.
        if(taskPOJOList == null || taskPOJOList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            Log.d("mzkml",taskPOJOList.size()+"taskPOJOList.size()");
            // Each successful load builds a new adapter, and the flags are passed in the order
            // luoexAir, isAir, serviceCenterTip, selfDriver.
            RentCompanyOptionsAdapter adapter = new RentCompanyOptionsAdapter(this, taskPOJOList, luoexAir, isAir, serviceCenterTip, selfDriver);
            listView.setAdapter(adapter);
        }
    }
}
