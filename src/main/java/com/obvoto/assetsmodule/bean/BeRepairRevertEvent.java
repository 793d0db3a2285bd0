package com.obvoto.assetsmodule.bean;

/**
 * 报修列表局部刷新 被申请人处 撤回待回复*/
public class BeRepairRevertEvent {
}
