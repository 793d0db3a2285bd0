package com.obvoto.careasy.complaint.api;

import static com.obvoto.careasy.baselib.config.ApiUrls.baseUrl;

/**
 * 投诉接口类
 */

public class ApiUrls {
    /**
     * 投诉——投诉列表
     */
    public static final String complaintListUrl = baseUrl + "/zkmlperson/mobileTerminal/getApplyComplaintList";

    /**
     * 投诉——投诉标签列表
     */
    public static final String complaintSysTagListUrl = baseUrl + "/zkmlperson/mobileTerminal/getApplyComplaintSysTagList";

    /**
     * 投诉——投诉提交
     */
    public static final String addComplaintAccusationUrl = baseUrl + "/zkmlperson/mobileTerminal/doAddComplaintAccusation";

    /**
     * 投诉——投诉详情
     */
    public static final String complaintDetailUrl = baseUrl + "/zkmlperson/mobileTerminal/getApplyComplaintDetail";
}
