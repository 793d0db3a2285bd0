package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * 用于通知常用线路列表刷新界面
 *
 */

public class AddCommonUsedRouteFinishEvent implements Serializable {
}
