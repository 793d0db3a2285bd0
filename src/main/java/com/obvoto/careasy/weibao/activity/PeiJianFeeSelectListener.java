/*
 * Callback reporting the selected WeiBaoPeiJianFeeBean list, the item that changed, and a double
 * amount.
 */
package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;

import java.util.List;

/**
 * 配件费用回调接口
 */
public interface PeiJianFeeSelectListener {
    void onPeiJianFeeChanged(List<WeiBaoPeiJianFeeBean> selectedList, WeiBaoPeiJianFeeBean currentItem, double amount);
}
