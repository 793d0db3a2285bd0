package com.obvoto.careasy.allocation.constant;

import static com.obvoto.careasy.baselib.config.ApiUrls.baseUrl;

/**
 * Endpoints of the service centre's allocation screens: the car types a unit offers, and
 * issuing an order to a unit.
 */
public class AllocationUrls {

    //机构车型列表（organId、deploySign）
    public static final String CAR_TYPE_LIST = baseUrl + "/mobileAllocationV2/obtCarTypeList";
    //将订单调拨给机构（fromOrderId、toOrganId）
    public static final String ISSUE_ORDER_TO_UNIT = baseUrl + "/mobileAllocationV2/doAddIssueOrderByUnit";
}
