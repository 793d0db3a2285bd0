/*
 * Shows a static page after an appeal has been submitted; it only sets its layout and title.
 * AppealModifyInfoActivity opens it through start once a submission succeeds, and start adds no
 * extras, so the page needs no input.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity.authappeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * 申诉-唤醒页面
 */
public class AppealWakeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_setting_appeal_wake_activity);
        initTitleBar();
    }


    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, AppealWakeActivity.class);
        mContext.startActivity(mIntent);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(AppealWakeActivity.this, getString(R.string.setting_authappeal));
    }
}
