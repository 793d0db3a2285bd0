package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

/**
 * 部门基类
 * @ClassName DeptBaseDTO
 */
public class DeptBaseDTO {
}
