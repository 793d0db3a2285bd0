/*
 * Lets the user pick a rental company for a car application. Intent flags read in initViews choose
 * which of three endpoints loadCompanies calls, and the same flags are passed on to the adapter.
 * onDataLoaded parses the reply's model.list into RentCompanyBean items. showCompanies then either
 * shows the empty view or installs a new RentCompanyAdapter. The empty view, the network-error
 * view and its retry button all repeat the load.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.RentCompanyAdapter;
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
 * 选择租车公司
 */

public class NewApplyCarSelectCompanyActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{

    private LinearLayout emptyView;
    private LinearLayout netErrorView;
    private Button retryButton;
    private NoScrollListView listView;

    /**
     * Flags from the launching intent, each false when absent; luoexAir and isAir are only
     * forwarded to the adapter, while selfDriver and globalTravel also choose the endpoint.
     */
    private boolean luoexAir;
    private boolean isAir;
    private boolean selfDriver;
    private boolean globalTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_car_easy_applycar_rentcompany);
        // initViews reads the intent flags, so it must run before loadCompanies picks an endpoint
        // from them.
        initViews();
        initTitleBar();
        setListeners();
        loadCompanies();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(NewApplyCarSelectCompanyActivity.this, getString(R.string.leacompanystr));
    }

    private void initViews() {
        listView = (NoScrollListView) findViewById(R.id.elv_check);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        netErrorView = (LinearLayout) findViewById(R.id.linearLayout3);
        retryButton = (Button) findViewById(R.id.loadagainnet);

        luoexAir = getIntent().getBooleanExtra("luoexAir", false);
        isAir = getIntent().getBooleanExtra("isAir", false);
        selfDriver = getIntent().getBooleanExtra("isSelfDriver", false);
        globalTravel = getIntent().getBooleanExtra("isGlobalTravel", false);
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
    }

    private void retry() {
        loadCompanies();
    }

    private void loadCompanies() {
        if(NetworkUtil2.isNetworkAvailable(this)) {
            // Hides the empty and error views and shows the list before each request, so a retry
            // does not leave an earlier empty or error view on screen.
            showLoading(false);
            emptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);

            Map<String,String> params = new HashMap<>();
            HttpRequestTask2 requestTask = new HttpRequestTask2(NewApplyCarSelectCompanyActivity.this, null);
            requestTask.setRequestType(0);
            requestTask.setCallback(NewApplyCarSelectCompanyActivity.this);

            // selfDriver is checked first, so when selfDriver and globalTravel are both true,
            // rentOrganInfoUrl is used; when neither is true, organListUrl is used.
            if (selfDriver) {
                requestTask.execute(ApiUrls.rentOrganInfoUrl, params); //自驾
            } else if (globalTravel) {
                requestTask.execute(ApiUrls.globalTripOrganListUrl, params);
            } else {
                requestTask.execute(ApiUrls.organListUrl, params);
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
            // Each successful load builds a new adapter carrying the intent flags instead of
            // refilling an old one.
            RentCompanyAdapter adapter = new RentCompanyAdapter(this, taskPOJOList, luoexAir, isAir, selfDriver);
            listView.setAdapter(adapter);
        }
    }
}
