/*
 * Checks, in this order, that GPS is on, that fine location permission is granted and that the
 * network is up. When all three pass it reports success through a LocationCallback; otherwise it
 * leads the user to fix what is missing. The two check methods differ only when there is no
 * network: one updates a NetworkErrorView and the other shows a message. Both dialogs share one
 * layout and, on confirm, notify the listener and then open a system settings screen or request
 * the permission again with the caller's request code.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.siwuperson.location.GpsUtils;

/**
 * LocationPermissionHelper
 * 文件描述：<<定位相关基础方法>>
 */

public class LocationPermissionHelper {

    // 定位权限回调
    private LocationCallback listener;

    /**
     * 检测GPS、定位权限与网络
     * GPS未开启时弹出GPS设置对话框；无权限且有网络时弹出权限对话框；
     * 已有权限且有网络时回调，无网络时交给 errorView 处理
     */
    public void checkAndRequestLocation(Activity activity, NetworkErrorView errorView, int resultCode){
        // GPS comes first: with it off, the settings dialog is shown and permission and network
        // are not checked.
        if(!GpsUtils.isGpsEnabled(activity)){
            showGpsSettingsDialog(activity, resultCode);
            return;
        }
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // With no permission and no network, the errorView is updated.
            if(NetworkUtil2.isNetworkAvailable(activity)){
                showPermissionDialog(activity, resultCode);
            }else{
                errorView.updateVisibility(activity);
            }
        }else{
            if(NetworkUtil2.isNetworkAvailable(activity)){
                // With no listener set, a granted permission with network produces no effect.
                if(listener != null){
                    listener.onPermissionGranted();
                }
            }else{
                // errorView is used whenever there is no network.
                errorView.updateVisibility(activity);
            }
        }
    }

    /**
     * Same steps as checkAndRequestLocation, but a missing network shows the netexception message
     * instead of updating an error view.
     */
    public void checkLocationPermission(Activity activity, int resultCode){
        if(!GpsUtils.isGpsEnabled(activity)){
            showGpsSettingsDialog(activity, resultCode);
            return;
        }
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            if(NetworkUtil2.isNetworkAvailable(activity)){
                showPermissionDialog(activity, resultCode);
            }else{
                CommonUtils.showMessage(activity, activity.getResources().getString(R.string.netexception));
            }
        }else{
            if(NetworkUtil2.isNetworkAvailable(activity)){
                if(listener != null){
                    listener.onPermissionGranted();
                }
            }else{
                CommonUtils.showMessage(activity, activity.getResources().getString(R.string.netexception));
            }
        }
    }

    // 显示权限对话框
    private void showPermissionDialog(Activity activity, int resultCode){
        showPermissionSettingsDialog(activity, resultCode);
    }
    
    /**
     * onPermissionGranted fires once all three checks pass. The other two fire just before the app
     * details screen or the location settings screen is started.
     */
    public interface LocationCallback{
        /**
         * 定位权限回调
         */
        void onPermissionGranted();

        void onPermissionSettingsOpened();

        void onGpsSettingsOpened();
    }

    // 打开权限设置对话框
    public void showPermissionSettingsDialog(final Activity activity, final int resultCode) {
        // Both dialogs inflate this layout and fill its title, content and two buttons with their
        // own strings.
        View inflate = View.inflate(activity, R.layout.car_easy_common_title_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(activity, inflate, 1f, 0.5f);
        TextView title = inflate.findViewById(R.id.tv_title);
        TextView content = inflate.findViewById(R.id.tv_content);
        Button cancel = inflate.findViewById(R.id.bt_cancle);
        Button confirm = inflate.findViewById(R.id.bt_sure);
        title.setText(R.string.start_location_title);
        content.setText(R.string.start_location_content);
        cancel.setText(R.string.cancel);
        confirm.setText(R.string.start_location_right_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When the rationale call returns true, the permission is requested again and the
                // outcome reaches the activity's onRequestPermissionsResult under resultCode. It
                // returns false both before the permission was ever requested and after the user
                // chose not to be asked again. In those cases the app's details settings screen
                // opens instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, resultCode);
                } else {
                    // 回调权限设置事件
                    if(listener != null){
                        listener.onPermissionSettingsOpened();
                    }
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI selects this app's own details page.
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 显示GPS开关设置对话框
     */
    public void showGpsSettingsDialog(final Activity activity, final int resultCode) {
        View inflate = View.inflate(activity, R.layout.car_easy_common_title_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(activity, inflate, 1f, 0.5f);
        TextView title = inflate.findViewById(R.id.tv_title);
        TextView content = inflate.findViewById(R.id.tv_content);
        Button cancel = inflate.findViewById(R.id.bt_cancle);
        Button confirm = inflate.findViewById(R.id.bt_sure);
        title.setText(R.string.start_location_gps_title);
        content.setText(R.string.start_location_gps_content);
        cancel.setText(R.string.cancel);
        confirm.setText(R.string.start_location_gps_right_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener != null){
                    listener.onGpsSettingsOpened();
                }
                // resultCode is not used here; the location source settings screen is started
                // without a result.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }
}
