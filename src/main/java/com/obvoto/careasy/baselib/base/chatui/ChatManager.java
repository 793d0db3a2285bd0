package com.obvoto.careasy.baselib.base.chatui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's side of the chat service: set up by CarEasyApplication with the application context and
 * by the splash screen with the main looper, on which chat events reach the screens.
 */
public class ChatManager {

    private static final ChatManager instance = new ChatManager();

    private Context context;
    private Handler handler;

    public static ChatManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Looper looper) {
        handler = new Handler(looper);
    }

    // ---- The logged-in chat user (main screens) ----

    private String currentUser;

    /** Keeps the IM id the app logs in to the chat service with. */
    public void setCurrentUser(String imUserId) {
        currentUser = imUserId;
    }

    /** The logged-in user as a chat user: IM id, name and head image of prefs user_info_car. */
    public com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel getUserModel(Context context) {
        android.content.SharedPreferences prefs = com.obvoto.careasy.baselib.library.utils.CommonUtils.getPrefs(context, "user_info_car");
        com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel user = new com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel();
        user.setEaseMobUserName(currentUser != null ? currentUser : prefs.getString("imUserId", null));
        user.setUsername(prefs.getString("username", ""));
        user.setHeadImg(prefs.getString("pic", ""));
        return user;
    }

    /** Keeps a chat user (name and head image for its IM id) in the chat database. */
    public void setUserModel(com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel user) {
        com.obvoto.careasy.baselib.base.chatui.db.UserDbHelper.save(user);
    }

    // ---- Chats and contacts (message screens) ----

    /** A chat user: IM id and name. */
    public static class ChatUserEntry {
        public String imUserId;
        public String name;
    }

    /** Logs out of the chat service; unbindToken also drops the push token on the real service. */
    public void logout(boolean unbindToken, com.hyphenate.EMCallBack callback) {
        com.hyphenate.chat.EMClient.getInstance().logout(unbindToken, callback);
    }

    /** Disconnects on sign-out: the same as logout. */
    public void disconnect(boolean unbindToken, com.hyphenate.EMCallBack callback) {
        logout(unbindToken, callback);
    }

    /** Logged in to the chat service (the chat login kept a user). */
    public boolean isLoggedIn() {
        return com.hyphenate.chat.EMClient.getInstance().getCurrentUser() != null;
    }

    public boolean isConnected() {
        return isLoggedIn() && com.obvoto.careasy.baselib.base.chatui.connection.ChatConnectionManager.getInstance().isConnected();
    }

    /** The IM id is the logged-in chat user's. */
    public boolean isCurrentUser(String imUserId) {
        return imUserId != null && imUserId.equals(com.hyphenate.chat.EMClient.getInstance().getCurrentUser());
    }

    public boolean isSelf(String imUserId) {
        return isCurrentUser(imUserId);
    }

    /** Opens the chat with a person (chatType 1) or a group (2). */
    public void startChat(Context context, String chatId, int chatType, String name) {
        com.obvoto.careasy.baselib.base.chatui.ChatHelper.getInstance().openChat(context, chatId, chatType, name);
    }

    /** Empties the messages of the chat with chatId (chatType 1 person, 2 group). */
    public void clearMessages(String chatId, int chatType) {
        if (context != null) {
            com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase.get(context).clearMessages(chatId);
        }
    }

    /**
     * Accepts a friend request of imUserId. The chat service stand-in keeps no contact lists, so
     * it always succeeds; the callback runs on the main looper.
     */
    public void addContact(String imUserId, final com.hyphenate.EMCallBack callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
