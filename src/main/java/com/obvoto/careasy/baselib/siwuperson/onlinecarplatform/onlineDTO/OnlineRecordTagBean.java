/*
 * Holds one link between a contact, a contact group, an organisation, an order and an order car,
 * with timestamps kept as strings. The fields have no access modifier, so other classes in this
 * package can read and write them directly instead of through the setters. There is no explicit
 * constructor and no toString, so all fields start null.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

/**
 * 联系人分组关系
 */

public class OnlineRecordTagBean {
    /**
     * 创建时间
     */
    String dateCreated;
    /**
     * 最后一次更新时间
     */
    String lastUpdated;
    /**
     * 机构ID
     */
    String organId;
    /**
     * 订单 ID
     */
    String orderId;
    /**
     *  订单车辆 ID
     */
    String orderCarId;
    /**
     * 联系人 ID
     */
    String recordId;
    /**
     * 联系人分组表 ID
     */
    String recordTagId;
    /**
     *  联系人分组名称
     */
    String recordTag;

    public String getRecordTagId() {
        return recordTagId;
    }

    public void setRecordTagId(String recordTagId) {
        this.recordTagId = recordTagId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * lastUpdated here is a string, unlike the long of the same name in
     * OnlineContactRelationshipBean, so the two cannot be compared without parsing.
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getRecordTag() {
        return recordTag;
    }

    public void setRecordTag(String recordTag) {
        this.recordTag = recordTag;
    }
}
