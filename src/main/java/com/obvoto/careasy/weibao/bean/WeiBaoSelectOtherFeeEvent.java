/*
 * Wraps one list of other-fee beans as an event payload. The setter stores the caller's list
 * itself, not a copy.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：其它费用列表的传递事件
 */
public class WeiBaoSelectOtherFeeEvent implements Serializable{
    private List<WeiBaoOtherFeeBean> list;

    public List<WeiBaoOtherFeeBean> getList() {
        return list;
    }

    public void setList(List<WeiBaoOtherFeeBean> list) {
        this.list = list;
    }
}
