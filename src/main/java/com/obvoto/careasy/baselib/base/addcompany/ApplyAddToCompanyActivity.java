/*
 * Join-company screen that reads the stored checkStatus, organisation name and refuse reason from
 * "user_info_car" preferences and shows one of three panels: apply, pending or rejected. Either
 * button starts a QR scan with request code 1. The scan text is split on "=", and its second part
 * and optional third part go to a join screen, opened through an ARouter path or through
 * AddToCompanyActivity. A JoinSuccessOrgEvent from EventBus switches the screen to the pending
 * panel and saves WAITCHECK with the organisation name back to the same preferences. The EventBus
 * subscription is made in onCreate and removed in onDestroy.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.addcompany.bean.JoinSuccessOrgEvent;
import com.obvoto.careasy.baselib.base.scan.CaptureLauncher;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyAddToCompanyActivity extends BaseActivity implements View.OnClickListener {


    private SharedPreferences userInfoPrefs;
    private LinearLayout addLayout, checkingLayout, failedLayout;
    private RelativeLayout topLayout;
    //审核中的企业名称
    private TextView checkOrganNameView;
    //审核未通过的企业名称、未通过原因
    private TextView failedOrganNameView, failedReasonView;
    private BigButton reapplyButton;
    /**
     * Filled from the latest scan result and read by goToAddCompany.
     */
    private String scanResult = "", scanExtra = "";
    private String checkStatus, applyOrganName, refuseReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_applytocompany);
        // Paired with the unregister in onDestroy; without it onReceiveEvent never runs.
        EventBus.getDefault().register(this);
        initTitleBar();
        initPrefs();
        initView();
    }

    /**
     * Delivered on the main thread, so it can change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(JoinSuccessOrgEvent bean){
        showWaitCheck(bean.getOrganName());
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.joinCompany));
    }

    public static void start(Context context) {
        Intent launch = new Intent(context, ApplyAddToCompanyActivity.class);
        context.startActivity(launch);
    }

    private void initPrefs() {
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
    }


    private void initView() {
        ((Button) findViewById(R.id.addtocompamny)).setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        checkingLayout = (LinearLayout) findViewById(R.id.ll_add_checking);
        failedLayout = (LinearLayout) findViewById(R.id.ll_add_failed);
        checkOrganNameView = (TextView) findViewById(R.id.tv_add_check_organname);
        failedOrganNameView = (TextView) findViewById(R.id.tv_add_failed_organname);
        failedReasonView = (TextView) findViewById(R.id.tv_add_failed_reason);
        reapplyButton = (BigButton) findViewById(R.id.bt_readd);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topLayout.setVisibility(View.GONE);
        reapplyButton.setOnClickListener(this);
        checkStatus = userInfoPrefs.getString("checkStatus", "");
        applyOrganName = userInfoPrefs.getString("applyOrganName", "");
        refuseReason = userInfoPrefs.getString("refuseReason","");

        // The literal string "null" counts as no status, so such a user sees the apply panel.
        // Statuses other than WAITCHECK and REJECT leave all three panels as the layout defines
        // them.
        if (TextUtils.isEmpty(checkStatus) || TextUtils.equals("null", checkStatus)) {
            addLayout.setVisibility(View.VISIBLE);
            checkingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("WAITCHECK", checkStatus)) {
                checkingLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(applyOrganName) || TextUtils.equals("null", applyOrganName)) {
                    checkOrganNameView.setText(getString(R.string.add_check_msg1));
                } else {
                    checkOrganNameView.setText(getString(R.string.add_check_msg1) + applyOrganName);
                }
            } else if (TextUtils.equals("REJECT", checkStatus)) {//审核不通过

                failedLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(applyOrganName) || TextUtils.equals("null", applyOrganName)) {
                    // Without a stored name the text is just add_failed_msg1 followed by
                    // add_failed_msg2, with nothing between them.
                    failedOrganNameView.setText(getString(R.string.add_failed_msg1) + getString(R.string.add_failed_msg2));
                } else {
                    failedOrganNameView.setText(getString(R.string.add_failed_msg1) + applyOrganName + getString(R.string.add_failed_msg2));
                }
                if (TextUtils.isEmpty(refuseReason) || TextUtils.equals("null",refuseReason)){
                    failedReasonView.setText(getString(R.string.wu));
                }else {
                    failedReasonView.setText(refuseReason);
                }
            }
        }

    }


    @Override
    public void onClick(View view) {

        // Every click on either button leads to the same scan.
        startScan();
    }


    private void startScan() {
        StatService.onEvent(this, "joinCompany", LocalizedStringResolver.getLocalizedStringByKey("joinCompany", this));
        // Request code 1 must match the check in onActivityResult, or the result is ignored.
        CaptureLauncher.startCapture(this,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) { //RESULT_OK = -1
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    scanResult = bundle.getString("result");
                    if (TextUtils.isEmpty(scanResult)) {
                        return;
                    }
                    // For a result like "x=123=abc", scanResult becomes "123" and scanExtra
                    // becomes "abc". Text with no "=" makes split[1] throw, and the catch shows
                    // the scannoerror toast.
                    String[] split = scanResult.split("=");
                    scanResult = split[1];
                    scanExtra = "";
                    if (split.length>=3){
                        scanExtra = split[2];
                    }
                    goToAddCompany();
                } catch (Exception e) {
                    showToast(getString(R.string.scannoerror));
                }
            }


        }
    }

    private void goToAddCompany() {
        // The ARouter path receives only scanResult; scanExtra is passed only to
        // AddToCompanyActivity.
        if (CommonUtils.isNewOneKey()){
            ARouter.getInstance()
                    .build("/newonekey/maintab/NewOneKeyAddToCompanyActivity")
                    .withString("result", scanResult)
                    .navigation(ApplyAddToCompanyActivity.this);
        }else {
            AddToCompanyActivity.start(ApplyAddToCompanyActivity.this, scanResult,scanExtra, this);
        }
    }


    /**
     * 成功加入企业，申请中
     *
     * @param organName 企业名称
     */
    public void showWaitCheck(String organName) {

        checkingLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(organName) || TextUtils.equals("null", organName)) {
            checkOrganNameView.setText(getString(R.string.add_check_msg1));
        } else {
            checkOrganNameView.setText(getString(R.string.add_check_msg1) + organName);
        }

        // Updates both the field and the stored preferences, so the pending panel also appears the
        // next time the screen opens.
        checkStatus = "WAITCHECK";
        Map<String, String> info = new HashMap<>();
        info.put("checkStatus", "WAITCHECK");
        info.put("applyOrganName", organName);
        CommonUtils.saveToPreferences(this,info,"user_info_car");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
