/*
 * Converts weekday numbers to Chinese short weekday labels and searches forward for the next
 * weekday present in a list of such labels.
 */
package com.obvoto.careasy.scheduledbus.busnew.helper;

import java.util.List;

public class WeekUtils {

    /**
     * Steps one day past currentWeek, wrapping 7 to 1, and recurses until the label is in weeks.
     * startWeek counts the steps, and once it reaches 7 the first list entry is returned. Example:
     * start 1, current 1, weeks [周三] tries 周一, 周二, then returns 周三.
     */
    public static String nextAvailableWeekday(int startWeek, int currentWeek, List<String> weeks) {
        if (weeks == null || weeks.isEmpty()) {
            return null;
        }
        if (startWeek + 1 > 7) {
            return weeks.get(0);
        } else {
            int tempWeek = currentWeek + 1;
            if (tempWeek > 7) {
                tempWeek = 1;
            }
            String tmp = weekdayName(tempWeek);
            if (weeks.contains(tmp)) {
                return tmp;
            } else {
                return nextAvailableWeekday(startWeek + 1, tempWeek, weeks);
            }
        }
    }

    public static String weekdayName(int week) {
        String result = "周日";
        // 1 maps to 周日 and 2 to 7 map to 周一 through 周六. Numbers above 7 or below 0 fall to 1, and
        // 0 reaches the default, so both also give 周日.
        switch (week>7||week<0?1:week) {
            case 2:
                result = "周一";
                break;
            case 3:
                result = "周二";
                break;
            case 4:
                result = "周三";
                break;
            case 5:
                result = "周四";
                break;
            case 6:
                result = "周五";
                break;
            case 7:
                result = "周六";
                break;
            default:
                break;
        }
        return result;
    }
}
