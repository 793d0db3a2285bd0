package com.obvoto.careasy.baselib.siwuperson.travel.permission;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user that reading the contacts was refused, so the contact list can't be offered.
 */
public final class ContactPermissionHelper {

    private ContactPermissionHelper() {
    }

    public static void showPermissionDenied(Activity activity) {
        Toast.makeText(activity, "未获得通讯录权限，请在设置中开启后再选择联系人", Toast.LENGTH_SHORT).show();
    }
}
