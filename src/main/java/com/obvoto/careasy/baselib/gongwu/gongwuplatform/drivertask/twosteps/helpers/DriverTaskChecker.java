/*
 * Holds static checks for driver tasks: whether a task may start given the start times of other
 * tasks, whether now falls inside a departure window set by a minute code, and lookups of form
 * attributes by their description. A missing or unparsable time never blocks: those checks return
 * true.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers;

import android.text.TextUtils;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.GongwuDriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.Date;
import java.util.List;

/**
 * 判断任务状态、出车时间窗口、表单属性等校验逻辑
 */
public class DriverTaskChecker {

    /**
     * 判断是否可以执行该任务
     * 逻辑：如果其他任务中存在 startTime 比当前任务早的，则不可执行
     */
    public static boolean canStart(DriverTaskBean currentTask, List<DriverTaskBean> otherTasks) {
        // A null or empty list never blocks the current task.
        if (otherTasks == null || otherTasks.size() <= 0) {
            return true;
        }

        String orderId = currentTask.getOrderId();
        String time = currentTask.getApplyInfoVO() == null ? null : currentTask.getApplyInfoVO().getStartTime();
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(time))) {
            return true;
        }

        Date date = DateUtils.parseDate(time);
        // A task already in START status passes whatever the other tasks are; the parsed date is
        // only used in the loop.
        if ("START".equals(currentTask.getOrderCarStatus())) {
            return true;
        }

        for (DriverTaskBean task : otherTasks) {
            // An entry with the same order id is the same order and is skipped; the current task's
            // order id must be non-null here.
            if (orderId.equals(task.getOrderId())) {
                continue;
            }
            String otherTime = null;
            if (task.getApplyInfoVO() != null) {
                otherTime = task.getApplyInfoVO().getStartTime();
            }
            if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(otherTime))) {
                continue;
            }
            Date otherDate = DateUtils.parseDate(otherTime);
            // Blocks only when both dates parse and another task starts strictly earlier. For
            // example, current 10:00 and other 09:30 gives false; equal times do not block.
            if (date != null && otherDate != null && otherDate.before(date)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验其他任务：仅保留非空且 orderId 与当前任务不同的任务
     */
    public static DriverTaskBean pickOtherTask(DriverTaskBean currentTask, DriverTaskBean otherTask) {
        if (otherTask == null) {
            return null;
        }
        String currentOrderId = currentTask.getOrderId();
        String otherOrderId = otherTask.getOrderId();
        // The literal string "null" counts as a missing id, so such a task is dropped, as is one
        // matching the current order.
        if (TextUtils.isEmpty(otherOrderId) || "null".equals(otherOrderId) || otherOrderId.equals(currentOrderId)) {
            return null;
        }
        return otherTask;
    }

    /**
     * 判断当前时间是否晚于出车时间减去 minute 分钟
     */
    public static boolean isWithinWindow(String minuteCode, String startTimeStr) {
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(minuteCode)) ||
                TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(startTimeStr))) {
            return true;
        }

        int minute = parseMinutes(minuteCode);
        Date startTime = DateUtils.parseDate(startTimeStr);
        Date currentTime = DateUtils.parseDate(DateUtils.getCurrentTimeString());
        if (startTime == null || currentTime == null) {
            return true;
        }
        long timeDiff = startTime.getTime() - currentTime.getTime();
        // Codes "0" and "null" and any unknown code all give 0 minutes, which means no window
        // limit.
        if (minute == 0) {
            return true;
        }
        // Before the start, this is true only if less than the window remains. Code "1" gives 30
        // minutes, so with a 10:00 start, 09:45 passes (15 left) and 09:00 fails (60 left). At or
        // after the start it is always true.
        if (currentTime.before(startTime)) {
            if (timeDiff < minute * 1000 * 60 && timeDiff >= 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 将时间编码转为分钟数
     */
    public static int parseMinutes(String minuteCode) {
        // Codes "1" to "5" map to the minute values below; anything else gives 0.
        if (TextUtils.isEmpty(minuteCode) || "null".equals(minuteCode) || "0".equals(minuteCode)) {
            return 0;
        }
        if ("1".equals(minuteCode)) {
            return 30;
        } else if ("2".equals(minuteCode)) {
            return 60;
        } else if ("3".equals(minuteCode)) {
            return 120;
        } else if ("4".equals(minuteCode)) {
            return 150;
        } else if ("5".equals(minuteCode)) {
            return 180;
        }
        return 0;
    }

    /**
     * 获取表单属性是否必填
     */
    public static String getRequire(List<GongwuDriverTaskAddAttrsBean> addAttrsList, String addAttrsDesc) {
        // Returns the flag of the first entry whose description matches exactly, or "" when none
        // does; the list and the description must be non-null.
        for (GongwuDriverTaskAddAttrsBean bean : addAttrsList) {
            if (addAttrsDesc.equals(bean.getCnfDesc())) {
                return bean.getIsRequire();
            }
        }
        return "";
    }

    /**
     * 获取表单属性是否展示
     */
    public static String getShow(List<GongwuDriverTaskAddAttrsBean> addAttrsList, String addAttrsDesc) {
        for (GongwuDriverTaskAddAttrsBean bean : addAttrsList) {
            if (addAttrsDesc.equals(bean.getCnfDesc())) {
                return bean.getIsShow();
            }
        }
        return "";
    }

    /**
     * 判断是否所有表单属性都不展示（列表为空时返回 false）
     */
    public static boolean noneShown(List<GongwuDriverTaskAddAttrsBean> addAttrs) {
        boolean none = false;
        // Each entry not shown sets the result to true, and the first "YES" resets it to false and
        // stops. So [NO, YES] gives false, [NO, NO] gives true, and an empty list keeps the
        // starting false.
        for (GongwuDriverTaskAddAttrsBean bean : addAttrs) {
            if ("YES".equals(bean.getIsShow())) {
                none = false;
                break;
            }
            none = true;
        }
        return none;
    }
}
