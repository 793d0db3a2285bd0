// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.h.i is the obfuscated Utils; d() = getSDKInt.
package com.github.mikephil.charting.h;

public class i {
    public static int d() {
        return com.github.mikephil.charting.utils.Utils.getSDKInt();
    }
}
