/*
 * Wraps one parts-fee list as an event payload. Unlike its sibling list events, it does not
 * implement Serializable.
 */
package com.obvoto.careasy.weibao.bean;

import java.util.List;

/**
 * 功能描述：配件费列表的传递事件
 */
public class WeiBaoSelectPeiJianFeeEvent {
    private List<WeiBaoPeiJianFeeBean> list;

    public List<WeiBaoPeiJianFeeBean> getList() {
        return list;
    }

    public void setList(List<WeiBaoPeiJianFeeBean> list) {
        this.list = list;
    }
}
