/*
 * Small helpers for decoding numeric HTML character references, checking whether a package is
 * installed, and measuring text width.
 */
package com.obvoto.careasy.organaffairs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.LogUtils;

/**
 * 工具类   其他一些方法
 */

public class OrganMiscUtils {
    /**
     * 解码HTML符号 , 将Html符号形式转换成字符串，如：去掉&#之类的符号，变成中文显示
     */
    public static String decodeHtmlEntities(String htmlString) {
        StringBuffer str=new StringBuffer();
        // Only the start of the input is checked; every &#x is then removed and the rest split on
        // semicolons, so &#x41;&#x42; gives AB, as does &#65;&#66;.
        if (htmlString.startsWith("&#x")) {
            String[] result = htmlString.replace("&#x","").split(";");
            for(int i = 0; i < result.length; i ++) {
                // Any non-numeric piece, such as text between references, throws
                // NumberFormatException; input without a leading &# returns an empty string.
                str.append((char) Integer.parseInt(result[i], 16));
            }
        } else if (htmlString.startsWith("&#")){
            String[] result = htmlString.replace("&#","").split(";");
            for(int i = 0; i < result.length; i ++) {
                str.append((char) Integer.parseInt(result[i], 10));
            }
        }
        return str.toString();
    }
    public  static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logErrorWithThrowable("organaffairs", "isPackageInstalled: ", e);

        }

        // A missing package is logged and reported as false.
        if (packageInfo == null) {

            return false;

        } else {

            return true;

        }
    }

    public static float measureTextWidth(TextView textView,String text) {
        // Using the view's own paint applies its text size and typeface to the measurement.
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }
}
