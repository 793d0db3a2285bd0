package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * 用于黑名单友人界面的刷新
 */

public class DeleteUserFilterFinishEvent implements Serializable {
}
