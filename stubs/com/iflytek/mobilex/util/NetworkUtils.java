// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.util.NetworkUtils), a vendor class the
// tree names but does not hold: names the active network ("WIFI", "MOBILE", ... or "NONE").
package com.iflytek.mobilex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static String getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
