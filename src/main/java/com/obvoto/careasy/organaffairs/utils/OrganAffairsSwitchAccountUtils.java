/*
 * Logs the user out and sends them back to the login screen matching how they last signed in.
 * logout first resets the app icon badge, cancels HTTP calls, marks the session as logged out and
 * disconnects chat and customer-service links, then calls redirectToLogin. redirectToLogin reads
 * the saved login type and credentials from the user_info_car preferences and calls
 * loadFingerStatus, which stores the fingerprint flag in the s_fingerloginStatus field that the
 * redirect then checks.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.udesk.UdeskSDKManager;

import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.login.FaceLoginActivity;
import com.obvoto.careasy.baselib.base.login.FingerLoginActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DataSaveUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;
import com.obvoto.careasy.baselib.library.utils.badge.BadgeCountStore;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.qihoo360.loader2.n;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 切换账户的辅助类
 */

public class OrganAffairsSwitchAccountUtils {
    public Context context;
    /**
     * Set only by loadFingerStatus and kept between calls, so a lookup that finds no match leaves
     * the earlier value, or null on a new instance.
     */
    public String s_fingerloginStatus;

    public OrganAffairsSwitchAccountUtils(Context context){
        this.context=context;
    }

    public void logout() {
        BadgeCountStore.getInstance().setCount(0);
        // Clearing the launcher shortcut count is skipped when the manufacturer name equals
        // Xiaomi, ignoring case; the in-app badge store is reset either way.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.removeCount(n.a());
        }
        // Cancels the calls on the client's dispatcher so no pending response arrives after
        // logout.
        HttpUtils.getInstance().getClient().getDispatcher().cancelAll();

        LogoutUtil.setLoginState(context, false);
        ChatManager.getInstance().logout(true, null);
        if (UdeskSDKManager.getInstance() != null) {
            UdeskSDKManager.getInstance().disConnectXmpp();
        }
        redirectToLogin();
    }

    private void redirectToLogin() {
        String loginType;
        String s_currentPhone;
        String s_currentPassword;
        String s_currentusername;
        String s_currentoldAuth_id;
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(context, "user_info_car");
        // A missing login type falls back to AccountPasswordLogin; missing credentials fall back
        // to empty strings.
        loginType = sharedPreferences.getString("currentLoginType", "AccountPasswordLogin");
        s_currentPhone = sharedPreferences.getString("phone","");
        s_currentPassword = sharedPreferences.getString("password","");
        s_currentusername = sharedPreferences.getString("username","");
        s_currentoldAuth_id = sharedPreferences.getString("auth_id","");

        // Must run before the branch below, which depends on the flag it loads.
        loadFingerStatus(s_currentPhone);

        // If JsonUtils.isNullOrEmpty reports the stored type as empty, no screen is opened at all.
        if (!JsonUtils.isNullOrEmpty(loginType)) {
            if ("FingerLogin".equals(loginType)) {
                // Only the exact string false switches back to password login; a null status, as
                // when the phone had no saved record, still opens the fingerprint screen.
                if ("false".equals(s_fingerloginStatus)) {
                    //指纹登录状态为 false 时，改回账号密码登录
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("currentLoginType", "AccountPasswordLogin");
                    CommonUtils.savePreferences(context, stringMap, "user_info_car");
                    JumpUtils.startActivity(LoginMainActivity.class);
                    // Every branch keeps only LoginMainActivity open, even when the fingerprint or
                    // face screen is started.
                    AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
                } else {
                    //点进来之前的登录方式是指纹登录，则回退到指纹登录的界面
                    Intent intent_FingerLoginActivity = new Intent(context, FingerLoginActivity.class);
                    // The stored credentials go to the fingerprint screen along with the loaded
                    // status.
                    intent_FingerLoginActivity.putExtra("phone", s_currentPhone);
                    intent_FingerLoginActivity.putExtra("username", s_currentusername);
                    intent_FingerLoginActivity.putExtra("password", s_currentPassword);
                    intent_FingerLoginActivity.putExtra("auth_id", s_currentoldAuth_id);
                    intent_FingerLoginActivity.putExtra("fingerloginStatus", s_fingerloginStatus);
                    context.startActivity(intent_FingerLoginActivity);
                    AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
                }

            } else if ("FaceLogin".equals(loginType)) {
                //点进来之前的登录方式是人脸登录，则回退到人脸登录的界面
                Intent intent_FaceLoginActivity = new Intent(context, FaceLoginActivity.class);
                intent_FaceLoginActivity.putExtra("username", s_currentusername);
                intent_FaceLoginActivity.putExtra("phone", s_currentPhone);
                intent_FaceLoginActivity.putExtra("password", s_currentPassword);
                intent_FaceLoginActivity.putExtra("auth_id", s_currentoldAuth_id);
                intent_FaceLoginActivity.putExtra("fingerloginStatus", s_fingerloginStatus);
                context.startActivity(intent_FaceLoginActivity);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
            } else if ("AccountPasswordLogin".equals(loginType)) {
                //账号密码登录，则回到账号密码登录界面。
                JumpUtils.startActivity(LoginMainActivity.class);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
            }else {
                //其他登录方式也回到账号密码登录界面
                JumpUtils.startActivity(LoginMainActivity.class);
                AppExitManager.getInstance().finishAllExcept(LoginMainActivity.class);
            }
        }
    }

    /**
     * 初始化指纹登录次级信息
     */
    public void loadFingerStatus ( String s_currentPhone){
        // Looks for a saved entry whose key equals the phone number; its value must be a comma
        // list of exactly five fields, the first being the fingerprint status.
        DataSaveUtils dataSave = new DataSaveUtils(context);
        Map<String, ?> stringMap = dataSave.getAllData(context);
        if (null != stringMap && stringMap.size() > 0) {
            Set<String> keySet = stringMap.keySet();
            for (String key : keySet) {
                // An empty phone matches no key, so the field keeps its old value.
                if (!TextUtils.isEmpty(s_currentPhone)) {
                    if (s_currentPhone.equals(key)) {//账号本地存在
                        String value = String.valueOf(stringMap.get(key));
                        // The limit of -1 keeps trailing empty fields, so true,,,, still splits
                        // into five parts and yields status true; a value with four or six fields
                        // is skipped.
                        String[] split = value.split(",", -1);
                        if (null != split && split.length == 5) {

                            String fingerloginStatus = split[0];

                            s_fingerloginStatus = fingerloginStatus;
                            break;

                        }
                    }
                }

            }
        }
    }

}
