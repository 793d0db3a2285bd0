package com.obvoto.careasy.baselib.siwuperson.login;

import android.app.Activity;
import android.content.Intent;

import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * The login check of the personal (siwu) screens: whether a user is logged in, and the way to the
 * login screen.
 */
public final class SiwuPersonHelper {

    private SiwuPersonHelper() {
    }

    public static boolean isLogin(Activity activity) {
        return CommonUtils.isLogin();
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginMainActivity.class));
    }
}
