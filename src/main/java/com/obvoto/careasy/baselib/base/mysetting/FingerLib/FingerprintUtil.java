package com.obvoto.careasy.baselib.base.mysetting.FingerLib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page where the user enrols a fingerprint. The vendor variants open the same
 * page; when the system has no fingerprint page the security settings open.
 */
public class FingerprintUtil {

    public static void openFingerPrintSettingPage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && start(context, new Intent(Settings.ACTION_FINGERPRINT_ENROLL))) {
            return;
        }
        openSystemSettingPage(context);
    }

    public static void openXiaomiFingerPrintSettingPage(Context context) {
        openFingerPrintSettingPage(context);
    }

    public static void openOppoFingerPrintSettingPage(Context context) {
        openFingerPrintSettingPage(context);
    }

    public static void openSystemSettingPage(Context context) {
        if (!start(context, new Intent(Settings.ACTION_SECURITY_SETTINGS))) {
            start(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
