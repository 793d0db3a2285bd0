package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * 接受好友请求事件
 */

public class MessageAcceptFriendsEvent implements Serializable {
}
