package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;

import java.util.List;

/**
 * 维修费用回调接口
 */
public interface WeixiuFeeSelectListener {
    /**
     * Callback reporting the selected WeiBaoWeixiuFeeBean list, the item that changed, and a
     * double amount.
     */
    void onWeixiuFeeChanged(List<WeiBaoWeixiuFeeBean> selectedList, WeiBaoWeixiuFeeBean currentItem, double amount);
}
