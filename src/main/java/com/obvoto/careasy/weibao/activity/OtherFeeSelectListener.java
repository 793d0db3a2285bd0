/*
 * Callback reporting the selected WeiBaoOtherFeeBean list, the item that changed, and a double
 * amount.
 */
package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoOtherFeeBean;

import java.util.List;

/**
 * 其他费用回调接口
 */
public interface OtherFeeSelectListener {
    void onOtherFeeChanged(List<WeiBaoOtherFeeBean> selectedList, WeiBaoOtherFeeBean currentItem, double amount);
}
