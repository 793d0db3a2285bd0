package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * 删除当前用户
 */
public class DeleteUserEvent implements Serializable {
}
