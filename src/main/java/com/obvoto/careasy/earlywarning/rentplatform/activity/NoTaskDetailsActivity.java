package com.obvoto.careasy.earlywarning.rentplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.earlywarning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of a no-task trip warning, asked for by its id from the detail service of the side
 * that listed it ("JIANDU" supervision, "RENT" rental, else official cars), shown a field a row.
 */
public class NoTaskDetailsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    public static void startForCar(Context context, String id, String carNo, String warnType) {
        Intent intent = new Intent(context, NoTaskDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("carNo", carNo);
        intent.putExtra("warnType", warnType);
        context.startActivity(intent);
    }

    public static void startForArea(Context context, String id, String areaId, String belongSource, String warnType) {
        Intent intent = new Intent(context, NoTaskDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("areaId", areaId);
        intent.putExtra("belongSource", belongSource);
        intent.putExtra("warnType", warnType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warn_detail_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.details));
        Map<String, String> params = new HashMap<>();
        for (String key : new String[]{"id", "carNo", "areaId", "belongSource"}) {
            if (getIntent().getStringExtra(key) != null) {
                params.put(key, getIntent().getStringExtra(key));
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(detailUrl(), params);
    }

    /** The detail service of the side that listed the warning. */
    protected String detailUrl() {
        String warnType = getIntent().getStringExtra("warnType");
        return "JIANDU".equals(warnType) ? ApiUrls.warningNoTaskDetailsUrl
                : "RENT".equals(warnType) ? ApiUrls.warnNoTaskDetailUrl : ApiUrls.warningInfoNoTaskDetailUrl;
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        try {
            if (!"success".equals(result.get("result"))) {
                showToast(String.valueOf(result.get("message")));
                return;
            }
            showFields(this, (LinearLayout) findViewById(R.id.detail_layout), JsonUtils.parseToMap(String.valueOf(result.get("model"))));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /** One row "name: value" a field of the answer's model. */
    public static void showFields(Context context, LinearLayout layout, Map<String, Object> fields) {
        layout.removeAllViews();
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            TextView row = new TextView(context);
            row.setPadding(0, 8, 0, 8);
            row.setText(field.getKey() + ": " + (field.getValue() == null ? "--" : field.getValue()));
            layout.addView(row);
        }
    }
}
