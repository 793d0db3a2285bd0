/*
 * A serializable record of one customer follow-up entry: ids, follow-up detail and times, the
 * salesperson, and two nested type/name pairs. Both nested classes also implement Serializable, so
 * the whole object graph can be serialized together. All dates and times are held as raw strings
 * and nothing here parses them. Besides the data fields, isShow is a local display flag that
 * starts false and is left out of toString. The nested FollowUpTypeBean and HasEditPowerBean have
 * the same shape, an enumType plus a name, and neither overrides toString.
 */
package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;

public class CustomerMarketbean implements Serializable{
    private String customerId;
    private String customerMarketingId;
    private String dateCreated;
    private String followUpDetail;
    private String followUpTime;
    /**
     * A nested pair of enumType and name; it may be null until set.
     */
    private FollowUpTypeBean followUpType;
    /**
     * Despite its name, this is an object with enumType and name, not a boolean.
     */
    private HasEditPowerBean hasEditPower;
    private String lastUpdated;
    private String nextVisitTime;
    private String organId;
    private String salesmanRealName;
    private String salesmanUserId;
    /**
     * Defaults to false for every new instance. Its accessors are isShow and setShow, so
     * property-based mappers see it as show.
     */
    private boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMarketingId() {
        return customerMarketingId;
    }

    public void setCustomerMarketingId(String customerMarketingId) {
        this.customerMarketingId = customerMarketingId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getFollowUpDetail() {
        return followUpDetail;
    }

    public void setFollowUpDetail(String followUpDetail) {
        this.followUpDetail = followUpDetail;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public FollowUpTypeBean getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(FollowUpTypeBean followUpType) {
        this.followUpType = followUpType;
    }

    public HasEditPowerBean getHasEditPower() {
        return hasEditPower;
    }

    public void setHasEditPower(HasEditPowerBean hasEditPower) {
        this.hasEditPower = hasEditPower;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNextVisitTime() {
        return nextVisitTime;
    }

    public void setNextVisitTime(String nextVisitTime) {
        this.nextVisitTime = nextVisitTime;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getSalesmanRealName() {
        return salesmanRealName;
    }

    public void setSalesmanRealName(String salesmanRealName) {
        this.salesmanRealName = salesmanRealName;
    }

    public String getSalesmanUserId() {
        return salesmanUserId;
    }

    public void setSalesmanUserId(String salesmanUserId) {
        this.salesmanUserId = salesmanUserId;
    }

    /**
     * followUpType and hasEditPower are concatenated directly. Because the nested classes don't
     * override toString, they print in Object's default class-and-hash form, or as null when
     * unset.
     */
    @Override
    public String toString() {
        return "CustomerMarketbean{" +
                "customerId='" + customerId + '\'' +
                ", customerMarketingId='" + customerMarketingId + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", followUpDetail='" + followUpDetail + '\'' +
                ", followUpTime='" + followUpTime + '\'' +
                ", followUpType=" + followUpType +
                ", hasEditPower=" + hasEditPower +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", nextVisitTime='" + nextVisitTime + '\'' +
                ", organId='" + organId + '\'' +
                ", salesmanRealName='" + salesmanRealName + '\'' +
                ", salesmanUserId='" + salesmanUserId + '\'' +
                '}';
    }

    /**
     * Holds a follow-up type as its enumType code and display name, both plain strings that start
     * as null.
     */
    public static class FollowUpTypeBean implements Serializable{
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Same shape as FollowUpTypeBean but a separate type, so the two can't be interchanged without
     * converting.
     */
    public static class HasEditPowerBean implements Serializable{
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
