/*
 * Display labels for the paid and awaiting-payment states of an order, also compared to pick a
 * text colour.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean;

public interface PayOrderStatus {
    // 已付款
    String PAYED = "已付款";
    // 待收款
    String UNPAY = "待收款";
}
