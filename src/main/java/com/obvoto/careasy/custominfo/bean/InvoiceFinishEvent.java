package com.obvoto.careasy.custominfo.bean;

/**
 * 发票提交完毕
 */
public class InvoiceFinishEvent {
}
