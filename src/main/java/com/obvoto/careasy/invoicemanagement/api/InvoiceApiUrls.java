/*
 * Endpoint addresses for invoice features, each made by appending a service path to baseUrl
 * inherited from ApiUrls; the list fragments post their page queries to applyListUrl.
 */
package com.obvoto.careasy.invoicemanagement.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class InvoiceApiUrls extends ApiUrls {

    //    分页获取发票申请列表
    public static final String applyListUrl = baseUrl + "/mobileInoviceV2/pageBusinessManagerInvoiceApply";

    //财务用车订单详情
    public static final String financeOrderDetailUrl = baseUrl + "/mobileFinanceUsecarV2/findFinanceUseCarOrderDetail";

    //撤销发票申请
    public static final String cancelApplyUrl3= baseUrl+"/mobileInoviceV2/doCancelInvoiceApply";
}
