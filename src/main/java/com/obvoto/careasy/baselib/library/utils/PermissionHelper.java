/*
 * Wraps runtime permission requests around one static pending slot: requestPermissions2 stores the
 * callback and asks only for permissions not yet held, and onRequestPermissionsResult later
 * resolves that callback. The Activity must forward its own onRequestPermissionsResult here, or
 * the callback never fires for requested permissions. Because the slot is static, a new request
 * replaces any earlier unanswered callback.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求辅助封装类
 * <p>
 * 该类提供了统一的权限请求和回调机制，简化权限申请流程。
 * </p>
 */
public class PermissionHelper {

    /**
     * 权限申请回调接口
     * <p>定义权限申请结果的回调方法</p>
     */
    public interface PermissionCallback {
        /**
         * 权限被授予时调用
         */
        void onGranted();

        /**
         * 权限被拒绝时调用
         */
        void onDenied();
    }

    /** 当前等待回调的权限请求码 */
    private static int pendingRequestCode = -1;

    /** 当前等待回调的权限申请回调 */
    private static PermissionCallback pendingCallback;

    /**
     * 申请权限
     *
     * @param context     上下文对象（必须是 Activity）
     * @param requestCode 请求码，用于区分不同的权限请求
     * @param permissions 需要申请的权限数组
     * @param callback    权限申请结果回调
     */
    public static void requestPermissions2(Context context, int requestCode, String[] permissions, PermissionCallback callback) {
        if (context instanceof Activity) {
            pendingCallback = callback;
            List<String> deniedPermissions = getDeniedPermissions(context, permissions);
            // When every permission is already held, no dialog is shown and onGranted runs at
            // once, inside this call.
            if (deniedPermissions.size() > 0) {
                // The code is recorded only when a dialog is actually requested, and it is not
                // cleared after a result.
                pendingRequestCode = requestCode;
                ((Activity) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onGranted();
                }
            }
        } else {
            // Requesting needs an Activity, so any other Context fails at once.
            throw new RuntimeException("Context must be an Activity");
        }

    }

    /**
     * 获取用户禁止的权限
     *
     * @param context     上下文对象
     * @param permissions 需要检查的权限数组
     * @return 被禁止的权限列表
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // Example: asked for CAMERA and a location permission with only CAMERA held, just the
            // location permission is returned and requested.
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * 处理权限请求结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果数组
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that carry a different request code are ignored, so other permission flows in
        // the same Activity pass through.
        if (pendingRequestCode != -1 && requestCode == pendingRequestCode) {
            if (pendingCallback != null) {
                if (allGranted(grantResults)) {
                    pendingCallback.onGranted();
                } else {
                    pendingCallback.onDenied();
                }
            }
        }
    }

    /**
     * 检查所有权限是否都已授权
     *
     * @param grantResults 授权结果数组
     * @return true 如果所有权限都已授权，否则 false
     */
    private static boolean allGranted(int[] grantResults) {
        // An empty grantResults array passes the loop and counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
