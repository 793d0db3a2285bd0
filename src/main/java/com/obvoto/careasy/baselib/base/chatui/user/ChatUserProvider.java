/*
 * Front for the chat contact list: init sets up Parse once, and loadFriends reads the stored auth
 * id and delegates to ChatFriendsManager, forwarding results only while the chat session is logged
 * in. A loading flag makes a second loadFriends call return at once while one is in flight; it is
 * cleared on success, on error or by reset.
 */
package com.obvoto.careasy.baselib.base.chatui.user;

import android.content.Context;

import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.chatui.connection.ChatConnectionManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class ChatUserProvider {
    protected Context context = null;
    private boolean initialized = false;
    private List<ChatManager.ChatUserEntry> contacts;
    /**
     * 当前登录的user
     */
    private EaseUser currentUser;
    
    
    private boolean loading = false;

    /**
     * Repeat calls return true without touching context, so the first Context passed is the one
     * kept.
     */
    public synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        this.context = context;
        ChatFriendsManager.getInstance().initParse(context);
        contacts = new ArrayList<>();
        initialized = true;
        return true;
    }

    /**
     * 开启后台线程进行数据载入
     */
    public void loadFriends(final EMValueCallBack<List<EaseUser>> callback) {
        if (loading) {
            return;
        }
        // Falls back to an empty auth id when none is stored; the request is still made.
        String authId= CommonUtils.getSharedPreferences(context,"user_info_car").getString("auth_id","");
        loading = true;
        ChatFriendsManager.getInstance().loadFriends(authId, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> mEaseUsers) {
                onFriendsLoaded(mEaseUsers);
            }

            public void onFriendsLoaded(List<EaseUser> mEaseUsers) {
                // 此处查询到的是好友列表数据，仅在仍处于登录状态时回调
                ChatUserProvider provider = ChatUserProvider.this;
                provider.loading = false;

                // Results that arrive after logout are dropped, and the caller's callback is not
                // invoked in that case.
                if (!ChatManager.getInstance().isLoggedIn()) {
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(mEaseUsers);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // Cleared before forwarding so the caller may retry from within onError.
                loading = false;
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }


        });

    }

    /**
     * Clearing loading lets a new loadFriends start even if an earlier request is still pending
     * and reports later.
     */
    public synchronized void reset() {
        loading = false;
        currentUser = null;

        ChatConnectionManager.getInstance().disconnect();
    }
}
