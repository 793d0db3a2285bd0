/*
 * Shows the driver workbench guide, the first screen of the driver path. Continue opens the driver
 * task guide, and skip and back leave the tour for the main screen. The "wechat" boolean extra
 * read in onCreate is kept in fromWechat and handed on at every exit, ending up as a wechatlogin
 * entry in the main-screen bundle when true. Each exit finishes this screen.
 */
package com.obvoto.careasy.baselib.base.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * 用户引导页面
 */
public class GudieDriverWorkBenchActivity extends BaseActivity {

    /**
     * False unless the launcher set the extra to true; it is read only inside the click and back
     * handlers.
     */
    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_guide_driver_workbench_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    /**
     * Static helper so callers put the extra under the key this screen reads instead of building
     * the intent themselves.
     */
    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GudieDriverWorkBenchActivity.class);
        intent.putExtra("wechat", fromwechat);
        activity.startActivity(intent);
    }

    private void setupButtons() {
        TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", "fromlogin");
                if (fromWechat) {
                    bundle.putString("wechat", "wechatlogin");
                }
                CommonUtils.startMainActivity(GudieDriverWorkBenchActivity.this, bundle, false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes fromWechat unchanged; the task screen then decides between the dispatcher
                // guide and the travel guide.
                GudieDriverWorkTaskActivity.launch(GudieDriverWorkBenchActivity.this, fromWechat);
                finish();
            }
        });
    }

    /**
     * 对应引导界面来说，拦截退出，进入首页
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "fromlogin");
        if (fromWechat) {
            bundle.putString("wechat", "wechatlogin");
        }
        CommonUtils.startMainActivity(GudieDriverWorkBenchActivity.this, bundle, false);
        finish();
    }
}
