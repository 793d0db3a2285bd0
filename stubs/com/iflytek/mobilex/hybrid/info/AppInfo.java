// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.hybrid.info.AppInfo), a vendor class the
// tree names but does not hold: the app's name, package and version, which BasePlugin hands to JS as JSON.
package com.iflytek.mobilex.hybrid.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;

    public static AppInfo getInstance(Context context) {
        AppInfo info = new AppInfo();
        info.packageName = context.getPackageName();
        info.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionName = pi.versionName;
            info.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the running app always finds its own package
        }
        return info;
    }
}
