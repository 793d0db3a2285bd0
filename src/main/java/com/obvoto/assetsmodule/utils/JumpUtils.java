/*
 * Maps a push code to one asset Activity class and starts it with an int extra "From": 1 or 2 for
 * the two custody list codes, 0 for every other known code. An unknown code starts nothing. The
 * Context given to the constructor is kept and used to launch every screen.
 */
package com.obvoto.assetsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.obvoto.assetsmodule.activity.AssetsDataMonitorActivity;
import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.assetsmodule.activity.AssetsOrganDataMonitorActivity;
import com.obvoto.assetsmodule.activity.InvalidWarningActivity;
import com.obvoto.assetsmodule.activity.MaintenanceWarningActivity;
import com.obvoto.assetsmodule.activity.RepairManagementActivity;
import com.obvoto.assetsmodule.activity.ScrapManagementActivity;
import com.obvoto.assetsmodule.scan.CaptureActivityNew;

/**
 * Opens the asset screen that a message's push code names, as a tap on the same push does:
 * 4000/4001 the custody lists (From 1/2), 4002 the scanner, 4003/4008 the data monitors,
 * 4004/4005 the maintenance/invalid warnings, 4006/4007 the repair/scrap management.
 */
public class JumpUtils {

    private final Context context;

    public JumpUtils(Context context) {
        this.context = context;
    }

    public void navigateByCode(String code) {
        Class<?> target;
        // Default for codes that set no list mode, so every started screen still receives a "From"
        // extra.
        int from = 0;
        // code must not be null, since a switch on a null String throws NullPointerException.
        switch (code) {
            case "4000":
                target = AssetsMainActivity.class;
                from = 1;
                break;
            case "4001":
                target = AssetsMainActivity.class;
                from = 2;
                break;
            case "4002":
                target = CaptureActivityNew.class;
                break;
            case "4003":
                target = AssetsDataMonitorActivity.class;
                break;
            case "4008":
                target = AssetsOrganDataMonitorActivity.class;
                break;
            case "4004":
                target = MaintenanceWarningActivity.class;
                break;
            case "4005":
                target = InvalidWarningActivity.class;
                break;
            case "4006":
                target = RepairManagementActivity.class;
                break;
            case "4007":
                target = ScrapManagementActivity.class;
                break;
            // Returns before any Intent is built, so an unrecognised code does nothing rather than
            // opening a default screen.
            default:
                return;
        }
        Intent intent = new Intent(context, target);
        // Example: code "4001" opens AssetsMainActivity with From 2; code "4003" opens
        // AssetsDataMonitorActivity with From 0.
        intent.putExtra("From", from);
        context.startActivity(intent);
    }
}
