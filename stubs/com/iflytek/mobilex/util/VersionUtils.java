// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.util.VersionUtils), a vendor class the
// tree names but does not hold: the Croods version the app declares in its manifest meta-data
// "croods_version", 0 where it declares none.
package com.iflytek.mobilex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static int getCroodsVersion(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? 0 : ai.metaData.getInt("croods_version", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
