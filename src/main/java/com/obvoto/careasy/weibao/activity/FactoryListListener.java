/*
 * Callback interface that receives a list of WeiBaoFactoryBean items once they are loaded.
 */
package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import java.util.List;

/**
 * 维修厂列表回调接口
 */
public interface FactoryListListener {
    void onFactoriesLoaded(List<WeiBaoFactoryBean> factoryList);
}
