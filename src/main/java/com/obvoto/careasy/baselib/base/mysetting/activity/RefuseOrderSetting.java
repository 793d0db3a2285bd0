/*
 * Shows a three-way radio choice for refusing orders, fills it from the server and posts the
 * user's pick back. A subclass changes the screen only through offersPeriod, loadUrl and saveUrl.
 * With offersPeriod false, the always button is hidden and the period button just means refuse,
 * with no time fields. onCreate wires the views and then calls load, whose callback checks a radio
 * button. save reads that button, checks the times when periods are offered, and on success stores
 * a flag and closes with RESULT_OK.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The driver's refuse-order setting: whether the driver refuses orders (rejectOrder YES or NO),
 * loaded from and saved to the server; saving answers RESULT_OK so the task list reloads it and
 * keeps the choice in prefs user_refuse_mode (rejectOrder) as the main screen does.
 * SCRefuseOrderSettingActivity is the service-centre version, which also offers refusing always
 * (ALWAYS) or in a period (YES with startTime and endTime) in the new driver mode.
 */
public class RefuseOrderSetting extends BaseActivity implements View.OnClickListener {

    /**
     * Wire values of rejectOrder, sent by save and matched against the loaded model in load.
     */
    static final String NO = "NO";
    static final String YES = "YES";
    static final String ALWAYS = "ALWAYS";

    protected RadioGroup modeGroup;
    protected EditText startEdit, endEdit;
    private View periodLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_refuse_order_setting);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.refuse_order_setting));
        modeGroup = (RadioGroup) findViewById(R.id.rg_refuse_mode);
        periodLayout = findViewById(R.id.ll_refuse_period);
        startEdit = (EditText) findViewById(R.id.et_refuse_start_time);
        endEdit = (EditText) findViewById(R.id.et_refuse_end_time);
        RadioButton always = (RadioButton) findViewById(R.id.rb_refuse_always);
        RadioButton period = (RadioButton) findViewById(R.id.rb_refuse_period);
        // Without the period choice, "refuse" is a plain YES.
        always.setVisibility(offersPeriod() ? View.VISIBLE : View.GONE);
        // The button keeps the id rb_refuse_period in both modes, so load and save treat YES the
        // same way whatever its label says.
        period.setText(offersPeriod() ? R.string.refuse_order_in_period : R.string.refuse_order_on);
        // Registered before load is called, so the check made in load's callback also fires this
        // listener and shows or hides the time fields to match the loaded mode.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The time fields appear only when periods are offered and the period button is
                // checked; in the base mode they stay hidden even with YES checked.
                periodLayout.setVisibility(offersPeriod() && checkedId == R.id.rb_refuse_period ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.btn_refuse_save).setOnClickListener(this);
        load();
    }

    /** Whether refusing always and refusing in a period are offered (the SC new driver mode). */
    protected boolean offersPeriod() {
        // The base screen never offers the always or period choice; SCRefuseOrderSettingActivity
        // overrides this.
        return false;
    }

    protected String loadUrl() {
        return ApiUrls.driverRejectOrderUrl;
    }

    protected String saveUrl() {
        return ApiUrls.updateDriverRejectOrderUrl;
    }

    private void load() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                // A failed response, or one without a model, leaves the radio group untouched.
                if (!"success".equals(json.get("result")) || json.get("model") == null) {
                    return;
                }
                Map<String, Object> model = JsonUtils.toMap(json.get("model").toString());
                if (model == null) {
                    return;
                }
                Object mode = model.get("rejectOrder");
                // ALWAYS is matched only when it is offered; in the base mode an ALWAYS answer
                // falls through to the last branch and checks the off button, since the always
                // button is hidden there.
                if (ALWAYS.equals(mode) && offersPeriod()) {
                    modeGroup.check(R.id.rb_refuse_always);
                } else if (YES.equals(mode)) {
                    modeGroup.check(R.id.rb_refuse_period);
                    // Missing times become empty text rather than the text null.
                    startEdit.setText(model.get("startTime") == null ? "" : model.get("startTime").toString());
                    endEdit.setText(model.get("endTime") == null ? "" : model.get("endTime").toString());
                } else {
                    // Any other value checks the off button, including NO, a missing rejectOrder
                    // or an unknown string.
                    modeGroup.check(R.id.rb_refuse_off);
                }
            }
        });
        task.execute(loadUrl(), new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refuse_save) {
            save();
        }
    }

    private void save() {
        // Final because the save callback reads rejectOrder back from it to decide the stored
        // flag.
        final Map<String, String> params = new HashMap<>();
        // getCheckedRadioButtonId gives -1 when nothing is checked; that reaches the last branch
        // and sends NO.
        int checked = modeGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_refuse_always) {
            params.put("rejectOrder", ALWAYS);
        } else if (checked == R.id.rb_refuse_period) {
            params.put("rejectOrder", YES);
            // Without the period choice, YES is sent with no startTime or endTime.
            if (offersPeriod()) {
                String start = startEdit.getText().toString().trim();
                String end = endEdit.getText().toString().trim();
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    showToast(getString(R.string.refuse_order_period_empty));
                    return;
                }
                // The times are compared as strings, so they must sort the same way as the clock.
                // For example, "08:00" against "18:00" compares '0' with '1' and passes, while
                // equal times give 0 and are refused, as is an end before the start.
                if (start.compareTo(end) >= 0) {
                    showToast(getString(R.string.refuse_order_period_order));
                    return;
                }
                params.put("startTime", start);
                params.put("endTime", end);
            }
        } else {
            params.put("rejectOrder", NO);
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                if ("success".equals(json.get("result"))) {
                    // Stores true for YES or ALWAYS and false for NO; commit writes it
                    // synchronously before the screen closes.
                    CommonUtils.getSharedPreferences(RefuseOrderSetting.this, "user_refuse_mode").edit()
                            .putBoolean("rejectOrder", !NO.equals(params.get("rejectOrder"))).commit();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (json.get("message") != null) {
                    showToast(json.get("message").toString());
                }
            }
        });
        task.execute(saveUrl(), params);
    }
}
