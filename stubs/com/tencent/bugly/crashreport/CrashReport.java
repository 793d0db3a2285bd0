// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport), whose real
// artifact ships native libraries. Nothing is uploaded; it keeps whether reporting is on.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static Context appContext;
    private static boolean enabled = true;

    public static void initCrashReport(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void enableBugly(boolean enable) {
        enabled = enable;
    }
}
