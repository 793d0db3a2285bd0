/*
 * Collects the endpoint URLs used by the settlement finance screens, each formed by appending a
 * path to the inherited baseUrl.
 */
package com.obvoto.careasy.settlement.finance.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * Declares only static final strings, so every URL is fixed once when the class is initialized and
 * no instance is needed to read them.
 */
public class FinanceApi extends ApiUrls {

    //财务用车统计列表
    public static final String statListUrl = baseUrl + "/mobileFinanceUsecarV2/pageFinanceUseCarStatList";

    //财务用车订单列表
    public static final String orderListUrl = baseUrl + "/mobileFinanceUsecarV2/pageFinanceUseCarOrderList";

    //发送客户信息
    public static final String sendCustomerUrl = baseUrl + "/mobileInoviceV2/doSendCustomer";

    //确认财务用车
    public static final String confirmFinanceUseCarUrl = baseUrl + "/mobileInoviceV2/doConfirmFinanceUseCar";


    //添加申请发票
    public static final String addApplyInvoiceUrl = baseUrl + "/mobileInoviceV2/doAddApplyInvoice";
    //根据机构获取商品信息
    public static final String findCommodityInfosUrl = baseUrl + "/mobileInoviceV2/findCommodityInfosByOrgId";
    //到申请发票界面
    public static final String toAddApplyInvoiceUrl = baseUrl + "/mobileInoviceV2/toAddApplyInvoice";

}
