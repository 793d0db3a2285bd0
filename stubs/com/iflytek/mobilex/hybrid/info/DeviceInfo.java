// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.mobilex.hybrid.info.DeviceInfo), a vendor class
// the tree names but does not hold: the device's make, model, system version and screen, which BasePlugin hands
// to JS as JSON.
package com.iflytek.mobilex.hybrid.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private String platform;
    private String manufacturer;
    private String model;
    private String osVersion;
    private int sdkInt;
    private int screenWidth;
    private int screenHeight;
    private float density;

    public static DeviceInfo getInstance(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.platform = "Android";
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        info.density = dm.density;
        return info;
    }
}
