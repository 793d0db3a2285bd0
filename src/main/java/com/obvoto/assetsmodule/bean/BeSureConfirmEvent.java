package com.obvoto.assetsmodule.bean;

/**
 * 申请人确定报修单 被申请人报修单列表 中 待回复条目被移除
 */

public class BeSureConfirmEvent {
}
