/*
 * Holds one row of the main message list: for one message category it carries the icon, title,
 * latest message text and time, the unread count, its parent level and an IM message id. Every
 * value, counts and flags included, is kept as a String, and the accessors do no checks or
 * conversion. It implements Serializable but declares no serialVersionUID, so the JVM computes one
 * from the class shape, and adding or removing a field makes copies serialized earlier fail to
 * read back with InvalidClassException.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * Filename: MainMyMessageBean
 * Description: 主消息页面的消息对象
 */

public class MainMyMessageBean implements Serializable{

    /**
     * 消息种类图标
     */
    private String categoryIcon;
    /**
     * 消息种类
     */
    private String category;
    /**
     * 消息类型标题
     */
    private String categoryTitle;
    /**
     * 该类型最新消息内容
     */
    private String latestMsg;
    /**
     * 该类型最新消息时间
     */
    private String latestDateCreated;
    /**
     * 未读消息数量
     */
    private String num;
    /**
     * 部署标识
     */
    private String deploySign;
    /**
     * 一级消息类型
     */
    private String appVersionHelpBaseId;
    /**
     * 父消息级别
     */
    private String parentId;
    /**
     * 是否有父消息级别
     */
    private String hasFather;
    /**
     * IM消息ID
     */
    private String appMsgInfoId;

    public String getAppMsgInfoId() {
        return appMsgInfoId;
    }

    public void setAppMsgInfoId(String appMsgInfoId) {
        this.appMsgInfoId = appMsgInfoId;
    }

    /**
     * hasFather is a String, not a boolean, so callers compare its text; it goes with parentId,
     * which names the parent message level.
     */
    public String getHasFather() {
        return hasFather;
    }

    public void setHasFather(String hasFather) {
        this.hasFather = hasFather;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAppVersionHelpBaseId() {
        return appVersionHelpBaseId;
    }

    public void setAppVersionHelpBaseId(String appVersionHelpBaseId) {
        this.appVersionHelpBaseId = appVersionHelpBaseId;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getLatestDateCreated() {
        return latestDateCreated;
    }

    public void setLatestDateCreated(String latestDateCreated) {
        this.latestDateCreated = latestDateCreated;
    }

    /**
     * The unread count comes back as the raw String it was set with, or null if never set, so a
     * caller that parses it, for example with Integer.parseInt, must handle null and non-digit
     * text.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Prints ten fields in declaration order, from categoryIcon to hasFather, each inside
        // single quotes; an unset field prints as null inside the quotes, and appMsgInfoId is not
        // part of the text.
        return "MainMyMessageBean{" +
                "categoryIcon='" + categoryIcon + '\'' +
                ", category='" + category + '\'' +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", latestMsg='" + latestMsg + '\'' +
                ", latestDateCreated='" + latestDateCreated + '\'' +
                ", num='" + num + '\'' +
                ", deploySign='" + deploySign + '\'' +
                ", appVersionHelpBaseId='" + appVersionHelpBaseId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", hasFather='" + hasFather + '\'' +
                '}';
    }

}
