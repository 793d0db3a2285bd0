package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * 修改表单，返回订单状态事件
 */

public class ModifyOrderFinishEvent {
}
