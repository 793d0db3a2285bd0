package com.obvoto.careasy.weibao.bean;

/**
 * 功能描述：强制完结维保单，申请人进行修改项目事件返回
 */
public class WeiBaoShenHeModifyProjectFinishEvent {
}
