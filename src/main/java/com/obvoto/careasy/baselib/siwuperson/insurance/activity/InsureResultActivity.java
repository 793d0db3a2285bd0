/*
 * Shows the success state of an insurance submission, then tears down the insurance flow. onCreate
 * swaps the form layout for the result layout and sets the title. It then posts a one-second
 * delayed task that asks AppExitManager to finish each screen of the flow, this one included.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;

/**
 * 投保成功页面（延时关闭投保流程中打开过的车险界面）
 */
public class InsureResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_detail);
        showResultLayout();
        initTitleBar();
        closeAfterDelay();
    }
    private void closeAfterDelay() {
        // Created in onCreate, the Handler runs this task on the main thread after 1000 ms, so the
        // result stays visible briefly before the screens close.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                /*
                 * 关闭投保流程中的所有页面
                 */
                AppExitManager.getInstance().finishActivity(InsuranceCorpActivity.class);
                AppExitManager.getInstance().finishActivity(InsureDetailActivity.class);
                AppExitManager.getInstance().finishActivity(InsureActivity.class);
                AppExitManager.getInstance().finishActivity(InsureForOtherActivity.class);
                AppExitManager.getInstance().finishActivity(InsureResultActivity.class);


            }
        }, 1000);
    }
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "投保成功");
    }
    private void showResultLayout() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        LinearLayout resultDetailLayout = (LinearLayout) findViewById(R.id.ll_result);
        // INVISIBLE rather than GONE keeps the form's space while only the result block shows.
        contentLayout.setVisibility(View.INVISIBLE);
        resultDetailLayout.setVisibility(View.VISIBLE);
    }
}
