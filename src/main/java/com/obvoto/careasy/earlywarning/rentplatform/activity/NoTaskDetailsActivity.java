/*
 * Shows the detail of one no-task trip warning. onCreate collects the identifying extras that a
 * start method put on the intent and posts them to the URL that detailUrl picks. onRequestComplete
 * walks rows() in order, reads each key from the answer's "model" object and hands the
 * label-to-value map to showFields, which draws one text row per entry. Subclasses such as the
 * holiday screen reuse the whole flow by overriding only detailUrl and rows.
 */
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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.earlywarning.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The detail of a no-task trip warning, asked for by its id from the detail service of the side
 * that listed it ("JIANDU" supervision, "RENT" rental, else official cars), shown a labelled field a row.
 */
public class NoTaskDetailsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Car-side start: the request carries id and carNo, while warnType only chooses the service.
     */
    public static void startForCar(Context context, String id, String carNo, String warnType) {
        Intent intent = new Intent(context, NoTaskDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("carNo", carNo);
        intent.putExtra("warnType", warnType);
        context.startActivity(intent);
    }

    /**
     * Area-side start: the request carries id, areaId and belongSource.
     */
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
        // Only extras that are present become parameters, so the start method used decides what is
        // sent. warnType is not among these keys, so it never reaches the server.
        for (String key : new String[]{"id", "carNo", "areaId", "belongSource"}) {
            if (getIntent().getStringExtra(key) != null) {
                params.put(key, getIntent().getStringExtra(key));
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        // detailUrl is called here, after the intent is in place, so an override may read its
        // extras.
        task.execute(detailUrl(), params);
    }

    /** The detail service of the side that listed the warning. */
    protected String detailUrl() {
        // For example "RENT" picks warnNoTaskDetailUrl, and any other value, null included, falls
        // through to warningInfoNoTaskDetailUrl.
        String warnType = getIntent().getStringExtra("warnType");
        return "JIANDU".equals(warnType) ? ApiUrls.warningNoTaskDetailsUrl
                : "RENT".equals(warnType) ? ApiUrls.warnNoTaskDetailUrl : ApiUrls.warningInfoNoTaskDetailUrl;
    }

    /** The screen's rows: each label and the key of the answer's field that it shows. */
    protected Object[][] rows() {
        // Column 0 must be an Integer string resource and column 1 a String key, because
        // onRequestComplete casts the first and looks up the second. The order here is the order
        // on screen.
        return new Object[][]{{R.string.earlywarning_unit, "organName"}, {R.string.earlywarning_car_no, "carNo"},
                {R.string.earlywarning_car_sign, "carSign"}, {R.string.warning_mode, "warnType"},
                {R.string.earlywarning_begin_time, "beginTime"}, {R.string.earlywarning_end_time, "endTime"},
                {R.string.earlywarning_begin_address, "beginAddress"}, {R.string.earlywarning_end_address, "endAddress"},
                {R.string.earlywarning_times, "times"}, {R.string.earlywarning_appeal_status, "appealStatus"},
                {R.string.earlywarning_appeal_person, "appealRealname"}, {R.string.earlywarning_appeal_time, "appealTime"},
                {R.string.earlywarning_appeal_content, "appealContent"}, {R.string.earlywarning_dispose_time, "disposeTime"},
                {R.string.warning_deal_suggestion, "disposeContent"}};
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        try {
            // Any result other than "success", null included, shows the server's message and
            // leaves the screen without rows.
            if (!"success".equals(result.get("result"))) {
                showToast(String.valueOf(result.get("message")));
                return;
            }
            Map<String, Object> model = JsonUtils.parseToMap(String.valueOf(result.get("model")));
            // The LinkedHashMap keeps rows() order. Two labels with the same text would share one
            // entry, which keeps the first position and the later value.
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Object[] row : rows()) {
                // appealStatus is the only key turned into a name. Every other value is shown as
                // the server sent it, and a missing key gives null.
                fields.put(getString((Integer) row[0]), "appealStatus".equals(row[1]) ? appealStatus(model) : model.get(row[1]));
            }
            showFields(this, (LinearLayout) findViewById(R.id.detail_layout), fields);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /** The appeal state's name as the no-task list names it (NoTaskListAdapter): by its code, or the server's own name. */
    private String appealStatus(Map<String, Object> model) {
        // String.valueOf turns a missing code into "null", which fails the pattern below, so that
        // row gets a dash.
        String code = String.valueOf(model.get("appealStatus"));
        // Only a single digit from 0 to 5 gets a name.
        if (!code.matches("[0-5]")) {
            return null;
        }
        int index = Integer.parseInt(code);
        if (CommonUtils.isGovMode() || CommonUtils.isScVersion()) {
            // Gov mode is checked before the SC version. In these modes the code indexes the
            // chosen array directly, so "3" reads entry 3.
            return getResources().getStringArray(CommonUtils.isGovMode() ? R.array.appeal_status_gw : R.array.appeal_status_sc)[index];
        }
        // Outside those modes, 5 shows the server's appealStatusName and 0 to 4 collapse to two
        // entries: "0" reads entry 0, and "1" through "4" all read entry 1.
        return index == 5 ? (String) model.get("appealStatusName") : getResources().getStringArray(R.array.appeal_status1)[Math.min(index, 1)];
    }

    /** One row "label: value" a field, a dash for a value that is missing. */
    public static void showFields(Context context, LinearLayout layout, Map<String, Object> fields) {
        // Clearing first means a repeat call replaces the rows instead of adding to them.
        layout.removeAllViews();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            TextView row = new TextView(context);
            // Padding is in pixels, eight above and eight below each row.
            row.setPadding(0, 8, 0, 8);
            row.setText(context.getString(R.string.earlywarning_field, field.getKey(),
                    StringDisplayUtil.nullToDash(field.getValue() == null ? null : String.valueOf(field.getValue()))));
            layout.addView(row);
        }
    }
}
