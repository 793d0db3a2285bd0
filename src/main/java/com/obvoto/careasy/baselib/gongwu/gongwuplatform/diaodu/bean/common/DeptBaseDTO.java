package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

import java.io.Serializable;

//部门基本信息
public class DeptBaseDTO implements Serializable {
}
