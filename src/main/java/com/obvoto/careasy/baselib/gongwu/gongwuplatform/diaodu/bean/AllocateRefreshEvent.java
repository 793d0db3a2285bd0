package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

/**
 * @Description : 后台调整 通知刷新数据
 **/
public class AllocateRefreshEvent {
}
