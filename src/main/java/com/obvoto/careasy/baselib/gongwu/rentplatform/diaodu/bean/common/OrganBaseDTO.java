package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

/**
 * 机构基类
 * @ClassName OrganBaseDTO
 */
public class OrganBaseDTO {
}
