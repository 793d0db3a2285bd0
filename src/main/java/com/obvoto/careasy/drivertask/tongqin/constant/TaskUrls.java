/*
 * Collects the driver-task endpoint URLs, each made by appending a path to ApiUrls.busBaseUrl. As
 * static finals, they are fixed when this class initialises. BusTraceListActivity requests its
 * track from driverTaskTrackUrl.
 */
package com.obvoto.careasy.drivertask.tongqin.constant;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class TaskUrls {

    public static final String driverTaskListUrl = ApiUrls.busBaseUrl + "/task/driverTaskList";//司机任务列表
    public static final String driverTaskInfoUrl = ApiUrls.busBaseUrl + "/task/getDriverTaskInfo";//司机任务详情
    public static final String driverStartTaskUrl = ApiUrls.busBaseUrl + "/task/driverStartTask";//司机开始任务
    public static final String driverEndTaskUrl = ApiUrls.busBaseUrl + "/task/driverEndTask";//司机结束任务
    public static final String driverTaskTrackUrl = ApiUrls.busBaseUrl + "/task/findDriverTaskTrack";//司机任务轨迹
    public static final String realTimeLineShiftDetailUrl = ApiUrls.busBaseUrl + "/task/findRealTimeLineShiftDetail";//实时线路班次详情
}
