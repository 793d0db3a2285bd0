/*
 * Shows a settings screen whose rows lead to account security, a contact-help page, an app
 * tutorial, the user agreement and an agency privacy policy. onCreate binds the title bar, looks
 * up the rows, decides which optional rows are visible and reads the login flag. Only after that
 * does it register this activity as the one click listener for every row. onClick reads the flag
 * again from the same preferences object and chooses a target screen by the clicked view's id;
 * open() lets other screens start it.
 */
package com.obvoto.careasy.baselib.base.save;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.accountsandsecurity.main.AccountAndSecurityActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.PolicyAgreementContentActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * Settings screen with entries for account security, help pages and agreements; account security
 * and contact help are gated on the login flag, which is read again on each click.
 */
public class SecurityCentreActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 注册页面 为您提供帮助页面 -- title
     */
    private LinearLayout helpAddContactsLayout;

    /**
     * 显示 注册页面 为您提供帮助页面
     */
    private LinearLayout showHelpAddContactsLayout;

    /**
     * 查看 APP 教程(帮助)
     */
    private LinearLayout helpTutorialLayout;

    /**
     * APP 用户服务协议 - 用户协议
     */
    private LinearLayout userAgreementLayout;

    /**
     * 机关隐私协议
     */
    private LinearLayout jiguanAgreementLayout;
    /**
     *账户及安全
     */
    private LinearLayout accountSecurityLayout;

    /**
     * Holds the raw stored string; only the exact value "true" counts as logged in.
     */
    private String loginStatus;
    /**
     * Assigned in initViews and reused by onClick, so initViews must run before any click.
     */
    private SharedPreferences userInfoPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById lookups search this layout.
        setContentView(R.layout.security_centre_activity);
        initTitleBar();
        initViews();
        // Called last because the listeners are set on fields that initViews assigns.
        setClickListeners();
    }

    private void setClickListeners() {
        accountSecurityLayout.setOnClickListener(this);
        helpAddContactsLayout.setOnClickListener(this);
        helpTutorialLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        jiguanAgreementLayout.setOnClickListener(this);
    }

    private void initViews() {
        // 账户及安全
        accountSecurityLayout = (LinearLayout) findViewById(R.id.account_and_security_ll);
        helpAddContactsLayout = (LinearLayout) findViewById(R.id.help_add_contacts);
        helpTutorialLayout = (LinearLayout) findViewById(R.id.help_tutorial);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        // The visibility switch below acts on this container, not on helpAddContactsLayout, which
        // keeps its click listener either way.
        showHelpAddContactsLayout = (LinearLayout) findViewById(R.id.show_help_add_contacts);
        jiguanAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement_jiguan);
        // 通用版里不显示注册页面中为你提供帮助页面，部分版本需要显示
        if (CommonUtils.isHelpContactsEnabled(this) || CommonUtils.isHelpContactsBuild()){
            // 显示注册页面为你提供帮助页面
            showHelpAddContactsLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no space in the layout.
            showHelpAddContactsLayout.setVisibility(View.GONE);
        }
        // 显示机关隐私协议
        if(CommonUtils.isAgencyPrivacyBuild()){
            jiguanAgreementLayout.setVisibility(View.VISIBLE);
        }else{
            jiguanAgreementLayout.setVisibility(View.GONE);
        }
        // The login flag is read from this named preferences file, so whatever writes "islogin"
        // must use the same name.
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        // Read here and again on each click, so a login completed after this screen opened is
        // seen; a missing key defaults to "false".
        loginStatus = userInfoPrefs.getString("islogin", "false");
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.security_centre));
    }

    @Override
    public void onClick(View v) {
        loginStatus = userInfoPrefs.getString("islogin", "false");
        if (v.getId() == R.id.account_and_security_ll){
            // Anything but the exact string passes this test as logged out: a stored "TRUE" or "1"
            // still shows the toast and opens login.
            if (TextUtils.isEmpty(loginStatus) || !"true".equals(loginStatus)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
                // Returning here keeps the target screen from opening on top of the login screen.
                return;
            }
            Intent intent = new Intent(this , AccountAndSecurityActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.help_add_contacts){
            if (TextUtils.isEmpty(loginStatus) || !"true".equals(loginStatus)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
                return;
            }
            // Same login gate as above; the string argument is passed to the navigator as it
            // stands.
            ActivityNavigator.getInstance().openOnlineTravelForHelp(this, "MianFragment");
        } else if(v.getId() == R.id.help_tutorial){
            ActivityNavigator.getInstance().openOnlineHelpTutorial(this);
        } else if(v.getId() == R.id.ll_user_agreement){
            ActivityNavigator.getInstance().openOnlineUserAgreement(this);
        }else if(v.getId() == R.id.ll_user_agreement_jiguan){
            // Titled with the privacy policy string; the page address is the configured resource
            // server base plus a fixed path.
            PolicyAgreementContentActivity.start(this,
                    getString(com.obvoto.careasy.baselib.R.string.privacypolicy),
                    ServerConfig.resourceServerUrl + "/app/page/jgswPrivacyPolicy.html");
        }
    }

    /**
     * Needs no extras, since the screen takes its state from preferences and build checks.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SecurityCentreActivity.class);
        context.startActivity(intent);
    }
}
