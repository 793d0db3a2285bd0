/*
 * Receives the list of SCFromOrganBean entries for the applicant-unit list in a single call.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter;

import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.List;

/**
 * 描述：用于处理获取调度管理-服务中心的申请单位列表的回调事件
 */
public interface FromOrganListCallback {
    void onFromOrganListLoaded(List<SCFromOrganBean> fromOrganBeanList);
}
