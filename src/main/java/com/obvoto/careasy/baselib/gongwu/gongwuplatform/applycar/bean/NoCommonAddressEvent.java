package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * 没有通用地址
 */

public class NoCommonAddressEvent implements Serializable{
}
