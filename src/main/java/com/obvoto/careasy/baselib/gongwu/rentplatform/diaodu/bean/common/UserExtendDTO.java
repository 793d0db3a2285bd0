package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

/**
 * 用户扩展表
 */
public class UserExtendDTO {
}
