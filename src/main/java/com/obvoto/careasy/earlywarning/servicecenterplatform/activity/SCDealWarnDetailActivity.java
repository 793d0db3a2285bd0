/*
 * Lets a user record how a terminal warning was handled. The caller passes the warning and the
 * handler's name and phone as extras. onCreate lists the warning's fields through the shared
 * showFields and reveals the note box and submit button. submit posts the note with the warning's
 * ids, and a successful answer broadcasts WarnListUpdateEvent and closes the screen.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.WarnListUpdateEvent;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.TerminalWarnBean;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles a terminal warning of the service centre: shows the warning, takes how it was handled
 * and sends that with the handler's name and phone; the warning lists reload on success
 * ({@link WarnListUpdateEvent}).
 */
public class SCDealWarnDetailActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Set from the intent in onCreate. submit relies on it being non-null, which onCreate ensures
     * by closing the screen otherwise.
     */
    private TerminalWarnBean warn;
    private EditText noteEdit;

    /**
     * realName and userPhone travel as extras and are read only when the note is submitted.
     */
    public static void start(Context context, TerminalWarnBean warn, String realName, String userPhone) {
        Intent intent = new Intent(context, SCDealWarnDetailActivity.class);
        intent.putExtra("data", warn);
        intent.putExtra("inspectName", realName);
        intent.putExtra("inspectPhone", userPhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warn_detail_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.warning_deal_suggestion));
        warn = (TerminalWarnBean) getIntent().getSerializableExtra("data");
        // Without a warning there is nothing to show or send, so the screen closes before any view
        // is bound.
        if (warn == null) {
            finish();
            return;
        }
        // Insertion order here is the display order.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(getString(R.string.earlywarning_warning_des), warn.getAlarmcontent());
        fields.put(getString(R.string.earlywarning_car_no), warn.getCarno());
        fields.put(getString(R.string.earlywarning_unit), warn.getOrganName());
        fields.put(getString(R.string.earlywarning_warning_time), DateUtils.formatDateTime(warn.getDaq_time()));
        fields.put(getString(R.string.earlywarning_place), warn.getAddress());
        // Reuses the no-task detail's row drawing, so both screens lay out fields the same way.
        com.obvoto.careasy.earlywarning.rentplatform.activity.NoTaskDetailsActivity.showFields(this, (LinearLayout) findViewById(R.id.detail_layout), fields);
        noteEdit = findViewById(R.id.deal_note_edt);
        // This screen makes the note box and button visible. The no-task detail, which uses the
        // same layout, leaves them as the layout sets them.
        noteEdit.setVisibility(View.VISIBLE);
        View submit = findViewById(R.id.deal_submit_btn);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The note is trimmed, so one made only of spaces counts as empty and is refused.
        String note = noteEdit.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            showToast(getString(R.string.warning_deal_input_hint));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", warn.getId());
        params.put("carNo", warn.getCarno());
        params.put("terminalId", warn.getTerminalId());
        params.put("alarmRemark", note);
        // Name and phone come straight from the start extras, and are null if the caller passed
        // null.
        params.put("inspectName", getIntent().getStringExtra("inspectName"));
        params.put("inspectPhone", getIntent().getStringExtra("inspectPhone"));
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.handleTerminalWarnUrl, params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        if (!"success".equals(result.get("result"))) {
            showToast(String.valueOf(result.get("message")));
            return;
        }
        // Only a success gets here. A failure shows the message and keeps the screen and its note
        // for another try.
        EventBus.getDefault().post(new WarnListUpdateEvent());
        finish();
    }
}
