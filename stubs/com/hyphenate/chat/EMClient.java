// Stand-in for the Hyphenate chat SDK client (com.hyphenate.chat.EMClient); the real SDK ships
// native libraries that can't load here. There is no chat server: login keeps the user name and
// succeeds, the chat manager sends nothing.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Keeps the user name as the logged-in user; the callback's onSuccess runs on the main looper. */
    public void login(String userName, String password, final EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            post(callback, false, "user name or password is empty");
            return;
        }
        currentUser = userName;
        post(callback, true, null);
    }

    /** Forgets the logged-in user; the callback's onSuccess runs on the main looper. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        post(callback, true, null);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    private static void post(final EMCallBack callback, final boolean success, final String error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onError(INVALID_USER_NAME_OR_PASSWORD, error);
                }
            }
        });
    }

    /** Error code handed to onError when login gets an empty user name or password. */
    public static final int INVALID_USER_NAME_OR_PASSWORD = 101;
}
