/*
 * Holds one chat group of the user: its id, display name, image and type, all kept as strings
 * exactly as parsed. It is Serializable, so a group can be handed between screens in an Intent.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * A chat group of the user.
 */
public class MessageMyGroupBean implements Serializable {
    private String groupId;
    private String groupName;
    private String groupImg;
    private String groupType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
