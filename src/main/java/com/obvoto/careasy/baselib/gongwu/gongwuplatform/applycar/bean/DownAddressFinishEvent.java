package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * 修改抵达地点回传
 */

public class DownAddressFinishEvent {
}
