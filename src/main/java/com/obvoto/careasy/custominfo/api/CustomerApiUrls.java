/*
 * Holds the endpoint addresses for the customer module as static string constants. Each one is
 * built by appending a path under mobileApplyV2 or mobileCustomerV2 to baseUrl, which is inherited
 * from ApiUrls. Because the fields are static final, each address is fixed once, when the class is
 * first initialized.
 */
package com.obvoto.careasy.custominfo.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * Two constants, findApplyCustomerUrl and findCustomerInfoUrl, share the findCustomer path name
 * but sit under different prefixes. They are therefore different endpoints, so pick the one whose
 * prefix matches the other calls of that screen.
 */
public class CustomerApiUrls extends ApiUrls {
    /**获取客户资料列表*/
    public static final String pageCustomerUrl = baseUrl + "/mobileApplyV2/pageCustomer";
    /**删除客户*/
    public static final String deleteCustomerUrl = baseUrl + "/mobileApplyV2/deleteCustomer";
    /**新增客户*/
    public static final String addCustomerUrl2 = baseUrl + "/mobileCustomerV2/addCustomer";
    /**更改客户信息*/
    public static final String updateCustomerUrl = baseUrl + "/mobileCustomerV2/updateCustomer";
    /**分支列表*/
    public static final String obtBranchListUrl = baseUrl + "/mobileApplyV2/obtBranchList";
    /**客户来源接口*/
    public static final String reqSourceListUrl = baseUrl + "/mobileApplyV2/reqSourceList";
    /**查询客户资料*/
    public static final String findApplyCustomerUrl = baseUrl + "/mobileApplyV2/findCustomer";
    /**新增/修改发票信息*/
    public static final String invoiceAptitudeAddOrUpdateUrl = baseUrl + "/mobileApplyV2/invoiceAptitudeAddOrUpdate";
    /**联系人列表*/
    public static final String customerContactsListUrl = baseUrl + "/mobileApplyV2/customerContactsList";
    /**删除联系人*/
    public static final String deleteCustomerContactsUrl = baseUrl + "/mobileApplyV2/deleteCustomerContacts";
    /**新增联系人*/
    public static final String addCustomerContactsUrl = baseUrl + "/mobileCustomerV2/addCustomerContacts";
    /**跟进计划*/
    public static final String findCustomerMarketingListUrl = baseUrl + "/mobileCustomerV2/findCustomerMarketingList";
    /**添加跟单信息*/
    public static final String doAddCustomerMarketingUrl = baseUrl + "/mobileCustomerV2/doAddCustomerMarketing";
    /**编辑跟单*/
    public static final String updateCustomerMarketingUrl = baseUrl + "/mobileCustomerV2/updateCustomerMarketing";
    /**客户类型列表*/
    public static final String reqCustomerCategoryListUrl = baseUrl + "/mobileCustomerV2/reqCustomerCategoryList";
    /**查询客户资料*/
    public static final String findCustomerInfoUrl = baseUrl + "/mobileCustomerV2/findCustomer";
    /**编辑联系人*/
    public static final String updateCustomerContactsUrl = baseUrl + "/mobileCustomerV2/updateCustomerContacts";
    /**查询联系人*/
    public static final String findContactsByIdUrl = baseUrl + "/mobileCustomerV2/findContactsById";

}
