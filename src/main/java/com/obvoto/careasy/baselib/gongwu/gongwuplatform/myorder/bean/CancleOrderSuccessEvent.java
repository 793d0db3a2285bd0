package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * 取消订单完成事件
 */

public class CancleOrderSuccessEvent {
}
