package com.obvoto.careasy.baselib.library.utils.badge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher badge count and where it last came from, kept across restarts.
 */
public class BadgeCountStore {

    private static BadgeCountStore instance;

    private final SharedPreferences prefs;

    private BadgeCountStore(Context context) {
        prefs = context.getSharedPreferences("badge_count", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new BadgeCountStore(context.getApplicationContext());
    }

    /** {@link #init} must have run (CarEasyApplication.onCreate). */
    public static BadgeCountStore getInstance() {
        return instance;
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    public void setCount(int count) {
        prefs.edit().putInt("count", count).apply();
    }

    public void setSource(String source) {
        prefs.edit().putString("source", source).apply();
    }
}
