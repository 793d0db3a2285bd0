/*
 * Helpers for external map apps and the embedded BaiduMap view. openMapApp asks
 * getInstalledMapPackages which entries of mapPackages match an installed package. It then
 * launches the first match in query order, or calls showNoMapDialog when nothing matches.
 * showNoMapDialog keeps its dialog in the static mapDialog so that dismissMapDialog can close it
 * later. moveMapToSavedLocation recentres the map on coordinates cached as strings in the
 * user_info_car preferences.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：百度 高德 腾讯
 */


public class MapUtils {

    /**
     * DecimalFormat rounds half-even to two places, so 116.3974 gives "116.40". Any double can be
     * passed, not only a longitude. The decimal separator follows the default locale's symbols.
     */
    public static String formatTwoDecimals(double longitude){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(longitude);
    }

    //所有的百度地图 高德 腾讯的地图
    public static final String[] mapPackages = new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    /**
     * 百度地图 移动至上次定位点
     * @param baiduMap
     * @param context
     */
    public static void moveMapToSavedLocation(final BaiduMap baiduMap, Context context) {
        // Both values are stored as strings and must be present and not the literal text null
        // before parsing. Double.valueOf throws NumberFormatException on any other non-numeric
        // text, and this method does not catch it.
        SharedPreferences preferences = CommonUtils.getPreferences(context, "user_info_car");
        String mylanStr = preferences.getString("mylanStr", "");
        String mylonStr = preferences.getString("mylonStr", "");

        if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) && !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
            double latitude = Double.valueOf(mylanStr);
            double longitude = Double.valueOf(mylonStr);
            // Only the map centre moves; the zoom level stays as it was.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    /**
     * 返回机子上所安装的地图，返回的是包名数组，没有就是空长度为0的list.
     *
     * @param mapPackages 需要查询的地图包名，或者包名里的特定字符串
     */
    public static List<String> getInstalledMapPackages(Context context, String... mapPackages) {
        // getInstalledPackages(0) lists the packages visible to this app with no extra info flags.
        // An empty or null list skips the search and returns an empty list.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        List<String> packages = new ArrayList<>();
        int targetSize = mapPackages.length;
        if (packageList != null && packageList.size() > 0) {

            // The outer loop follows query order, so the result keeps that order. The match is a
            // substring test, and the query string is what gets added, not the installed package
            // name. With every entry of mapPackages installed, the result equals mapPackages.
            for (String mapPackage : mapPackages) {
                for (int position = 0; position < packageList.size(); position++) {
                    PackageInfo selectedPackage = packageList.get(position);
                    String packageName = selectedPackage.packageName;
                    //判断是否包含
                    if (!packageName.contains(mapPackage)) {
                        continue;
                    }

                    packages.add(mapPackage);

                    int size = packages.size();
                    // The search stops early once the result is as long as the query list. Each
                    // query is added at most once.
                    if (size == targetSize) {
                        return packages;
                    }
                    break;
                }
            }
        }
        return packages;
    }





    /**
     * Holds only the latest dialog from showNoMapDialog, because each call overwrites it. Closing
     * the dialog with its confirm button does not clear this field; only dismissMapDialog does.
     */
    private static Dialog mapDialog;

    /**
     * 显示没有地图 软件提示
     */
    public static void showNoMapDialog(final Context context) {
        // Reuses the shared common dialog layout, then hides the cancel button and its divider
        // below. This leaves the no-map text with a single confirm button that dismisses the
        // dialog.
        View view = View.inflate(context, R.layout.car_easy_common_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(context, view, 1.0F, 0.5F);
        mapDialog = dialog;
        TextView tip = (TextView) view.findViewById(R.id.tv_content);
        Button cancelBt = (Button) view.findViewById(R.id.bt_cancle);
        Button sureBt = (Button) view.findViewById(R.id.bt_sure);
        View divide = view.findViewById(R.id.divide);

        tip.setText(R.string.nomap);
        cancelBt.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);

        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 解除 dialog绑定
     */
    public static void dismissMapDialog(){
        // The null check makes a second call do nothing. Clearing the field drops the static
        // reference to the dialog and its Context.
        if(mapDialog!=null){
            mapDialog.dismiss();
            mapDialog = null;
        }
    }

    /**
     * 启动已安装的地图应用（跳转到首页）
     */
    public static void openMapApp(Context context) {
        // The list follows the order of mapPackages. When several apps are present, the first one
        // listed is launched and the method returns, so the later apps are never started.
        List<String> installedMapPackages = MapUtils.getInstalledMapPackages(context, MapUtils.mapPackages);
        if (installedMapPackages.size() == 0) {
           showNoMapDialog(context);
        }else {
            PackageManager packageManager = context.getPackageManager();
            for(String packageName : installedMapPackages)
            {
                LogUtils.logLongInfo("zkml","packageName-->" + packageName);
                // Each case starts the package's launch intent, which opens the app at its entry
                // screen with no location passed to it.
                switch (packageName)
                {
                    case "com.baidu.BaiduMap"://启动百度地图
                        LogUtils.logLongInfo("zkml","packageName-->baidu:" + packageName);
                        context.startActivity(packageManager.getLaunchIntentForPackage("com.baidu.BaiduMap"));
                        return;
                    case "com.autonavi.minimap"://启动高德地图
                        LogUtils.logLongInfo("zkml","packageName-->gaode:" + packageName);
                        context.startActivity(packageManager.getLaunchIntentForPackage("com.autonavi.minimap"));
                        return;
                    case "com.tencent.map"://启动腾讯地图
                        LogUtils.logLongInfo("zkml","packageName-->tengxun:" + packageName);
                        context.startActivity(packageManager.getLaunchIntentForPackage("com.tencent.map"));
                        return;
                }
            }
        }
    }


}
