/*
 * Carries one message returned by a message search: push type, title, content, category, linked
 * order, car and application ids, serial numbers, sender organisation and target user. All
 * twenty-one fields are Strings that stay null until set, and the class has no logic beyond
 * getters and setters. Unlike MainMyMessageBean, it does not implement Serializable. It shares
 * most of its fields with SecondaryMessageBean, but only this class has stateType and linkType.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

/**
 * Filename: SearchMessageBean
 * Description: 查询消息的返回对象
 */

public class SearchMessageBean {

    private String pushtype;

    private String title;

    private String content;

    private String category;

    private String orderCarId;

    private String orderId;

    private String deploySign;

    private String sn;

    private String applySn;

    private String applyId;

    private String id;

    private String categoryTitle;

    /**
     * stateType and linkType have no counterpart in SecondaryMessageBean or MainMyMessageBean.
     */
    private String stateType;

    private String linkType;

    /**
     * dateCreated is stored as the text it was given; no date parsing or format check happens in
     * this class.
     */
    private String dateCreated;

    private String tip;

    private String toUserId;

    private String fromOrganId;

    private String toOrganAuthId;

    private String fromOrganAuthId;

    private String fromOrganName;

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * The userRole property reads and writes the toOrganAuthId field. No accessor carries that
     * field's own name, so code that needs toOrganAuthId has to go through getUserRole and
     * setUserRole.
     */
    public String getUserRole() {
        return toOrganAuthId;
    }

    /**
     * The repairMsgType property is likewise backed by fromOrganAuthId: after
     * setRepairMsgType("x"), getRepairMsgType() returns "x" from that field, and no method named
     * after fromOrganAuthId exists.
     */
    public String getRepairMsgType() {
        return fromOrganAuthId;
    }

    public void setRepairMsgType(String fromOrganAuthId) {
        this.fromOrganAuthId = fromOrganAuthId;
    }

    public void setUserRole(String toOrganAuthId) {
        this.toOrganAuthId = toOrganAuthId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    /**
     * sn and applySn are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
