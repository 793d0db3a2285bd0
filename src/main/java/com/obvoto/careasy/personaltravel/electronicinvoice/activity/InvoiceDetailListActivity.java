/*
 * Shows the orders that belong to one invoice application. onCreate reads the "applyId" extra and
 * binds the list view, then requests that application's orders using the stored auth id.
 * onRequestFinished parses the "orderList" field of the reply's "model" JSON into
 * InvoiceDetailBean items and sets a new InvoiceDetailAdapter on the list. A failure shows the
 * server message or a generic system error.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.adapter.InvoiceDetailAdapter;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 电子发票详情
 */


public class InvoiceDetailListActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private ListView listView;
    private String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_invoice_detail_list_activity);
        readIntentExtras();
        initTitleBar();
        bindViews();
        // Sent last, after bindViews, because the callback sets the adapter on listView.
        requestInvoiceDetails();
    }

    private void readIntentExtras() {
        applyId = getIntent().getStringExtra("applyId");
    }

    private void requestInvoiceDetails() {
        // The auth id is read from the "user_info_car" preferences, with "" when it is absent.
        String authId = CommonUtils.getPreferences(this,"user_info_car").getString("auth_id","");
        Map<String,String > map = new HashMap<>();
        map.put("authId",authId);
        map.put("applyId",applyId);
        HttpRequestTask2 task = new HttpRequestTask2(InvoiceDetailListActivity.this, null);
        task.setRequestType(0);
        task.setCallback(InvoiceDetailListActivity.this);
        task.execute(ApiUrls.onlineCarOrderListByApplyIdUrl, map);

    }


    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_1ist);
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.electronic_billing_details));
    }

    @Override
    public void onRequestFinished(Map<String, Object> enumMap, Map<String, String> errorMap) {
        try{
            if (null != enumMap) {
                String result = (String) enumMap.get("result");
                String message = (String) enumMap.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    // "model" is itself a JSON string: it is parsed into a map, "orderList" is
                    // taken out as a string, and that string is deserialized through a TypeToken
                    // so the list keeps its element type.
                    String jsonListString = (String) JsonUtils.jsonToMap((String) enumMap.get("model")).get("orderList");
                    List<InvoiceDetailBean> listDetail = JsonUtils.fromJson(jsonListString,
                            new TypeToken<List<InvoiceDetailBean>>() {
                            }
                    );
                    // A new adapter is built for each successful reply rather than updating an
                    // existing one.
                    InvoiceDetailAdapter adapter = new InvoiceDetailAdapter(this,listDetail);
                    listView.setAdapter(adapter);
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.toast(this, message);
                } else {
                    showToast(getString(R.string.system_error));
                }
            }else {
                showToast(getString(R.string.system_error));
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

}
