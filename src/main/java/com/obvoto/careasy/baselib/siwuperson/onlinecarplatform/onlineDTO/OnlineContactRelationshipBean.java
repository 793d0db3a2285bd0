/*
 * Holds one contact-group record as mutable fields, with a public no-argument constructor, plain
 * getters and setters, and a toString that prints every field. Setters store values as given with
 * no checks, so nulls and duplicates pass straight through. The creator, creation-time and updater
 * fields are typed Object and take any value. sortNo and lastUpdated are primitives that read 0
 * until set.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

/**
 联系人分组信息
 */
public class OnlineContactRelationshipBean {
    /**
     分组ID
     */
    private String dicId;
    /**
     分组名称
     */
    private String dicName;
    /**
     * Key and value are separate strings with no link enforced between them; both stay null until
     * their setters run.
     */
    private String dicKey;
    private String dicValue;
    /**
     排序
     */
    private int sortNo;
    /**
     创建时间
     */
    private Object dateCreated;
    /**
     创建人id
     */
    private Object createUserId;
    /**
     最后一次更新时间
     */
    private long lastUpdated;
    /**
     更新人id
     */
    private Object updateUserId;

    public OnlineContactRelationshipBean() {
    }

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicKey() {
        return dicKey;
    }

    public void setDicKey(String dicKey) {
        this.dicKey = dicKey;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public Object getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Object dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Object getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Object createUserId) {
        this.createUserId = createUserId;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * lastUpdated is a primitive long, so an unset record reports 0 here rather than null.
     */
    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Object getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(Object updateUserId) {
        this.updateUserId = updateUserId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null'; numbers
        // and the Object fields print bare through their own toString.
        return "OnlineContactRelationshipBean{" +
                "dicId='" + dicId + '\'' +
                ", dicName='" + dicName + '\'' +
                ", dicKey='" + dicKey + '\'' +
                ", dicValue='" + dicValue + '\'' +
                ", sortNo=" + sortNo +
                ", dateCreated=" + dateCreated +
                ", createUserId=" + createUserId +
                ", lastUpdated=" + lastUpdated +
                ", updateUserId=" + updateUserId +
                '}';
    }
}
