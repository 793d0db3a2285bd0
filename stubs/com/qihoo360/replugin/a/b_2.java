// Stand-in for the RePlugin plug-in loader's host-info helper (com.qihoo360.replugin.a.b_2,
// obfuscated): g() gives the host application's package name.
package com.qihoo360.replugin.a;

import android.content.Context;

import com.qihoo360.loader2.n;

public class b_2 {
    public static String g() {
        Context context = n.a();
        return context == null ? null : context.getPackageName();
    }
}
