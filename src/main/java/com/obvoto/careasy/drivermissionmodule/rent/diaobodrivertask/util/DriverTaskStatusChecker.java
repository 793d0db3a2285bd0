/*
 * Static checks over a driver's task list that compare tasks by order id. hasTimeConflict parses
 * start times with DateUtils and compares each task with the current one, while
 * hasOtherStartedTask looks for a different task already in START status. Both treat the string
 * "null" as a missing status or time.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.util;

import android.text.TextUtils;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean.DriverTaskBean;

import java.util.Date;
import java.util.List;

/**
 * 司机任务状态校验
 */
public class DriverTaskStatusChecker {
    /**
     * 当前任务已开始，或所有带开始时间的任务都是当前任务或晚于当前任务时间时返回 true
     *
     * @param currentBean 当前任务
     * @param taskBeans   所有任务
     * @param applyTime   当前任务的时间
     */
    public static boolean hasTimeConflict(DriverTaskBean currentBean, List<DriverTaskBean> taskBeans, String applyTime) {
        // A null or empty list gives false before the current status is checked, so even a started
        // task returns false here.
        if (null == taskBeans || taskBeans.size() == 0) {
            return false;
        }
        String orderCarStatus = currentBean.getOrderCarStatus();
        String id = "";
        if (currentBean.getOrderId() != null) {
            id = currentBean.getOrderId();
        }
        //当前任务的时间
        Date currentTaskTime = DateUtils.parseDate(applyTime);
        //先判断当前任务是否已开始
        if (!TextUtils.isEmpty(orderCarStatus) && !"null".equals(orderCarStatus) && "START".equals(orderCarStatus)) {
            return true;
        }

        boolean anyChecked = false;
        // Tasks without an order id or a start time are skipped. Every other task must be the
        // current one or start after the current time, and the first that isn't (an earlier, equal
        // or unparsable time) returns false. For a current time of 10:00, tasks at 11:00 and 12:00
        // give true, and one at 09:00 gives false.
        for (DriverTaskBean b : taskBeans) {
            String checkId = "";
            String checkTaskTime = null;
            if (b.getOrderId() != null) {
                checkId = b.getOrderId();
                checkTaskTime = b.getApplyStartTime();
            }
            if (TextUtils.isEmpty(checkTaskTime) || "null".equals(checkTaskTime)) {
                continue;
            }
            //之前的任务时间
            Date checkDate = DateUtils.parseDate(checkTaskTime);
            if (id.equals(checkId) || (currentTaskTime != null && checkDate != null && currentTaskTime.before(checkDate))) {
                anyChecked = true;
                continue;
            } else {
                return false;
            }
        }
        // If every task was skipped, the result is false.
        return anyChecked;
    }

    /**
     * Returns true on the first START task whose id differs from id; id and list must be non-null.
     * checkId keeps the previous task's id when a task has none.
     */
    public static boolean hasOtherStartedTask(String id, List<DriverTaskBean> list) {
        String checkId = "";
        for (DriverTaskBean b : list) {
            String status = b.getOrderCarStatus();
            if (b.getOrderId() != null) {
                checkId = b.getOrderId();
            }
            //已开始且不是当前任务
            if(!TextUtils.isEmpty(status) && !"null".equals(status) && "START".equals(status)){
                if (!id.equals(checkId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
