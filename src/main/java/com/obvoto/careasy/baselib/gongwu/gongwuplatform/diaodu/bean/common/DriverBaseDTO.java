package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

//司机基本信息
public class DriverBaseDTO {
}
