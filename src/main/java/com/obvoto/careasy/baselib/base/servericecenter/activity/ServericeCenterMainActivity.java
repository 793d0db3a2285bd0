/*
 * Loads the hotline once, in onCreate, and keeps it in the phone field that the tap handler reads.
 * Until a successful response arrives, phone stays empty and tapping does nothing.
 */
package com.obvoto.careasy.baselib.base.servericecenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

/**
 * My service centre, opened from the My tab: shows the service hotline the server gives
 * (servicePhoneUrl, model.customerServicePhone) and calls it on a tap.
 */
public class ServericeCenterMainActivity extends BaseActivity {

    private TextView phoneView;
    /**
     * Empty until loadServicePhone fills it; the click listener checks for this.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_service_center_main);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.myservicecenter));
        phoneView = (TextView) findViewById(R.id.tv_service_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    CommonUtils.callPhone(phone, ServericeCenterMainActivity.this);
                }
            }
        });
        loadServicePhone();
    }

    private void loadServicePhone() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                // On failure the server's message is shown as a toast; String.valueOf shows the
                // text null when there is none.
                if (!"success".equals(result.get("result"))) {
                    showToast(String.valueOf(result.get("message")));
                    return;
                }
                Map<String, Object> model = JsonUtils.toMap(String.valueOf(result.get("model")));
                // A successful response without customerServicePhone leaves both the field and the
                // label as they were.
                if (model != null && model.get("customerServicePhone") != null) {
                    phone = model.get("customerServicePhone").toString();
                    phoneView.setText(phone);
                }
            }
        });
        // No parameters are sent with this request.
        task.execute(ApiUrls.servicePhoneUrl, null);
    }
}
