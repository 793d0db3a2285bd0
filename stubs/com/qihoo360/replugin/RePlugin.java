// Stand-in for the RePlugin plug-in loader (com.qihoo360.replugin.RePlugin). No plug-in can be
// installed here: every plug-in reads as not installed, and starting one does nothing.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo360.loader2.n;
import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    /** Not installed: no plug-in file can be loaded by the stand-in. */
    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean preload(PluginInfo info) {
        return false;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    /** -1: the plug-in is not installed. */
    public static int getPluginVersion(String pluginName) {
        return -1;
    }

    public static Intent createIntent(String pluginName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pluginName, activityName));
        return intent;
    }

    /** False: the plug-in that holds the activity is not installed. */
    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    /** The host application's hooks (the obfuscated RePlugin.App). */
    public static class a_2 {
        private static e config;

        /** attachBaseContext: keeps the host application and its configuration. */
        public static void a(Application application, e configuration) {
            n.a(application);
            config = configuration;
        }

        /** onCreate. */
        public static void a() {
        }

        /** onLowMemory. */
        public static void b() {
        }

        /** onTrimMemory. */
        public static void a(int level) {
        }

        /** onConfigurationChanged. */
        public static void a(Configuration newConfig) {
        }
    }
}
