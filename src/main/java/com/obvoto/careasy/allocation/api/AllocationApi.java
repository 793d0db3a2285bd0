package com.obvoto.careasy.allocation.api;

import static com.obvoto.careasy.baselib.config.ApiUrls.baseUrl;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * Endpoints of the allocations a unit or the service centre issues to another unit: the lists
 * by status, creating, changing and cancelling one, and the units it can go to. The service
 * centre's build has its own list and cancel endpoints.
 */
public class AllocationApi {

    //调拨单列表（待调拨、已完成）
    public static final String onlineUrl = baseUrl + "/mobileAllocationV2/pageIssueOrder";
    /** The same list, asked for when the device reports no network (the request then fails). */
    public static final String offlineUrl = onlineUrl;
    //服务中心调拨单列表（已调拨）
    public static final String PRIMARY_ORDER_LIST_URL = baseUrl + "/mobileScAllocationV2/pageIssueOrder";
    //调拨单列表（已调拨）
    public static final String SECONDARY_ORDER_LIST_URL = onlineUrl;
    //发起调拨
    public static final String CREATE_URL = baseUrl + "/mobileAllocationV2/doAddIssueOrder";
    //修改调拨
    public static final String UPDATE_URL = baseUrl + "/mobileAllocationV2/doUpdateIssueOrder";
    //取消调拨
    public static final String CANCEL_ALLOCATION_URL = baseUrl + "/mobileAllocationV2/doCancelIssueOrder";
    //服务中心取消调拨
    public static final String SC_CANCEL_ALLOCATION_URL = baseUrl + "/mobileScAllocationV2/doCancelIssueOrder";
    public static final String CANCEL_ALLOCATION_URL_ALT = SC_CANCEL_ALLOCATION_URL;
    //可调拨的机构列表
    public static final String UNIT_LIST_URL = ApiUrls.allocationOrganListUrl;
}
