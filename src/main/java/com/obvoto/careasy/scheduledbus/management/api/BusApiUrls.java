/*
 * Holds the bus line endpoint addresses, each built by appending a path to ApiUrls.busBaseUrl; the
 * detail screen sends its lineBaseId to LINE_BASE_DETAIL_URL.
 */
package com.obvoto.careasy.scheduledbus.management.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class BusApiUrls {

//  获取设置班线状态筛选条件列表
    public static final String LINE_STATUS_LIST_URL = ApiUrls.busBaseUrl + "/line/findBusLineStatusList";
//  获取班车列表
    public static final String LINE_LIST_URL = ApiUrls.busBaseUrl + "/line/findBusLineList";
    //  获取班车列表的详情
    public static final String LINE_BASE_DETAIL_URL = ApiUrls.busBaseUrl + "/line/findLineBaseAppForLineManageById";

}
