package com.obvoto.careasy.weibao.bean;

/**
 * 功能描述：维保评价页返回
 */
public class WeiBaoEvaluateEvent {
}
