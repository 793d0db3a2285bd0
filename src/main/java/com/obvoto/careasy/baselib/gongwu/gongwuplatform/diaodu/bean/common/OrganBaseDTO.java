package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

//机构基本信息
public class OrganBaseDTO {
}
