package com.obvoto.careasy.weibao.bean;

/**
 * 功能描述：维保报修修改补单页返回的事件
 */
public class WeiBaoModifyEvent {
}
