/*
 * Shows the user's phone number from the "user_info_car" preferences and offers two rows, one to
 * change the phone number and one to change the login password. In one-key mode the password row
 * is hidden, and the phone row opens a screen by ARouter path instead of the local step-one
 * activity. Clicks from both rows reach the single onClick, which dispatches by view id.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone.ModifyUserPhoneStepOneActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.updatepsw.ModifyLoginPasswordActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

/**
 * 账号与安全
 */
public class AccountAndSecurityActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_account_and_security);
        // Binding must follow setContentView so the views exist, and must precede the calls below,
        // which use tvPhone and rlPassword.
        ButterKnife.bind(this);
        initTitleBar();
        showAccountInfo();
    }

    private void showAccountInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info_car", MODE_PRIVATE);

        // An absent key yields an empty string, so the row shows blank rather than failing.
        String mPhone = sharedPreferences.getString("phone", "");
        tvPhone.setText(StringDisplayUtil.nullToEmpty(mPhone));
        // Uses the same mode check as openPhoneModify, so in one-key mode this screen offers no
        // way to the password page.
        if (CommonUtils.isOneKeyMode()) {
            rlPassword.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.account_and_security));
    }

    @OnClick({R.id.rl_phone, R.id.rl_password})
    @Override
    public void onClick(View v) {
        // Both ids reach here through the ButterKnife binding; any other id does nothing.
        int i = v.getId();
        if (i == R.id.rl_phone) {
            openPhoneModify();

        } else if (i == R.id.rl_password) {
            openPasswordModify();

        }
    }

    /**
     * 打开修改密码页面
     */
    private void openPasswordModify() {
        Intent intent = new Intent(this, ModifyLoginPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 打开换绑手机号页面
     */
    private void openPhoneModify() {
        if (CommonUtils.isOneKeyMode()) {
            ARouter.getInstance().build("/newonekey/maintab/NewOneKeyModifyUserPhoneStepOneActivity").navigation(AccountAndSecurityActivity.this);
        } else {
            Intent intent = new Intent(this, ModifyUserPhoneStepOneActivity.class);
            startActivity(intent);

        }
    }

}
