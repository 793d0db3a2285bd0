package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * 修改表单取消订单完成事件
 */

public class ModifyCancleOrderFinishEvent {
}
