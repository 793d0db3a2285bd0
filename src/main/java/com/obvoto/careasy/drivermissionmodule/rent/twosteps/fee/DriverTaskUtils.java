/*
 * Stateless helpers for driver tasks. They compare a task's order and start time against a car's
 * existing tasks, pick out a waiting task from another order, and test a start time against a
 * receive window given as a code from 0 to 5. They also look up or filter DriverTaskAddAttrsBean
 * entries by their cnfDesc text. Several checks treat an empty string and the literal text null
 * alike.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DriverTaskUtils {

    /**
     * 判断当前任务与已有任务在开始时间上的关系
     *
     * @param task         当前任务
     * @param carTaskDatas 已有任务列表
     * @param startTime    当前任务开始时间
     * @return 列表为空返回false；当前任务状态为START返回true；
     * 否则列表中有开始时间的任务均与当前任务同订单或晚于开始时间（且至少有一个）时返回true
     */
    public static boolean hasConflictingTask(DriverTaskBean task, List<DriverTaskBean> carTaskDatas, String startTime) {
        if (carTaskDatas == null || carTaskDatas.size() == 0) {
            return false;
        }

        // task must not be null. A missing order DTO or order id counts as the empty id.
        DriverTaskBean.OrderBaseDTOBean orderBaseDTO = task.getOrderBaseDTO();
        String carTaskStatus = task.getOrderCarStatus();
        String newTaskOrderId = orderBaseDTO != null && orderBaseDTO.getOrderId() != null ? orderBaseDTO.getOrderId() : "";
        Date newTaskStartDate = DateUtils.parseDate(startTime);
        // 任务状态为START
        if (!TextUtils.isEmpty(carTaskStatus) && !"null".equals(carTaskStatus) && "START".equals(carTaskStatus)) {
            return true;
        }

        boolean hasOverLap = false;
        for (int i = 0; i < carTaskDatas.size(); i++) {
            DriverTaskBean carTaskData = carTaskDatas.get(i);
            DriverTaskBean.OrderBaseDTOBean carOrderBaseDTO = carTaskData.getOrderBaseDTO();

            String carTaskOrderId = "";
            String carTaskStartTime = null;
            if (carOrderBaseDTO != null && carOrderBaseDTO.getOrderId() != null) {
                carTaskOrderId = carOrderBaseDTO.getOrderId();
                carTaskStartTime = carOrderBaseDTO.getStartTime();
            }

            // Entries without an order DTO, order id or start time are skipped and decide nothing;
            // if all are skipped, the result stays false.
            if (TextUtils.isEmpty(carTaskStartTime) || "null".equals(carTaskStartTime)) {
                continue;
            }

            Date carTaskStartDate = DateUtils.parseDate(carTaskStartTime);
            // Example: a new task at 09:00 passes against a same-order entry at 08:00. Against
            // another order's entry at 08:00 it fails and returns false at once, while an entry at
            // 10:00 passes. A start time that does not parse makes the time test false.
            hasOverLap = newTaskOrderId.equals(carTaskOrderId) ||
                    (newTaskStartDate != null && carTaskStartDate != null && newTaskStartDate.before(carTaskStartDate));

            if (!hasOverLap) {
                return false;
            }
        }

        return hasOverLap;
    }

    // 等待任务的订单与当前任务不同时返回等待任务，否则返回null
    public static DriverTaskBean getOtherOrderTask(DriverTaskBean commingNewTask, DriverTaskBean waitTask) {
        if (waitTask == null) {
            return null;
        }
        // commingNewTask must not be null. A waiting task whose order id is empty or the text null
        // gives null, and a null id on the new task counts as a different order.
        String newTaskOrderId = commingNewTask.getOrderId();
        String waitTaskOrderId = waitTask.getOrderId();
        if (!TextUtils.isEmpty(waitTaskOrderId) && !"null".equals(waitTaskOrderId)) {
            if (!waitTaskOrderId.equals(newTaskOrderId)) {
                return waitTask;
            }
        }
        return null;
    }

    /**
     * Returns true when either input is missing or the start time does not parse.
     */
    public static boolean isOutOfTimeWindow(String commingNewTaskTaskReceiveWindow, String commingNewTaskStartTime) {
        if (TextUtils.isEmpty(commingNewTaskTaskReceiveWindow) || "null".equals(commingNewTaskTaskReceiveWindow)) {
            return true;
        }
        if (TextUtils.isEmpty(commingNewTaskStartTime) || "null".equals(commingNewTaskStartTime)) {
            return true;
        }

        int windowInMin = getWindowMinutes(commingNewTaskTaskReceiveWindow);

        Date startTimeDate = DateUtils.parseDate(commingNewTaskStartTime);
        if (startTimeDate == null) {
            return true;
        }
        Date currentDate = DateUtils.parseDate(DateUtils.getCurrentTime());
        long diff = startTimeDate.getTime() - currentDate.getTime();

        boolean status = currentDate.before(startTimeDate);

        Log.d("---jdoe---", "status: " + status + " diff: " + diff);

        // The expression reduces to false only when the window is non-zero, the start is still
        // ahead, and the start is at least the window's length away. Example: code 2 is 60
        // minutes, so a start 90 minutes ahead (5,400,000 ms against 3,600,000) gives false, while
        // one 30 minutes ahead or already past gives true.
        return !(!(windowInMin == 0) && (!status || diff >= windowInMin * 1000 * 60 || diff < 0) && status);
    }

    /**
     * Codes 1 to 5 map to 30, 60, 120, 150 and 180 minutes. Every other string maps to 0, for
     * which isOutOfTimeWindow always returns true.
     */
    public static int getWindowMinutes(String commingNewTaskTaskReceiveWindow) {
        int windowInMin = 0;
        if (TextUtils.isEmpty(commingNewTaskTaskReceiveWindow) || "null".equals(commingNewTaskTaskReceiveWindow) || "0".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 0;
        } else if ("1".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 30;
        } else if ("2".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 60;
        } else if ("3".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 2 * 60;
        } else if ("4".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 2 * 60 + 30;
        } else if ("5".equals(commingNewTaskTaskReceiveWindow)) {
            windowInMin = 3 * 60;
        }
        return windowInMin;
    }

    /**
     * Scans in HashMap key-set order and returns the first bean whose cnfDesc equals desc. With no
     * match it returns a new empty bean, never null, and desc must not be null.
     */
    public static DriverTaskAddAttrsBean findAttrByDesc(Context context, HashMap<Integer, DriverTaskAddAttrsBean> driverTaskAddAttrsBeanHashMap, String desc) {
        DriverTaskAddAttrsBean driverTaskAddAttrsBean = new DriverTaskAddAttrsBean();

        for (Integer key : driverTaskAddAttrsBeanHashMap.keySet()) {
            if (desc.equals(driverTaskAddAttrsBeanHashMap.get(key).getCnfDesc())) {
                driverTaskAddAttrsBean = driverTaskAddAttrsBeanHashMap.get(key);
                break;
            }
        }

        return driverTaskAddAttrsBean;
    }

    /**
     * Returns the isRequire value of the first bean whose cnfDesc equals desc, or an empty string
     * when none matches.
     */
    public static String getRequireByDesc(List<DriverTaskAddAttrsBean> dataLists, String desc) {
        for (DriverTaskAddAttrsBean bean : dataLists) {
            if (desc.equals(bean.getCnfDesc())) {
                return bean.getIsRequire();
            }
        }

        return "";
    }

    /**
     * Same lookup as getRequireByDesc, returning isShow instead.
     */
    public static String getShowByDesc(List<DriverTaskAddAttrsBean> dataLists, String desc) {
        for (DriverTaskAddAttrsBean bean : dataLists) {
            if (desc.equals(bean.getCnfDesc())) {
                return bean.getIsShow();
            }
        }
        return "";
    }

    /**
     * Builds a new list in the original order without the beans whose cnfDesc equals either text,
     * leaving the input list unchanged.
     */
    public static List<DriverTaskAddAttrsBean> excludeAttrsByDesc(List<DriverTaskAddAttrsBean> dataLists, String desc1, String desc2) {

        List<DriverTaskAddAttrsBean> lists = new ArrayList<>();
        for (DriverTaskAddAttrsBean bean : dataLists) {
            if (desc1.equals(bean.getCnfDesc()) || desc2.equals(bean.getCnfDesc())) {
                continue;
            }
            lists.add(bean);
        }
        return lists;
    }

    /**
     * True only for a non-empty list in which no bean's isShow is exactly YES; an empty list gives
     * false. Example: NO then YES gives false, and NO then null gives true.
     */
    public static boolean isAllHidden(List<DriverTaskAddAttrsBean> dataList) {
        boolean re = false;
        for (DriverTaskAddAttrsBean bean : dataList) {
            if ("YES".equals(bean.getIsShow())) {
                return false;
            }
            re = true;
        }
        return re;
    }
}
