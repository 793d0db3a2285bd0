/*
 * Wraps a list of OrderCarDTOListBean entries; the setter keeps the given list reference rather
 * than a copy.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.util.List;

public class AddFeeEvent {
    private List<AssociatedOrderBean.OrderCarDTOListBean> data;

    public List<AssociatedOrderBean.OrderCarDTOListBean> getData() {
        return data;
    }

    public void setData(List<AssociatedOrderBean.OrderCarDTOListBean> data) {
        this.data = data;
    }
}
