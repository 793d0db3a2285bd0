package com.obvoto.careasy.baselib.base.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat data kept on the phone: the chat users (IM id, name, avatar) and the conversations the
 * user opened (IM id of the person or group, chat type, name, last message, time).
 */
public class ChatDatabase extends SQLiteOpenHelper {

    private static final String NAME = "chat.db";
    private static ChatDatabase instance;

    /** One conversation of the conversation list. */
    public static class Conversation {
        public String chatId;
        public int chatType;
        public String name;
        public String lastMessage;
        public long time;
    }

    public static synchronized ChatDatabase get(Context context) {
        if (instance == null) {
            instance = new ChatDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private ChatDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (im_user_id TEXT PRIMARY KEY, user_name TEXT, head_img TEXT)");
        db.execSQL("CREATE TABLE conversations (chat_id TEXT PRIMARY KEY, chat_type INTEGER, name TEXT,"
                + " last_message TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveUser(String imUserId, String userName, String headImg) {
        ContentValues values = new ContentValues();
        values.put("im_user_id", imUserId);
        values.put("user_name", userName);
        values.put("head_img", headImg);
        getWritableDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The user name kept for an IM id, or null. */
    public String findUserName(String imUserId) {
        Cursor c = getReadableDatabase().query("users", new String[]{"user_name"}, "im_user_id = ?",
                new String[]{imUserId}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Keeps the conversation (a new one, or the same one moved to the top with the new name). */
    public void touchConversation(String chatId, int chatType, String name) {
        ContentValues values = new ContentValues();
        values.put("chat_type", chatType);
        values.put("name", name);
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update("conversations", values, "chat_id = ?", new String[]{chatId}) == 0) {
            values.put("chat_id", chatId);
            values.put("last_message", "");
            db.insert("conversations", null, values);
        }
    }

    /** Empties the messages of a conversation; the conversation stays in the list. */
    public void clearMessages(String chatId) {
        ContentValues values = new ContentValues();
        values.put("last_message", "");
        getWritableDatabase().update("conversations", values, "chat_id = ?", new String[]{chatId});
    }

    /** The conversations, the latest first. */
    public List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("conversations",
                new String[]{"chat_id", "chat_type", "name", "last_message", "time"}, null, null, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.chatId = c.getString(0);
                conversation.chatType = c.getInt(1);
                conversation.name = c.getString(2);
                conversation.lastMessage = c.getString(3);
                conversation.time = c.getLong(4);
                list.add(conversation);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
