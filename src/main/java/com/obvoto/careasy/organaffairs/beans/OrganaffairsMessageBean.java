/*
 * Holds one group row of the message home: when its latest message arrived, the group's name, type
 * code, icon and icon colour, a brief text and the unread count. All fields are Strings except the
 * count, so the Strings stay null and the count reads 0 until set.
 */
package com.obvoto.careasy.organaffairs.beans;

/**
 * 消息首页 车辆；购房消息，最新新闻；
 */

public class OrganaffairsMessageBean {

    private String receiveTime;//接收时间
    private String groupName;//分组名称
    /**
     * The list here stops at 3, while OrganaffairsMainMyMessageBean also documents 4 for latest
     * news; the value is a String in both.
     */
    private String groupingType;//分组类型（1车辆消息(出差车辆、加油卡、保险、和车大队【相当于原来的车辆调度】)、2购房消息(包含公房作在审批)、3重要通知）
    /**
     * An int, so an unset count reads 0, and a negative value would be stored as given.
     */
    private int unreadQuantity;//未读数量
    private String groupIconColor;//分组图标颜色
    private String briefMessage;//简要
    private String groupIcon;//分组图标

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupingType() {
        return groupingType;
    }

    public void setGroupingType(String groupingType) {
        this.groupingType = groupingType;
    }

    public int getUnreadQuantity() {
        return unreadQuantity;
    }

    public void setUnreadQuantity(int unreadQuantity) {
        this.unreadQuantity = unreadQuantity;
    }

    public String getGroupIconColor() {
        return groupIconColor;
    }

    public void setGroupIconColor(String groupIconColor) {
        this.groupIconColor = groupIconColor;
    }

    public String getBriefMessage() {
        return briefMessage;
    }

    public void setBriefMessage(String briefMessage) {
        this.briefMessage = briefMessage;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
