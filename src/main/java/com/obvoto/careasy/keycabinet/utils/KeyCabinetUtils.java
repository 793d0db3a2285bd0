package com.obvoto.careasy.keycabinet.utils;

import android.content.Context;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * The key cabinet switch of the user's organ (saved at login), which also allows opening a door
 * from the app and shows the remote-opening history.
 */
public class KeyCabinetUtils {

    private KeyCabinetUtils() {
    }

    public static boolean isEnabled(Context context) {
        return CommonUtils.isKeyCabinetEnabled();
    }

    /** True shows a door's open button (the callers' name says the opposite). */
    public static boolean isHideOpenButton(Context context) {
        return isEnabled(context);
    }
}
