/*
 * Collects the five driving-licence fields, requires all of them to be non-blank, and posts them
 * with the stored auth id to the driver-card certification endpoint. launch is the entry point and
 * sets the appeal-hint flag that onCreate reads. onClick sends only the submit button to submit.
 * When the server answers "success", the screen opens the ID-card certification detail screen with
 * auth_type "driver" and closes itself. Any other answer shows the server's message if it sent
 * one.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Driving-licence certification: the user enters the licence's name, number, file number, class
 * and validity and submits them; a certified licence opens its detail page. Opened with
 * isShowAppealHint true (after a failed appeal) it shows the appeal hint.
 */
public class BasicInfoCertificationAuthDriverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound once in onCreate and read only by submit.
     */
    private EditText nameEdit, numberEdit, fileNumberEdit, classEdit, validDateEdit;

    public static void launch(Context context, boolean showAppealHint) {
        Intent intent = new Intent(context, BasicInfoCertificationAuthDriverActivity.class);
        intent.putExtra("isShowAppealHint", showAppealHint);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_basic_info_activity_ca_driver);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.driver_license_certification));
        nameEdit = (EditText) findViewById(R.id.et_driver_name);
        numberEdit = (EditText) findViewById(R.id.et_driver_license_number);
        fileNumberEdit = (EditText) findViewById(R.id.et_driver_file_number);
        classEdit = (EditText) findViewById(R.id.et_driver_auth_class);
        validDateEdit = (EditText) findViewById(R.id.et_driver_valid_date);
        TextView hint = (TextView) findViewById(R.id.tv_appeal_hint);
        // Without the extra the flag is false and the hint stays hidden.
        hint.setVisibility(getIntent().getBooleanExtra("isShowAppealHint", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_driver_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_driver_submit) {
            submit();
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        String fileNumber = fileNumberEdit.getText().toString().trim();
        String authClass = classEdit.getText().toString().trim();
        String validDate = validDateEdit.getText().toString().trim();
        // Every value is trimmed, so a field holding only spaces counts as missing. One toast
        // covers any missing field, and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || TextUtils.isEmpty(fileNumber)
                || TextUtils.isEmpty(authClass) || TextUtils.isEmpty(validDate)) {
            showToast(getString(R.string.driver_license_incomplete));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The auth id comes from the "user_info_car" preferences; a missing id is sent as an empty
        // string.
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        params.put("realName", name);
        params.put("licenseNumber", number);
        params.put("fileNumber", fileNumber);
        params.put("authClass", authClass);
        params.put("validDate", validDate);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                // Read before the branch but used only when the result is not "success".
                Object message = response.get("message");
                // "success".equals compares against whatever object the response holds, so
                // anything but the exact string "success" counts as failure. For example, result
                // "fail" with message "number invalid" shows that text. A failure without a
                // message shows nothing.
                if ("success".equals(response.get("result"))) {
                    Intent intent = new Intent(BasicInfoCertificationAuthDriverActivity.this,
                            BasicInfoCertificationAuthIdCardDetailActivity.class);
                    intent.putExtra("auth_type", "driver");
                    startActivity(intent);
                    // Closing this screen after opening the detail screen means Back does not
                    // return to the filled-in form.
                    finish();
                } else if (message != null) {
                    showToast(message.toString());
                }
            }
        });
        task.execute(ApiUrls.driverCardAuthUrl, params);
    }
}
