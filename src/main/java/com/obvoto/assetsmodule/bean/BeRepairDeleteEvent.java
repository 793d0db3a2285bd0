package com.obvoto.assetsmodule.bean;

/**
 * 报修列表局部刷新 申请人处 删除待提交*/

public class BeRepairDeleteEvent {
}
