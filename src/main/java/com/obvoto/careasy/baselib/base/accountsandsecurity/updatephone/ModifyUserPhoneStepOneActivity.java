/*
 * First step of changing the bound phone number. It shows the current number, read from the
 * "user_info_car" preferences under "phone", and its button opens step two.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * 换绑手机号第一步
 */
public class ModifyUserPhoneStepOneActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.bt_modify_phone)
    BigButton btModifyPhone;

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_modify_phone_stepone);
        // Binding has to follow setContentView and precede showCurrentPhone, which writes into
        // tvPhone.
        ButterKnife.bind(this);
        initTitleBar();
        showCurrentPhone();
    }

    private void showCurrentPhone() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info_car",MODE_PRIVATE);

        // A missing key gives an empty string, shown as a blank number; step three reads the same
        // key as the old number.
        String mPhone = sharedPreferences.getString("phone", "");
        tvPhone.setText(mPhone);
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.bind_phone));
    }

    /**
     * Called through the debouncing listener that the binding class installs.
     */
    @OnClick(R.id.bt_modify_phone)
    public void onClick() {
        openStepTwo();
    }

    /**
     * 打开第二步
     */
    private void openStepTwo() {
        Intent intent = new Intent(this, ModifyUserPhoneStepTwoActivity.class);
        startActivity(intent);
    }

}
