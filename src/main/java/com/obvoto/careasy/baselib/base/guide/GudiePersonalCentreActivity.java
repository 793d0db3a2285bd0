/*
 * Shows the personal-centre guide, the last screen of the tour; unlike the other guide screens,
 * its continue control also goes to the main screen. Skip, continue and back all build the same
 * bundle: flag=fromlogin, plus wechat=wechatlogin when the "wechat" extra read in onCreate was
 * true. Each passes it to CommonUtils.startMainActivity and then calls finish.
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
public class GudiePersonalCentreActivity extends BaseActivity {

    /**
     * Filled once from the intent in onCreate; false if the extra is missing.
     */
    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // setupButtons needs this layout to contain tv_skip and tv_konw; findViewById returns null
        // for a missing id, and the setOnClickListener call after it would then throw.
        setContentView(R.layout.car_easy_general_user_centers_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    /**
     * Called by the news guide's continue handler.
     */
    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GudiePersonalCentreActivity.class);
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
                CommonUtils.startMainActivity(GudiePersonalCentreActivity.this, bundle, false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Identical to the skip handler, since no further guide screen follows this one.
                Bundle bundle = new Bundle();
                bundle.putString("flag", "fromlogin");
                if (fromWechat) {
                    bundle.putString("wechat", "wechatlogin");
                }
                CommonUtils.startMainActivity(GudiePersonalCentreActivity.this, bundle, false);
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
        CommonUtils.startMainActivity(GudiePersonalCentreActivity.this, bundle, false);
        finish();
    }
}
