/*
 * Holds one entry in a second-level message list: the category with its icon and title, the
 * message title, content and time, order and application ids, sender organisation, target user and
 * a parent flag. Besides these Strings it keeps a checked flag for selection state. Every accessor
 * reads or writes exactly one field without checks. It overlaps heavily with SearchMessageBean but
 * adds categoryIcon, psign, hasFather and checked, lacks stateType and linkType, and, like that
 * class, is not Serializable.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

/**
 * Filename: SecondaryMessageBean
 * Description: 二级消息的消息对象
 */

public class SecondaryMessageBean {

    /**
     * Twenty-two String fields, all null until a setter runs; none is final, so the same instance
     * can be updated in place after it is built.
     */
    private String id;
    private String category;
    private String categoryIcon;
    private String categoryTitle;
    private String deploySign;
    private String title;
    private String content;
    private String dateCreated;
    private String psign;
    private String tip;
    private String pushtype;
    private String orderCarId;
    private String orderId;
    private String hasFather;
    private String applyId;
    private String sn;
    private String applySn;
    private String fromOrganId;
    private String toUserId;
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
     * repairMsgType is the property name for the fromOrganAuthId field, the same mapping
     * SearchMessageBean uses, so both beans expose that value through getRepairMsgType.
     */
    public String getRepairMsgType() {
        return fromOrganAuthId;
    }

    public void setRepairMsgType(String fromOrganAuthId) {
        this.fromOrganAuthId = fromOrganAuthId;
    }

    /**
     * userRole maps to the toOrganAuthId field in the same way as in SearchMessageBean; no
     * accessor is named after the field itself.
     */
    public String getUserRole() {
        return toOrganAuthId;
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

    /**
     * hasFather is text, as in MainMyMessageBean, but this class has no parentId field to go with
     * it.
     */
    public String getHasFather() {
        return hasFather;
    }

    public void setHasFather(String hasFather) {
        this.hasFather = hasFather;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The explicit false matches Java's default for a boolean field. The flag is independent of
     * every String field, and only setChecked changes it, so filling in message data never clears
     * a selection.
     */
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    /**
     * psign is returned exactly as it was set; this class gives it no meaning, default or check.
     */
    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    /**
     * pushtype is stored and returned as a plain String, with no set of allowed values enforced
     * here.
     */
    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }
}
