/*
 * Turns a "yyyy-MM-dd HH:mm" timestamp string into a short label relative to the current time. The
 * label is the time of day for today, "昨天" (yesterday), a weekday name, or a date, depending on
 * how far back the message is. Empty input goes to nullToDash, and input that cannot be parsed
 * yields an empty string. A single static Calendar is shared by all calls and is reset with
 * setTime before each read.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeShowUtil {

    /**
     * Sunday-first, matching Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};//定义星期

    /**
     * Holds no meaningful value between calls; each use sets its time first, so whatever instant
     * was set last decides the fields read.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * 消息创建时间显示
     */
    public static String formatMessageTime(String dateTime) {
        String timeShow = "";
        String time = StringDisplayUtil.nullToEmpty(dateTime);
        if (!TextUtils.isEmpty(time)) {
            try {
                // Parsing and then re-formatting normalises the text. "2024-5-3 9:05:30" parses,
                // because parse ignores trailing text such as seconds, and comes back as
                // "2024-05-03 09:05".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = formatter.parse(time);
                timeShow = formatter.format(date);
                String[] dateTimes = timeShow.split(" ");
                if(dateTimes.length > 1){
                    String hourMinute = dateTimes[1];//默认为时分
                    Date now = new Date(System.currentTimeMillis());//当前时间
                    // getYear returns the year minus 1900, but the difference between two such
                    // values is still the gap in years.
                    switch (now.getYear() - date.getYear()){
                        case 0:
                            int nowMonth = now.getMonth();
                            int dateMonth = date.getMonth();
                            if(nowMonth - dateMonth == 0){
                                calendar.setTime(now);
                                int nowWeek = calendar.get(Calendar.WEEK_OF_MONTH);
                                calendar.setTime(date);
                                int dateWeek = calendar.get(Calendar.WEEK_OF_MONTH);
                                // WEEK_OF_MONTH compares which week row of the month each date
                                // falls in, as set by the default locale's first day of the week.
                                if(nowWeek - dateWeek == 0){
                                    //同一个礼拜里面
                                    switch (now.getDate() - date.getDate()){
                                        case 0://今天
                                            break;
                                        case 1://昨天
                                            hourMinute = "昨天";
                                            break;
                                        default:
                                            //之前
                                            int week = calendar.get(Calendar.DAY_OF_WEEK);
                                            hourMinute = WEEKDAYS[week - 1];//获取星期
                                            break;
                                    }
                                }else{
                                    //同一个月份里面
                                    switch (now.getDate() - date.getDate()){
                                        case 0://今天
                                            break;
                                        case 1://昨天
                                            hourMinute = "昨天";
                                            break;
                                        default:
                                            //之前
                                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                                            hourMinute = formatter2.format(date);
                                            break;
                                    }
                                }
                                // Today keeps the "HH:mm" part; the other same-month cases
                                // overwrite it with their label.
                                timeShow = hourMinute;
                            }else{
                                //同一年份里面
                                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                                timeShow = formatter2.format(date);
                            }
                            break;
                        // Messages from one or two calendar years back show only the date.
                        case 1:
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                            timeShow = formatter1.format(date);
                            break;
                        case 2:
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                            timeShow = formatter2.format(date);
                            break;
                        // Three or more years back, or a later year, keeps the full normalised
                        // "yyyy-MM-dd HH:mm" text.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("TimeShowUtil", "timeShow: ", e);
                // Unparseable input is logged and shown as an empty label.
                timeShow = "";
            }
        }else {
            timeShow = StringDisplayUtil.nullToDash(time);
        }
        return timeShow;
    }

}
