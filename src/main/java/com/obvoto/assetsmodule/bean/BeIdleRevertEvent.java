package com.obvoto.assetsmodule.bean;

/**
 * 待废列表局部刷新 被申请人处 撤销待回复 */
public class BeIdleRevertEvent {
}
