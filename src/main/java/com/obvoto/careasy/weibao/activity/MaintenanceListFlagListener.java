/*
 * Callback that receives a list of WeiBaoWXAndBYBean items together with a boolean flag.
 */
package com.obvoto.careasy.weibao.activity;

import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;

import java.util.List;

/**
 * 维保列表回调接口（带标识）
 */
public interface MaintenanceListFlagListener {
    void onListLoadedWithFlag(List<WeiBaoWXAndBYBean> maintenanceList, boolean isFlag);
}
