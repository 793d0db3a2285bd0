/*
 * Holds the service path names as static fields that other code reads directly. loadGatewayConfig
 * rewrites them once it has read a suffix from a properties file, keyed by the app's package name.
 * Until it runs, the fields keep their plain default names. Which fields get the suffix depends on
 * two CommonUtils gateway checks.
 */
package com.obvoto.careasy.baselib.library.utils;

import com.obvoto.careasy.baselib.CarEasyApplication;

import java.util.Properties;

public class GatewayConfig {

    public static String workbenchPath = "workbench";
    public static String housePath = "house";
    public static String workbenchPathAlt = "workbench";
    public static String receptionPath = "reception";
    public static String meetingMemberPath = "meeting_member";
    public static String meetingManagePath = "meeting_manage";
    public static String meetingV2Path = "meeting_v2";
    public static String meetingV2PathAlt = "meeting_v2";
    /**
     * The instance is created lazily on first getInstance call. The path fields are static, so
     * they are shared no matter which instance loads them.
     */
    private static GatewayConfig instance = null;

    public static GatewayConfig getInstance() {
        if (instance == null) {
            instance = new GatewayConfig();
        }
        return instance;
    }

    /**
     * 从配置文件加载gateway路径配置
     */
    public void loadGatewayConfig() {
        // Returns null when the file cannot be loaded, which selects the default branch below.
        Properties properties = PropertiesLoader.load(CarEasyApplication.getAppContext(), "config_gateaway.properties");
        if (properties != null) {
            String packageName = PackageUtils.getPackageName(CarEasyApplication.getAppContext());
            // A package not listed in the file gets an empty suffix, so the paths stay at their
            // default names. If this package maps to "-dev", workbenchPath becomes
            // "workbench-dev".
            String gateway = properties.getProperty(packageName, "");
            
            // In this mode only the workbench path is suffixed; the other fields keep whatever
            // value they already had.
            if (CommonUtils.isWorkbenchGatewayOnly()) {
                workbenchPath = "workbench" + gateway;
            } else if (CommonUtils.isWorkbenchMeetingGateway()) {
                workbenchPath = "workbench" + gateway;
                meetingV2PathAlt = "meeting_v2" + gateway;
            } else {
                workbenchPath = "workbench" + gateway;
                housePath = "house" + gateway;
                // The full branch suffixes every path except meetingV2PathAlt, which only the
                // workbench-meeting mode changes.
                workbenchPathAlt = "workbench" + gateway;
                receptionPath = "reception" + gateway;
                meetingMemberPath = "meeting_member" + gateway;
                meetingManagePath = "meeting_manage" + gateway;
                meetingV2Path = "meeting_v2" + gateway;
            }
        } else {
            // 没找到属性文件时，使用默认值
            workbenchPath = "workbench";
            housePath = "house";
            workbenchPathAlt = "workbench";
            receptionPath = "reception";
            meetingMemberPath = "meeting_member";
            meetingManagePath = "meeting_manage";
            meetingV2Path = "meeting_v2";
        }
    }
}
