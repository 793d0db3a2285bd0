/*
 * Shows a list of user agreements fetched from the protocol list endpoint and opens the tapped one
 * in OnlineAgreementContentActivity. onCreate finds the views before loadAgreements runs.
 * loadAgreements either shows the list and starts the request, or swaps in the no-network layout
 * without sending anything. onRequestComplete turns the reply's protocol array into agreements and
 * installs a new AgreementAdapter on that same list, which is what onItemClick indexes.
 */
package com.obvoto.careasy.personaltravel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineAgreementBean;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.alarm.adapter.AgreementAdapter;

import java.util.List;
import java.util.Map;

public class OnlineUserAgreementActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {
    //listview数据源
    private List<OnlineAgreementBean> agreements;
    //listview对象
    private ListView agreementList;
    //无网络请求布局
    private LinearLayout noNetworkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_user_agreement_activity);
        initTitle();
        initViews();
        loadAgreements();
        setListeners();
    }

    /**
     * 设置列表点击监听
     */
    private void setListeners() {
        agreementList.setOnItemClickListener(this);
    }


    /**
     * 网络请求数据源
     */
    private void loadAgreements() {
        // This class checks the network only once, from onCreate, and nothing here reloads after
        // the no-network layout is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            agreementList.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
            httpRequestTask2.setRequestMode(0);
            httpRequestTask2.setCallback(this);
            // No parameters are sent; the reply is delivered to onRequestComplete.
            httpRequestTask2.execute(ApiUrls.protocolListUrl,
                    null);
        } else {
            agreementList.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        agreementList = (ListView) findViewById(R.id.lv_agreement);
        noNetworkLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }


    /**
     * 初始化toolbar
     */
    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.user_agreement));
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> inputMap) {
        try {
            if (map != null) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                    // model is parsed as JSON, and its protocol member is turned back into text
                    // and decoded as a typed list; the TypeToken keeps the OnlineAgreementBean
                    // element type. A missing model or protocol throws and ends in the catch's
                    // system error toast.
                    String protocol = JsonUtils.parseJson((String) map.get("model")).get("protocol").toString();
                    agreements = JsonUtils.fromJson(protocol,
                            new TypeToken<List<OnlineAgreementBean>>() {
                            });
                    // The adapter wraps the same agreements list, so list positions match indexes
                    // into agreements; that field stays null until a success reply arrives.
                    AgreementAdapter agreementAdapter = new AgreementAdapter(this, agreements);
                    agreementList.setAdapter(agreementAdapter);

                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    // A real server message is shown; an empty message or the literal text null
                    // falls back to the generic error.
                    CommonUtils.showToast(this, message);
                } else {
                    showToast(getString(R.string.system_error));
                }
            } else {
                showToast(getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes straight into agreements because the adapter was built from that
        // list.
        OnlineAgreementContentActivity.start(this, agreements.get(i));
    }
}
