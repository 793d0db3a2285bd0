/*
 * Carries the list of RentAssociatedOrderBean orders returned for a chosen time range when a
 * rental reimbursement is being added. The list is null until setData is called.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.util.List;

/**
 * 租车报销添加根据时间段得到的数据
 */

public class RentAddFeeEvent {

    private List<RentAssociatedOrderBean> data;

    public List<RentAssociatedOrderBean> getData() {
        return data;
    }

    public void setData(List<RentAssociatedOrderBean> data) {
        this.data = data;
    }
}
