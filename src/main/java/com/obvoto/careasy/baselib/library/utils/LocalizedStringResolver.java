/*
 * Maps a fixed set of string keys to Android string resources, so a caller holding a key as text
 * gets the text for the current locale from the given Context.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;

import com.obvoto.careasy.R;

public class LocalizedStringResolver {


    /**
     * Each listed key reads the resource of the same name. Any key not listed falls through the
     * switch, so the empty string is returned. A null key throws NullPointerException, because a
     * switch on a String calls its hashCode.
     */
    public static String getLocalizedStringByKey(String cardTypeCommon, Context context) {
        String msg = "";
        switch (cardTypeCommon) {
            case "wexinLogin":
                msg = context.getString(R.string.wexinLogin);
                break;
            case "weixinAuthorize":
                msg = context.getString(R.string.weixinAuthorize);
                break;
            case "forgetPwd_inputPhone":
                msg = context.getString(R.string.forgetPwd_inputPhone);
                break;
            case "forgetPwd_inputVerifyCode":
                msg = context.getString(R.string.forgetPwd_inputVerifyCode);
                break;
            case "forgetPwd_resetPwd":
                msg = context.getString(R.string.forgetPwd_resetPwd);
                break;

            case "regist_inputPhone":
                msg = context.getString(R.string.regist_inputPhone);
                break;
            case "regist_inputverifyCode":
                msg = context.getString(R.string.regist_inputverifyCode);
                break;
            case "regist_inputLoginPassWord":
                msg = context.getString(R.string.regist_inputLoginPassWord);
                break;
            case "joinCompany":
                msg = context.getString(R.string.joinCompany);
                break;
            case "joinCompany_scanCodeSuccess":
                msg = context.getString(R.string.joinCompany_scanCodeSuccess);
                break;
        }
        return msg;
    }
}
