package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * 这里存放的是任务相关的Api
 */
public class DriverTaskApi {

    /**
     * 查询调配用车司机当前任务列表
     */
    public static final String findDriverTaskListUrl = ApiUrls.allotBaseUrl + "/driver/task/findDriverTaskList";

    /**
     *司机确认任务
     */
    public static final String doConfirmTaskUrl = ApiUrls.allotBaseUrl + "/driver/task/doConfirmTask";

    /**
     *司机开始任务
     */
    public static final String doStartTaskUrl = ApiUrls.allotBaseUrl + "/driver/task/doStartTask";

    /**
     *司机结束任务
     */
    public static final String doEndTaskUrl = ApiUrls.allotBaseUrl + "/driver/task/doEndTask";

    /**
     *司机任务详情
     */
    public static final String taskDetailUrl = ApiUrls.allotBaseUrl + "/driver/task/taskDetail";
}
