package com.obvoto.careasy.baselib.base.chatui;

import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.base.chatui.activity.ConversationListActivity;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase;

/**
 * Opens chats: the conversation is kept in the chat database (so it shows in the conversation
 * list) and the conversation list opens on it.
 */
public class ChatHelper {

    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_READ_ONLY = "readOnly";

    private static final ChatHelper instance = new ChatHelper();

    public static ChatHelper getInstance() {
        return instance;
    }

    /**
     * Opens the chat with a person (chatType 1) or a group (2). A group chat older than 24 hours
     * (expired) opens read-only.
     */
    public void openGroupChat(Context context, String chatId, int chatType, String name, boolean fromOrder, boolean expired) {
        ChatDatabase.get(context).touchConversation(chatId, chatType, name);
        Intent intent = new Intent(context, ConversationListActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_READ_ONLY, expired);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openChat(Context context, String chatId, int chatType, String name) {
        openGroupChat(context, chatId, chatType, name, false, false);
    }
}
