/*
 * Holds the two driver task info endpoints, both built on ApiUrls.baseUrl; callers choose one by
 * API version.
 */
package com.obvoto.careasy.drivermissionmodule.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class DriverTaskUrls {
    /**
     * 查询司机任务信息
     */
    public static final String findTaskInfoUrl = ApiUrls.baseUrl + "/mvc/app/order/findDriverTaskInfo";
    /**
     * 查询司机任务信息（V2接口）
     */
    public static final String findTaskInfoV2Url = ApiUrls.baseUrl + "/mobileOrderV2/findDriverTaskInfo";
}
