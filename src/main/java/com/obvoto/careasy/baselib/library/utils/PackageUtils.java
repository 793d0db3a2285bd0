package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;

/**
 * Facts about the installed app package.
 */
public class PackageUtils {

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The package name of the build: the one that the setting careasy.build names (com.obvoto.careasy
     * and the build, as CommonUtils' build switches read it), else the installed package's.
     */
    public static String getPackageName(Context context) {
        String build = System.getProperty("careasy.build");
        if (build == null) {
            return context.getPackageName();
        }
        return build.isEmpty() ? "com.obvoto.careasy" : "com.obvoto.careasy." + build;
    }

    /** The package name, which names the build (flavour) to the server and to the switches. */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The device's IPv4 address on its active network, "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Maker and model of the device. */
    public static String getDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /** The installed version code, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's version name ("" when unknown). */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's Android API level (sent as sysVersion with the apply init requests). */
    public static int getSystemVersion(Context context) {
        return android.os.Build.VERSION.SDK_INT;
    }

    /** The MAC address of the Wi-Fi interface, "" when the device doesn't tell it. */
    public static String getMacAddress() {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && "wlan0".equals(ni.getName())) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The id under which the server knows this app: its package name. */
    public static String getAppPackageId(Context context) {
        return context.getPackageName();
    }

    /** The device's Android id, "" when the app has no context yet. */
    public static String getDeviceId() {
        Context context = com.obvoto.careasy.baselib.CarEasyApplication.getAppContext();
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
