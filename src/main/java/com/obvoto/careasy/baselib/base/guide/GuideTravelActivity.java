/*
 * Shows the travel guide screen, where every role's path joins: the auditor guide, the dispatcher
 * task guide and the non-dispatcher driver branch all launch it. Continue opens the news guide,
 * and skip and back end the tour on the main screen. The "wechat" extra read in onCreate is stored
 * in fromWechat and forwarded at every exit, and each exit finishes this screen.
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
 * 用户引导页面，出行
 */
public class GuideTravelActivity extends BaseActivity {

    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_general_user_travle_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    /**
     * Called from three guide screens; each passes its own fromWechat, so the value carries
     * through the tour.
     */
    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GuideTravelActivity.class);
        intent.putExtra("wechat", fromwechat);
        activity.startActivity(intent);
    }

    private void setupButtons() {
        TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // flag=fromlogin is set on every main-screen exit; wechat=wechatlogin is added
                // only when fromWechat is true, otherwise the key is absent.
                bundle.putString("flag", "fromlogin");
                if (fromWechat) {
                    bundle.putString("wechat", "wechatlogin");
                }
                CommonUtils.startMainActivity(GuideTravelActivity.this, bundle, false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuideNewsActivity.launch(GuideTravelActivity.this, fromWechat);
                finish();
            }
        });
    }

    /**
     * 对应引导界面来说，拦截退出，进入首页
     */
    @Override
    public void onBackPressed() {
        // Back is handled like skip and never returns to an earlier guide screen; finish removes
        // this one.
        Bundle bundle = new Bundle();
        bundle.putString("flag", "fromlogin");
        if (fromWechat) {
            bundle.putString("wechat", "wechatlogin");
        }
        CommonUtils.startMainActivity(GuideTravelActivity.this, bundle, false);
        finish();
    }
}
