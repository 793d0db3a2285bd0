package com.obvoto.careasy.baselib.siwuperson.travel.permission;

import android.app.Activity;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * Tells the user that a permission a screen asked for was refused.
 */
public final class TravelPermissionHelper {

    private TravelPermissionHelper() {
    }

    public static void showPermissionDenied(Activity activity) {
        CommonUtils.showToast(activity, com.obvoto.careasy.R.string.permission_denied_tip);
    }
}
