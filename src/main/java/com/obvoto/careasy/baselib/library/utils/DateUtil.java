/*
 * Formats dates as text with a SimpleDateFormat pattern supplied by the caller; each call builds
 * its own formatter, so no formatter instance is shared between calls.
 */
package com.obvoto.careasy.baselib.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 功能描述：时间工具类
 */
public class DateUtil {

    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());  // 设置日期转换格式,并且使用默认语言
        return sdf.format(date);
    }

    /**
     * 将时间戳（毫秒）转换为String类型
     *
     * @param timestamp
     * @param format
     * @return
     */
    public static String formatTimestamp(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);  // 设置日期转换格式
        // The zone is fixed to GMT+8, so timestamp 0 with pattern HH:mm prints 08:00 whatever the
        // device zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8")); //时区设置
        Date date = new Date();
        date.setTime(timestamp); //将毫秒数转换为date
        return sdf.format(date);
    }

}
