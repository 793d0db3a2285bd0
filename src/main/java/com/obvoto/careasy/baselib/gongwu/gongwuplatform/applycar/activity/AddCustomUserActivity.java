/*
 * Shows one form for a new passenger, with the customer company's name from the intent above it.
 * On confirm it checks the fields and returns them to the starting screen as the result. Nothing
 * is stored or sent from here.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

/**
 * Adds a person of the customer company (extras customId, customName) to the passengers: name,
 * phone and duty go back to the caller as userRealName, userPhone and userDuty.
 */
public class AddCustomUserActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText dutyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_activity_add_custom_user);
        ((TextView) findViewById(R.id.tv_custom_name)).setText(getIntent().getStringExtra("customName"));
        nameEdit = findViewById(R.id.et_user_name);
        phoneEdit = findViewById(R.id.et_user_phone);
        dutyEdit = findViewById(R.id.et_user_duty);
        // The confirm button is the only way to return a result; leaving by back returns none.
        findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only the first failed check shows its hint toast, and the screen stays open. The name must
     * be non-empty after trimming, and the trimmed phone must pass JsonUtils.isValidPhone. The
     * duty is not checked and may come back empty.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (name.isEmpty()) {
            showToast(R.string.add_custom_user_name_hint);
            return;
        }
        if (!JsonUtils.isValidPhone(phone)) {
            showToast(R.string.add_custom_user_phone_hint);
            return;
        }
        // The three values go back trimmed, with RESULT_OK. Calling finish right after hands the
        // result to the caller.
        setResult(RESULT_OK, new Intent().putExtra("userRealName", name).putExtra("userPhone", phone)
                .putExtra("userDuty", dutyEdit.getText().toString().trim()));
        finish();
    }
}
