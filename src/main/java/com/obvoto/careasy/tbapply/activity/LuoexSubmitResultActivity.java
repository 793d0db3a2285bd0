package com.obvoto.careasy.tbapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.tbapply.R;

/**
 * Result page of a To-B application: tells whether the server took it. A self-drive or
 * time-share (green logistics) application that went through gets its own wording.
 */
public class LuoexSubmitResultActivity extends BaseActivity {

    /**
     * Shortcut for any application that is not self-drive: selfDriver is passed as false, so only
     * success and green choose the wording.
     */
    public static void start(Context context, boolean success, boolean green) {
        startWithSelfDriver(context, success, false, green);
    }

    public static void startWithSelfDriver(Context context, boolean success, boolean selfDriver, boolean green) {
        Intent intent = new Intent(context, LuoexSubmitResultActivity.class);
        intent.putExtra("success", success);
        intent.putExtra("selfDriver", selfDriver);
        intent.putExtra("green", green);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK on Android. Without it, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbapply_submit_result_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.tbapply_title));

        Intent intent = getIntent();
        boolean success = intent.getBooleanExtra("success", false);
        // Failure wording is the default. A missing success extra also reads as false and keeps
        // it.
        int text = R.string.tbapply_submit_failed;
        // The checks run in order, so self-drive beats green. For example, success true,
        // selfDriver true and green true gives the self-drive text. When success is false, both
        // flags are ignored.
        if (success && intent.getBooleanExtra("selfDriver", false)) {
            text = R.string.tbapply_submit_ok_self_driver;
        } else if (success && intent.getBooleanExtra("green", false)) {
            text = R.string.tbapply_submit_ok_green;
        } else if (success) {
            text = R.string.tbapply_submit_ok;
        }
        ((TextView) findViewById(R.id.tv_result)).setText(text);
        // The back button only closes this page and returns to whatever started it.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
