/*
 * A system settings screen with three entries: default security settings, message notifications
 * and logout. onCreate binds the views and reads the login flag and organ id from the
 * user_info_car preferences. It then builds the two helpers that the logout dialog's buttons rely
 * on, so those buttons depend on onCreate having finished. Every entry requires the stored login
 * flag to be "true"; otherwise it toasts a login hint and opens LoginMainActivity. The logout
 * dialog offers two routes, full logout or account switch, and both end by clearing the cached
 * settings and the method channel.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.udesk.UdeskSDKManager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.DefaultSecuritySettingActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MessageNotifyActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.utils.OrganAffairsSwitchAccountUtils;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MySystemSettingMainActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private LinearLayout logoutLayout;
    /**
     * Read once in initViews; only the exact string "true" counts as logged in.
     */
    private String isLogin;
    private SharedPreferences userInfoPrefs;
    /**
     * Must be non-blank for message notifications to open.
     */
    private String organId;
    LinearLayout securityLayout;
    LinearLayout messageNotifyLayout;

    private OrganAffairsSwitchAccountUtils switchAccountUtils;
    private OrganSettingsUtils settingsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_my_system_setting);
        context = this;
        initTitleBar();
        initViews();
        initUtils();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both helpers are used only from the logout dialog's buttons.
     */
    private void initUtils() {

        //切换用户工具类
        switchAccountUtils = new OrganAffairsSwitchAccountUtils(context);

        // Bound to the main_page_index settings, which both logout routes clear.
        settingsUtils = new OrganSettingsUtils(context, "main_page_index");
    }


    private void initViews() {
        userInfoPrefs = CommonUtils.getUserPrefs(this, "user_info_car");
        isLogin = userInfoPrefs.getString("islogin", "false");
        organId = userInfoPrefs.getString("organid", "");

        securityLayout = (LinearLayout) findViewById(R.id.ll_security_setting);
        securityLayout.setOnClickListener(this);

        messageNotifyLayout = (LinearLayout) findViewById(R.id.ll_message_notify);
        messageNotifyLayout.setOnClickListener(this);

        logoutLayout = (LinearLayout) findViewById(R.id.logout_ll);
        logoutLayout.setOnClickListener(this);

        //根据登录状态显示是否可注销
        if (!JsonUtils.isBlank(isLogin) && "true".equals(isLogin)) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }

    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper
                .bindTitleBar(
                        this,
                        getString(R.string.organaffairs_system_setting)
        );

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 默认登录选项
        if (R.id.ll_security_setting == id) {
            // A logged-out user gets a toast and the login screen instead of the security page.
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                startActivity(new Intent(context, DefaultSecuritySettingActivity.class));
            }
        }
        //消息通知
        else if (R.id.ll_message_notify == id) {
            openMessageNotify();
        }
        //退出登陆
        else if (id == R.id.logout_ll) {
            if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
                showToast(getString(R.string.loginfirst));
                openActivity(LoginMainActivity.class);
            } else {
                // Builds the logout dialog from car_easy_logout; its two buttons give a full
                // logout or an account switch.
                final Dialog dialog = CommonUtils.createDialog(this, View.inflate(this, R.layout.car_easy_logout, null));
                final Button confirmBt = (Button) dialog.findViewById(R.id.bt_confirm);
                final Button switchBt = (Button) dialog.findViewById(R.id.bt_switch);
                confirmBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Full logout dismisses the dialog first. It then resets the in-app badge
                        // count to 0 and the launcher badge, leaves chat, drops the SDK's XMPP
                        // connection, logs out the account and finally clears the cached settings.
                        dialog.dismiss();
                        BadgeCountStore.getInstance().setCount(0);
                        //小米机型不重置桌面角标
                        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            ShortcutBadger.removeCount(getApplicationContext());
                        }
                        //退出聊天登录
                        ChatManager.getInstance().logout(true, null);
                        // Disconnects only when the SDK manager instance is non-null, and skips
                        // the step otherwise.
                        if (UdeskSDKManager.getInstance() != null) {
                            UdeskSDKManager.getInstance().disConnectXmpp();
                        }
                        LogoutUtil.logout(context, true);
                        //清除设置缓存
                        settingsUtils.clear();
                        JumpUtils.clearMethodChannel();
                    }
                });

                switchBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The account switch skips the badge and chat teardown of the full logout
                        // and hands over to switchAccountUtils instead.
                        switchAccountUtils.logout();
                        //清除设置缓存
                        settingsUtils.clear();
                        JumpUtils.clearMethodChannel();
                    }
                });
            }
        }
    }

    /**
     * 消息通知
     */
    private void openMessageNotify() {
        // Two gates apply: login first, then a non-blank organ id. A logged-in user with no organ
        // id gets the addtocompany3 toast and stays here.
        if (TextUtils.isEmpty(isLogin) || !"true".equals(isLogin)) {
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        } else {
            if (!JsonUtils.isBlank(organId)) {
                startActivity(new Intent(context, MessageNotifyActivity.class));
            } else {
                showToast(getString(R.string.addtocompany3));
            }
        }
    }

}
