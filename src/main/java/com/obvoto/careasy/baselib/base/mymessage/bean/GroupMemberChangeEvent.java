package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * 群组成员变更事件
 */

public class GroupMemberChangeEvent implements Serializable {
}
