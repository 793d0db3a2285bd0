package com.obvoto.careasy.weibao.bean;

/**
 * 功能描述：维保验收页返回
 */
public class WeiBaoYanShouEvent {
}
