/*
 * Holds one received friend request as parsed from the server: the request's own id, the sender's
 * chat id and name, the attached message and a status. Status is kept as a raw string, so any code
 * that branches on it compares text values. Serializable, so it can be passed between screens.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * A friend request the user received.
 */
public class MessageNewFriendsBean implements Serializable {
    private String id;
    private String friendImUserId;
    private String friendName;
    private String message;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendImUserId() {
        return friendImUserId;
    }

    public void setFriendImUserId(String friendImUserId) {
        this.friendImUserId = friendImUserId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
