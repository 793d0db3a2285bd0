package com.obvoto.assetsmodule.bean;

/**
 * 待废列表局部刷新 在被申请人处 删除待废申请 */

public class BeIdleDeleteEvent {
}
