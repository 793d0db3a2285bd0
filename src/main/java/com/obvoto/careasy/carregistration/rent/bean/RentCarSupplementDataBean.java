/*
 * Serializable bag of an order's form values: twelve strings, two flags and four lists, each with
 * a plain getter and setter. Nothing is checked, defaulted or copied here. Strings and lists stay
 * null until set and the flags start false. A setter keeps the very list it is given, so later
 * changes to that list show through its getter. Java serialization writes all fields, so every
 * list and its elements must be serializable for the whole bean to be written.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import java.io.Serializable;
import java.util.List;

/**
 * What the supplement form hands to its confirm dialog, which shows it and submits it.
 */
public class RentCarSupplementDataBean implements Serializable {

    private String customFrom;
    /**
     * The organ id and name are set separately, and nothing here keeps the pair consistent.
     */
    private String fromOrganId;
    private String fromOrganName;
    /**
     * scope and scopeName, like type and typeName, are independent strings, so a caller that
     * changes one must change its partner too.
     */
    private String scope;
    private String scopeName;
    /**
     * Held as text; nothing here checks that it is a number or that it is positive.
     */
    private String num;
    private String note;
    private String reason;
    private String type;
    private String typeName;
    /**
     * A String, not a boolean: whatever value the form sets is passed on unchanged.
     */
    private String comeBack;
    /**
     * A single string kept alongside the structured passenger list below; the two are not kept in
     * step here.
     */
    private String useCarPersonStr;
    /**
     * Both flags default to false when never set, which a reader cannot tell apart from an
     * explicit false.
     */
    private boolean applyServiceOrRentNeedEnsureScope;
    private boolean ensureScope;
    /**
     * Stays null until set, unlike an empty list, so readers of any of the four lists must handle
     * both cases.
     */
    private List<RentAttachmentBean> attachmentJson;
    private List<RentSupplementOrderCarBean> orderCarJson;
    private List<RentSupplementOrderUser> orderUserListJson;
    private List<OwnAddressBean> addressListJson;

    public String getCustomFrom() {
        return customFrom;
    }

    public void setCustomFrom(String customFrom) {
        this.customFrom = customFrom;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getComeBack() {
        return comeBack;
    }

    public void setComeBack(String comeBack) {
        this.comeBack = comeBack;
    }

    public String getUseCarPersonStr() {
        return useCarPersonStr;
    }

    public void setUseCarPersonStr(String useCarPersonStr) {
        this.useCarPersonStr = useCarPersonStr;
    }

    public boolean isApplyServiceOrRentNeedEnsureScope() {
        return applyServiceOrRentNeedEnsureScope;
    }

    public void setApplyServiceOrRentNeedEnsureScope(boolean applyServiceOrRentNeedEnsureScope) {
        this.applyServiceOrRentNeedEnsureScope = applyServiceOrRentNeedEnsureScope;
    }

    public boolean isEnsureScope() {
        return ensureScope;
    }

    public void setEnsureScope(boolean ensureScope) {
        this.ensureScope = ensureScope;
    }

    public List<RentAttachmentBean> getAttachmentJson() {
        return attachmentJson;
    }

    public void setAttachmentJson(List<RentAttachmentBean> attachmentJson) {
        this.attachmentJson = attachmentJson;
    }

    public List<RentSupplementOrderCarBean> getOrderCarJson() {
        return orderCarJson;
    }

    public void setOrderCarJson(List<RentSupplementOrderCarBean> orderCarJson) {
        this.orderCarJson = orderCarJson;
    }

    public List<RentSupplementOrderUser> getOrderUserListJson() {
        return orderUserListJson;
    }

    public void setOrderUserListJson(List<RentSupplementOrderUser> orderUserListJson) {
        this.orderUserListJson = orderUserListJson;
    }

    public List<OwnAddressBean> getAddressListJson() {
        return addressListJson;
    }

    public void setAddressListJson(List<OwnAddressBean> addressListJson) {
        this.addressListJson = addressListJson;
    }
}
