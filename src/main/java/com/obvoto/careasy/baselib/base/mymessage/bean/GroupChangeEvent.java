package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * 群组更改信息的事件bean
 */

public class GroupChangeEvent implements Serializable {
}
