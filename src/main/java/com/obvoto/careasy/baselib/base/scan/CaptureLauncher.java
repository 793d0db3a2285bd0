/*
 * Opens the scan screen for a result, but only once camera and storage read permissions are
 * granted through PermissionHelper. The given Context is cast to Activity to call
 * startActivityForResult, and the caller's requestCode comes back with the result.
 */
package com.obvoto.careasy.baselib.base.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.library.utils.PermissionHelper;

/**
 * 申请相机及存储权限后打开扫码页面
 */
public class CaptureLauncher {

    public static void startCapture(final Context context, final int requestCode) {
        PermissionHelper.requestPermissions2(context, 1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        // Asks the scan screen to auto-enlarge.
                        intent.putExtra("autoEnlarged", true);
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }

                    // Denial does nothing, so the caller receives no result for requestCode.
                    @Override
                    public void onDenied() {
                    }
                });
    }
}
