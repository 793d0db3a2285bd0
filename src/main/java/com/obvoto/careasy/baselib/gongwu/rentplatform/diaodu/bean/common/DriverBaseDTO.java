package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

/**
 * @ClassName DriverBaseDTO
 */
public class DriverBaseDTO {
}
