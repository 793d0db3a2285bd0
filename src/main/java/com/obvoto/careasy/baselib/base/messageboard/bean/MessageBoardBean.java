package com.obvoto.careasy.baselib.base.messageboard.bean;

import java.io.Serializable;

/**
 * A message left on an order's message board.
 */
public class MessageBoardBean implements Serializable {
    private String id;
    private String realName;
    private String content;
    private String dateCreated;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
