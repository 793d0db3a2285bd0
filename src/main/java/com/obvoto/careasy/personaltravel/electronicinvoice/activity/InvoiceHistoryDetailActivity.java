/*
 * Shows one invoice application. onCreate reads the "applyId" extra, wires the orders row to open
 * InvoiceDetailListActivity with the same id, and sends one detail request with the stored auth
 * id. postFormComplete then fills four text views from the answer's "model". The id is kept in a
 * field because the click listener reads it later, after onCreate has returned. Every value goes
 * through setText, so a missing field shows whatever StringDisplayUtil.nullToDash gives for null.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.personaltravel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One invoice application (extra "applyId"): title, amount, time and status, and a row that
 * lists its orders.
 */
public class InvoiceHistoryDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    private String applyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_invoice_history_detail_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.invoice_detail));
        applyId = getIntent().getStringExtra("applyId");
        findViewById(R.id.rl_invoice_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceHistoryDetailActivity.this, InvoiceDetailListActivity.class);
                intent.putExtra("applyId", applyId);
                startActivity(intent);
            }
        });
        Map<String, String> params = new HashMap<>();
        // The auth id comes from the "user_info_car" preferences; when none was ever stored, the
        // request carries an empty string.
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        params.put("applyId", applyId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.invoiceDetailUrl, params);
    }

    @Override
    public void postFormComplete(Map<String, Object> map, Map<String, String> headers) {
        try {
            // A null answer, or any "result" other than "success", ends here with the server's
            // message, or with the generic error when that message is empty.
            if (map == null || !"success".equals(map.get("result"))) {
                String message = map == null ? null : (String) map.get("message");
                showToast(JsonUtils.isEmpty(message) ? getString(R.string.system_error) : message);
                return;
            }
            // If "model" is absent, toString throws a NullPointerException, which the catch below
            // turns into the generic error toast.
            Map<String, Object> detail = JsonUtils.jsonToMap(map.get("model").toString());
            setText(R.id.tv_invoice_title, detail.get("aptitudeTitle"));
            setText(R.id.tv_invoice_money, detail.get("amountMoney"));
            setText(R.id.tv_invoice_time, detail.get("applyTime"));
            // The three known status codes become localized labels; any other value, including
            // null, is shown as it came.
            Object status = detail.get("invoiceStatus");
            if ("NOTINVOICE".equals(status)) {
                status = getString(R.string.not_issued);
            } else if ("MAKEINVOICED".equals(status)) {
                status = getString(R.string.in_invoice);
            } else if ("ALREADEINVOICE".equals(status)) {
                status = getString(R.string.Issued);
            }
            setText(R.id.tv_invoice_status, status);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Takes Object so raw map values can be passed straight in; null stays null rather than
     * becoming the text "null" before the display helper sees it.
     */
    private void setText(int id, Object value) {
        ((TextView) findViewById(id)).setText(StringDisplayUtil.nullToDash(value == null ? null : value.toString()));
    }
}
