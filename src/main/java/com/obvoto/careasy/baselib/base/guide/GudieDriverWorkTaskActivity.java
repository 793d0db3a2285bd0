/*
 * Shows the driver task guide, the branch point of the guided tour. Continue reads the isdiaodu
 * entry from the user_info_car preferences: the value YES opens the dispatcher workbench guide,
 * and anything else opens the travel guide and finishes this screen. Skip and back end the tour on
 * the main screen with the same bundle, which carries wechatlogin only when the "wechat" extra
 * read in onCreate was true.
 */
package com.obvoto.careasy.baselib.base.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
public class GudieDriverWorkTaskActivity extends BaseActivity {

    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_guide_driver_task_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GudieDriverWorkTaskActivity.class);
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
                CommonUtils.startMainActivity(GudieDriverWorkTaskActivity.this, bundle, false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preferences are read at click time, not in onCreate, so the value stored
                // when continue is pressed is the one used.
                SharedPreferences sharedPreferences = CommonUtils.getUserPrefs(GudieDriverWorkTaskActivity.this,"user_info_car");
                // A missing entry falls back to NO, which routes to the travel guide.
                String isDiaoDu = sharedPreferences.getString("isdiaodu","NO");
                // 调度员继续进入调度工作台引导
                if("YES".equals(isDiaoDu)){
                    GudieDispatcherWorkBenchActivity.launch(GudieDriverWorkTaskActivity.this, fromWechat);
                }else {
                    // Non-dispatchers skip the dispatcher screens and join the common travel, news
                    // and personal-centre sequence.
                    GuideTravelActivity.launch(GudieDriverWorkTaskActivity.this, fromWechat);
                    finish();
                }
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
        CommonUtils.startMainActivity(GudieDriverWorkTaskActivity.this, bundle, false);
        finish();
    }
}
