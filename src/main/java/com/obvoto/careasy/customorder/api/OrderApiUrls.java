/*
 * Server endpoint addresses for the order list, order detail and order cancellation, each built by
 * appending a path to the inherited baseUrl.
 */
package com.obvoto.careasy.customorder.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class OrderApiUrls extends ApiUrls {
    // 待确认 已确定订单
    public static final String pageBusinessManagerOrderUrl = baseUrl + "/mobileApplyV2/pageBusinessManagerOrder";
    //待确认，已确认订单详情 获取订单信息
    public static final String orderDetailUrl = baseUrl + "/mobileApplyV2/orderDetail";
    //待确认页面 取消订单
    public static final String cancelOrderUrl = baseUrl + "/mobileApplyV2/doBusinessManagerCancelOrder";
    }
