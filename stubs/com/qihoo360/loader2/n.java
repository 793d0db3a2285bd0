// Stand-in for the RePlugin plug-in loader's host-context holder (com.qihoo360.loader2.n, obfuscated):
// gives back the host application context that RePlugin.a_2.a(Application, e) handed in.
package com.qihoo360.loader2;

import android.content.Context;

public class n {
    private static Context context;

    public static void a(Context hostContext) {
        context = hostContext;
    }

    public static Context a() {
        return context;
    }
}
