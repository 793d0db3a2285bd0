/*
 * Shows one guide screen and decides where the user goes next. The skip control and the back key
 * both end the tour on the main screen, while the continue control opens the travel guide. The
 * boolean "wechat" extra, false when absent, is stored in fromWechat in onCreate and passed on at
 * every exit. Each exit calls finish, so this screen does not stay on the back stack.
 */
package com.obvoto.careasy.baselib.base.guide;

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

public class GudieAuditorWorkBenchActivity extends BaseActivity {

    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_guide_auditor_workbench_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    private void setupButtons() {
        TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Skip and back build the same bundle: flag=fromlogin always, plus
                // wechat=wechatlogin only when fromWechat is true, so the main screen is entered
                // the same way from either.
                bundle.putString("flag", "fromlogin");
                if(fromWechat){
                    bundle.putString("wechat","wechatlogin");
                }
                CommonUtils.startMainActivity(GudieAuditorWorkBenchActivity.this,bundle,false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                GuideTravelActivity.launch(GudieAuditorWorkBenchActivity.this,fromWechat);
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
