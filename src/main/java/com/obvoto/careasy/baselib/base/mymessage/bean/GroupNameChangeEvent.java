package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * Posted when a chat group gets a new name.
 */
public class GroupNameChangeEvent implements Serializable {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
