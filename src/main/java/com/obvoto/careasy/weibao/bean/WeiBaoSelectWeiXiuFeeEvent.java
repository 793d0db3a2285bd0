/*
 * Wraps one repair-fee list as an event payload. The getter returns the exact list given to the
 * setter, or null if none was set.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：维修费列表的传递事件
 */
public class WeiBaoSelectWeiXiuFeeEvent implements Serializable {
    private List<WeiBaoWeixiuFeeBean> list;

    public List<WeiBaoWeixiuFeeBean> getList() {
        return list;
    }

    public void setList(List<WeiBaoWeixiuFeeBean> list) {
        this.list = list;
    }
}
