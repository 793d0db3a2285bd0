package com.obvoto.careasy.settlement.bean;

/**
 * 发送客户信息（更新数据）
 */

public class CoustomerSendDataEvent {
}
