package com.obvoto.careasy.baselib.base.chatui.db;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;

/**
 * Keeps the chat users (friends loaded from the server) in the chat database, so the chat screens
 * can show names for IM ids.
 */
public class UserDbHelper {

    public static void save(UserApiModel user) {
        if (user == null || user.getEaseMobUserName() == null || CarEasyApplication.getAppContext() == null) {
            return;
        }
        ChatDatabase.get(CarEasyApplication.getAppContext())
                .saveUser(user.getEaseMobUserName(), user.getUsername(), user.getHeadImg());
    }
}
