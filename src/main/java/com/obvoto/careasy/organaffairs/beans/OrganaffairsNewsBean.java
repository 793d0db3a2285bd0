/*
 * Describes one message using strings for its id, title, description, content, group type, page
 * sign with params, preview image and publish time, plus an int status. Each field is a plain
 * property with a getter and setter and no checks.
 */
package com.obvoto.careasy.organaffairs.beans;

/** A message of the organ-affairs message list; messageStatus 1 is read. */
public class OrganaffairsNewsBean {

    private String id;
    private String title;
    /**
     * description and content are separate fields; neither is derived from the other.
     */
    private String description;
    private String content;
    private String groupType;
    private String appPageSign;
    /**
     * A single string paired with appPageSign, like the same pair in GlobalSearchBean; any
     * structure inside it is left to the reader.
     */
    private String params;
    private String previewImg;
    /**
     * Kept as the raw string; nothing here parses it or orders messages by it.
     */
    private String publishTime;
    /**
     * An int, so it is 0 when the data leaves it out. Under the read rule above, such a message
     * counts as not read.
     */
    private int messageStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getAppPageSign() {
        return appPageSign;
    }

    public void setAppPageSign(String appPageSign) {
        this.appPageSign = appPageSign;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }
}
