/*
 * Holds the friend list parsed from the friends endpoint's JSON model; ChatFriendsManager treats a
 * null userList as a failed load.
 */
package com.obvoto.careasy.baselib.base.chatui.bean;

import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;

import java.io.Serializable;
import java.util.List;

public class IMFridendsModelBean implements Serializable {
    List<MessageMyFriendsBean> userList;

    public List<MessageMyFriendsBean> getUserList() {
        return userList;
    }

    public void setUserList(List<MessageMyFriendsBean> userList) {
        this.userList = userList;
    }

}
