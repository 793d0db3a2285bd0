package com.obvoto.careasy.weibao.bean;

//维修保养申请成功事件
public class WeiBaoApplyEvent {
}
