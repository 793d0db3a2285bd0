package com.obvoto.careasy.baselib.base.chatui.db;

import com.obvoto.careasy.baselib.CarEasyApplication;

/**
 * The chat database's handle for the screens that log into the chat service: closeDb() closes the
 * open chat database before another user logs in (ChatDatabase opens it again when next asked).
 */
public class ChatDbHelper {

    private static final ChatDbHelper INSTANCE = new ChatDbHelper();

    public static ChatDbHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void closeDb() {
        if (CarEasyApplication.getAppContext() != null) {
            ChatDatabase.get(CarEasyApplication.getAppContext()).close();
        }
    }
}
