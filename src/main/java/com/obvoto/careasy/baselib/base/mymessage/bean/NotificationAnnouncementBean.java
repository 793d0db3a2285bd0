/*
 * Holds one notice or announcement for the message lists, with its source id, title, body text and
 * publish time. The fields are plain strings as parsed, and nothing here formats or validates
 * them. Serializable, so the bean can be passed to a detail screen.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * A notice or announcement shown in the message lists.
 */
public class NotificationAnnouncementBean implements Serializable {
    private String infoFromId;
    private String title;
    private String contentString;
    /**
     * Kept as text, so sorting or date display must parse it elsewhere.
     */
    private String publishTime;
    /**
     * A string, not a boolean, so read state is tested by comparing text values.
     */
    private String isRead;

    public String getInfoFromId() {
        return infoFromId;
    }

    public void setInfoFromId(String infoFromId) {
        this.infoFromId = infoFromId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
