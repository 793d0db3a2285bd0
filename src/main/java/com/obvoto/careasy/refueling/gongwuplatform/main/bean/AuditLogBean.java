/*
 * Holds one audit log entry of a refuelling application: who added it, application status, card
 * number, comment, content, creation time, note and pay type. All are nullable Strings with
 * unchecked setters.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class AuditLogBean implements Serializable {
    private String addRealName;
    /**
     * Status is text, with no set of allowed values enforced here.
     */
    private String applyStatus;
    private String cardNo;
    /**
     * Comment, content and note are three separate text fields.
     */
    private String comment;
    private String content;
    /**
     * Creation time is kept as the text it was given, with no parsing or time zone applied.
     */
    private String dateCreated;
    private String note;
    /**
     * Pay type is text too, and null when nothing set it.
     */
    private String payType;

    public String getAddRealName() {
        return addRealName;
    }

    public void setAddRealName(String addRealName) {
        this.addRealName = addRealName;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
