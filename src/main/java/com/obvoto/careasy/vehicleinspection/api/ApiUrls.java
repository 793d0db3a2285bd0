package com.obvoto.careasy.vehicleinspection.api;

/**
 * 查车
 */

public class ApiUrls {
    /**
     * 获取检查项目
     */
    public static final String checkProjectUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl + "/mobileApplyV2/toGetCarCheckProject";
    /**
     * 新增车辆检查
     */
    public static final String addCarCheckUrl = com.obvoto.careasy.baselib.config.ApiUrls.baseUrl + "/mobileApplyV2/addCarCheck";
}
