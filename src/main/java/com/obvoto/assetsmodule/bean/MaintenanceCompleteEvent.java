package com.obvoto.assetsmodule.bean;

/**
 * 维保完成通知刷新首页
 * 此为首页完工按钮接口通知首页维保列表进行刷新的监听事件
 */

public class MaintenanceCompleteEvent {
}
