/*
 * Carries two order counts as Strings, with public fields and matching accessors; a reader doing
 * arithmetic must parse them and handle null, which is their value until set.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;

public class OrderNumEvent implements Serializable {
    //正在进行的订单数
    public String ordernum;
    //待支付的订单数
    public String unpayOrdernum;

    public String getUnpayOrdernum() {
        return unpayOrdernum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setUnpayOrdernum(String unpayOrdernum) {
        this.unpayOrdernum = unpayOrdernum;
    }
}
