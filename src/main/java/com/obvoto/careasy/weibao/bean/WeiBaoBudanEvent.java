package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

//维修保养补单成功事件
public class WeiBaoBudanEvent implements Serializable {

}
