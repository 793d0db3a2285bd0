package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * 用于通知常用地址列表刷新界面
 */

public class AddCommonUsedAddressFinishEvent implements Serializable {
}
