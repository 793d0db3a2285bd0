/*
 * Shows the dispatcher workbench guide screen. Skip and back end the tour on the main screen, and
 * continue opens the dispatcher task guide through its launch helper. The boolean "wechat" extra
 * is read in onCreate into fromWechat and forwarded at every exit, either as the next screen's
 * "wechat" extra or as a wechatlogin entry in the main-screen bundle. Each exit calls finish.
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
public class GudieDispatcherWorkBenchActivity extends BaseActivity {

    /**
     * Defaults to false when the launching intent lacks the extra, for example if the screen is
     * started without launch.
     */
    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_guide_dispatcher_workbench_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    /**
     * Entry point used by the driver task guide for dispatchers; the extra key must match what
     * readIntentExtras reads.
     */
    public static void launch(Activity activity,boolean fromwechat){
        Intent intent = new Intent(activity,GudieDispatcherWorkBenchActivity.class);
        intent.putExtra("wechat",fromwechat);
        activity.startActivity(intent);
    }

    private void setupButtons() {
        TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", "fromlogin");
                if(fromWechat){
                    bundle.putString("wechat","wechatlogin");
                }
                CommonUtils.startMainActivity(GudieDispatcherWorkBenchActivity.this,bundle,false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dispatcher task screen reads the same extra, so the WeChat origin carries
                // through the whole chain.
                GudieDispatcherWorkTaskActivity.launch(GudieDispatcherWorkBenchActivity.this,fromWechat);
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
        if(fromWechat){
            bundle.putString("wechat","wechatlogin");
        }
        CommonUtils.startMainActivity(this,bundle,false);
        finish();
    }
}
