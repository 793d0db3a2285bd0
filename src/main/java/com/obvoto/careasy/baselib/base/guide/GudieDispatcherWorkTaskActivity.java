/*
 * Shows the dispatcher task guide screen, reached from the dispatcher workbench guide. Continue
 * hands off to the travel guide, while skip and back end the tour on the main screen. fromWechat
 * is filled from the "wechat" extra in onCreate and decides whether the bundle for
 * CommonUtils.startMainActivity gets a wechatlogin entry. Every exit calls finish, so the guide
 * screens do not pile up behind the main screen.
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
public class GudieDispatcherWorkTaskActivity extends BaseActivity {

    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_guide_dispatcher_task_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GudieDispatcherWorkTaskActivity.class);
        // Key "wechat" must match the key read in readIntentExtras on every guide screen.
        intent.putExtra("wechat", fromwechat);
        activity.startActivity(intent);
    }

    private void setupButtons() {
        TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Example: when fromWechat is false the bundle holds only flag=fromlogin; when
                // true it also holds wechat=wechatlogin.
                bundle.putString("flag", "fromlogin");
                if(fromWechat){
                    bundle.putString("wechat","wechatlogin");
                }
                CommonUtils.startMainActivity(GudieDispatcherWorkTaskActivity.this,bundle,false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Dispatchers rejoin the common tour here, on the same travel screen that the
                // auditor path and the non-dispatcher driver path reach.
                GuideTravelActivity.launch(GudieDispatcherWorkTaskActivity.this,fromWechat);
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
