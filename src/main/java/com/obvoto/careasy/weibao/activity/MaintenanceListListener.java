/*
 * Callback that receives a list of WeiBaoWXAndBYBean items, with no extra flag passed.
 */
package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;

import java.util.List;

/**
 * 维保列表回调接口
 */
public interface MaintenanceListListener {
    void onListLoaded(List<WeiBaoWXAndBYBean> maintenanceList);
}
