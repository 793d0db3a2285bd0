/*
 * Shows a help screen with two actions: a help request confirmed through a yes/no dialog, and an
 * alarm line reached through a call dialog. start puts the two IDs into the Intent, and initViews
 * reads them back, so the activity expects to be launched with those extras. A confirmed request
 * posts the stored auth ID together with orderAlarmId, and the reply arrives in onRequestComplete.
 * That method closes the screen only when the result is success. Both dialogs send their clicks
 * into the shared onClick by view ID, and onDestroy dismisses whichever dialogs are still held.
 */
package com.obvoto.careasy.personaltravel.alarm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.personaltravel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 求助页面：确认求助或拨打报警电话
 */

public class OnlineTravelScussActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private String logTag = OnlineTravelScussActivity.class.getSimpleName();
    //请求帮助
    private ImageView askForHelpView;
    //拨打报警电话
    private TextView askForAlarmView;
    //描述
    private TextView descView;
    //报警id
    private String alarmId;
    /**
     * Sent to the server under the key alarmId by submitAlarmRequest; null when the launching
     * Intent lacked the orderAlarmId extra.
     */
    private String orderAlarmId;
    /**
     * A new dialog replaces this on every alarm-line tap; only the latest one is dismissed by
     * onClick and onDestroy.
     */
    private Dialog callDialog;
    /**
     * Rebuilt on every help tap; the confirm and cancel handlers and onDestroy all act on the
     * latest instance.
     */
    private Dialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_online_for_help_scuss_activity);
        initTitle();
        initViews();
        setListeners();
    }

    /**
     * The extra keys here must match the ones read in initViews; renaming one side alone leaves
     * the fields null.
     */
    public static void start(Context context, String alarmId, String orderAlarmId) {
        Intent intent = new Intent(context, OnlineTravelScussActivity.class);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("orderAlarmId", orderAlarmId);
        context.startActivity(intent);
    }

    private void setListeners() {
        askForHelpView.setOnClickListener(this);
        askForAlarmView.setOnClickListener(this);
    }

    private void initViews() {
        askForHelpView = (ImageView) findViewById(R.id.iv_ask_for_help);
        askForAlarmView = (TextView) findViewById(R.id.tv_ask_for_alarm);
        descView = (TextView) findViewById(R.id.tv_desc_scuss);
        alarmId = getIntent().getStringExtra("alarmId");
        orderAlarmId=getIntent().getStringExtra("orderAlarmId");
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.message_for_help));
    }

    @Override
    public void onClick(View view) {
        // One ID chain serves the page's own two views and the call dialog's row and close icon,
        // since showCallDialog registers this same listener on them.
        int id = view.getId();
        if (id == R.id.iv_ask_for_help) {
            showCommonDialog();
        } else if (id == R.id.tv_ask_for_alarm) {
            showCallDialog();
        } else if (id == R.id.ll_call_help) {
            // callDialog is null only if the call dialog was never built; it is dismissed before
            // the dialer opens.
            if (callDialog != null) {
                callDialog.dismiss();
                callPhone();
            }
        } else if (id == R.id.iv_cancle_call) {
            if (callDialog != null) {
                callDialog.dismiss();
            }
        }
    }

    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number from the call_phone string filled in but
        // does not place the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + getResources().getString(R.string.call_phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 呼叫帮助
     */
    private void showCallDialog() {
        // A fresh view and dialog are inflated on each tap, and the new one overwrites the
        // previous callDialog reference.
        View dialogView = View.inflate(this, R.layout.car_easy_call_warn_dialog, null);
        callDialog = CommonUtils.createDialog(this, dialogView, 1, 0.5f);
        callDialog.setCancelable(true);
        callDialog.setCanceledOnTouchOutside(true);
        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.ll_call_help);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_cancle_call);
        // Both targets reuse the activity's onClick, which tells them apart by their IDs.
        linearLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * 请求帮助
     */
    private void showCommonDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        commonDialog = CommonUtils.createDialog(this, dialogView, 1, 0.5f);
        TextView contentView = (TextView) dialogView.findViewById(R.id.tv_content);
        Button cancelButton = (Button) dialogView.findViewById(R.id.bt_cancle);
        Button sureButton = (Button) dialogView.findViewById(R.id.bt_sure);
        contentView.setText(R.string.isSave);
        // The dialog is dismissed first, then the request is sent; its reply comes back later
        // through onRequestComplete.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                submitAlarmRequest();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
    }

    //提交求助请求
    private void submitAlarmRequest() {
        // If no auth_id is stored in user_info_car, an empty string is sent.
        String authId = CommonUtils.getPreferences(this, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("alarmId", orderAlarmId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.passengerConfirmSecurityUrl,
                params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> inputMap) {
        try {
            if (map != null) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                LogUtils.logLongInfo(logTag, map.toString());
                // Only the exact text success counts. For example, result fail with message busy
                // shows busy and keeps the screen open. A missing message or the literal text null
                // falls through to the generic system error.
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                    CommonUtils.showToast(this, message);
                    finish();
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(this, message);
                } else {
                    CommonUtils.showToast(this, getString(R.string.system_error));
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.system_error));
            }
        } catch (Exception e) {
            // A result or message that is not a String makes the casts throw, which lands here and
            // shows the generic error.
            e.printStackTrace();
            CommonUtils.showToast(this, getString(R.string.system_error));
        }

    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before super.onDestroy so no dialog window outlives the
        // activity, and the references are dropped.
        if (callDialog != null) {
            callDialog.dismiss();
            callDialog = null;
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        super.onDestroy();
    }
}
