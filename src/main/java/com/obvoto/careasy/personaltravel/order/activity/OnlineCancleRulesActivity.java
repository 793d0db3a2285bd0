/*
 * Shows cancellation rule text fetched once from the server. start puts the airport flag in the
 * intent, and onCreate turns that flag into the request's "type" and sends it with the stored auth
 * id. postFormComplete then writes the returned "model" string into the single text view.
 */
package com.obvoto.careasy.personaltravel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.personaltravel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The cancellation rules of a ride-hailing order, as the server words them; airport orders
 * (extra "isAirport") ask for the airport rules.
 */
public class OnlineCancleRulesActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private TextView rulesText;

    public static void start(Context context, boolean isAirport) {
        Intent intent = new Intent(context, OnlineCancleRulesActivity.class);
        intent.putExtra("isAirport", isAirport);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_online_cancel_rules);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.person_travel_cancel_rules));
        rulesText = findViewById(R.id.tv_rules);
        Map<String, String> params = new HashMap<>();
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        // Without the extra the flag defaults to false, so the city rules are requested.
        params.put("type", getIntent().getBooleanExtra("isAirport", false) ? "AIRPORT" : "CITY");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.cancelRulesUrl, params);
    }

    @Override
    public void postFormComplete(Map<String, Object> map, Map<String, String> headers) {
        // On failure this shows the server's message or the generic error, and leaves the text
        // view as the layout set it.
        if (map == null || !"success".equals(map.get("result"))) {
            String message = map == null ? null : (String) map.get("message");
            showToast(JsonUtils.isEmpty(message) ? getString(R.string.system_error) : message);
            return;
        }
        // The model is read as plain text; an empty or missing one clears the view to "".
        String model = (String) map.get("model");
        rulesText.setText(JsonUtils.isEmpty(model) ? "" : model);
    }
}
