package com.obvoto.careasy.weibao.bean;

/**
 * 功能描述：提交审核，修改审核的返回事件
 */
public class WeiBaoShenHeEvent {
}
