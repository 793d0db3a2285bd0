/*
 * Shows the news guide screen, which sits between the travel guide and the personal-centre guide.
 * Continue opens the personal-centre screen with the same "wechat" flag, and skip and back end the
 * tour on the main screen. fromWechat is read from the intent in onCreate and decides whether the
 * main-screen bundle gets a wechatlogin entry. Every exit calls finish.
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
 * 用户引导页面，新闻
 */
public class GuideNewsActivity extends BaseActivity {

    private boolean fromWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = R.color.color_80;
        // Requested before super.onCreate and setContentView, because window features cannot be
        // added once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_general_user_news_activity);
        readIntentExtras();
        setupButtons();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromWechat = intent.getBooleanExtra("wechat", false);
    }

    /**
     * In the code shown, only the travel guide's continue handler calls this.
     */
    public static void launch(Activity activity, boolean fromwechat) {
        Intent intent = new Intent(activity, GuideNewsActivity.class);
        // Key must stay "wechat" to match what readIntentExtras reads.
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
                CommonUtils.startMainActivity(GuideNewsActivity.this, bundle, false);
                finish();
            }
        });

        TextView next = findViewById(R.id.tv_konw);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing fromWechat keeps the WeChat origin until the last screen, which adds it
                // to the main-screen bundle.
                GudiePersonalCentreActivity.launch(GuideNewsActivity.this, fromWechat);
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
        CommonUtils.startMainActivity(GuideNewsActivity.this, bundle, false);
        finish();
    }
}
