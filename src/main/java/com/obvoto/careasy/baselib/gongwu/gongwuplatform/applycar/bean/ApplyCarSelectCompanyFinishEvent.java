/*
 * Holds apply-time limits with their units, service day and hour settings, two boolean flags, and
 * a service organisation id and name, each behind a plain getter and setter. Values are stored as
 * given with no parsing or validation. Unlike several neighbouring beans, this class is not
 * Serializable.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

public class ApplyCarSelectCompanyFinishEvent {
    /**
     * Each time limit and its unit are separate strings, so a limit only makes sense read together
     * with its unit field. Nothing here checks that the minimum is below the maximum.
     */
    private String minApplyTimeUnit;
    private String maxApplyTimeUnit;
    private String minApplyTime;
    private String maxApplyTime;
    private String openApplyTime;
    /**
     * Both boolean flags start false: isSelfDriver is set to false explicitly, and isServiceCenter
     * gets Java's default.
     */
    private boolean isSelfDriver = false;
    private String openServiceDay;
    private String serviceDayType;
    private String day;
    /**
     * Unlike the boolean flags, this open/closed marker is a String, so callers compare its text
     * rather than test it as a boolean.
     */
    private String isOpenServiceTime;
    /**
     * Start and end service times are free-form strings. No format, and no order between the two,
     * is enforced here.
     */
    private String startServiceTime;
    private String endServiceTime;
    private boolean isServiceCenter;
    private String serviceOrganId;
    private String serviceOrganName;

    public String getMinApplyTimeUnit() {
        return minApplyTimeUnit;
    }

    public void setMinApplyTimeUnit(String minApplyTimeUnit) {
        this.minApplyTimeUnit = minApplyTimeUnit;
    }

    public String getMaxApplyTimeUnit() {
        return maxApplyTimeUnit;
    }

    public void setMaxApplyTimeUnit(String maxApplyTimeUnit) {
        this.maxApplyTimeUnit = maxApplyTimeUnit;
    }

    public String getMinApplyTime() {
        return minApplyTime;
    }

    public void setMinApplyTime(String minApplyTime) {
        this.minApplyTime = minApplyTime;
    }

    public String getMaxApplyTime() {
        return maxApplyTime;
    }

    public void setMaxApplyTime(String maxApplyTime) {
        this.maxApplyTime = maxApplyTime;
    }

    public String getOpenApplyTime() {
        return openApplyTime;
    }

    public void setOpenApplyTime(String openApplyTime) {
        this.openApplyTime = openApplyTime;
    }

    /**
     * The getter carries the field's name, isSelfDriver, while the setter drops the prefix and is
     * called setSelfDriver.
     */
    public boolean isSelfDriver() {
        return isSelfDriver;
    }

    public void setSelfDriver(boolean selfDriver) {
        isSelfDriver = selfDriver;
    }

    public String getOpenServiceDay() {
        return openServiceDay;
    }

    public void setOpenServiceDay(String openServiceDay) {
        this.openServiceDay = openServiceDay;
    }

    public String getServiceDayType() {
        return serviceDayType;
    }

    public void setServiceDayType(String serviceDayType) {
        this.serviceDayType = serviceDayType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIsOpenServiceTime() {
        return isOpenServiceTime;
    }

    public void setIsOpenServiceTime(String isOpenServiceTime) {
        this.isOpenServiceTime = isOpenServiceTime;
    }

    public String getStartServiceTime() {
        return startServiceTime;
    }

    public void setStartServiceTime(String startServiceTime) {
        this.startServiceTime = startServiceTime;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    public boolean isServiceCenter() {
        return isServiceCenter;
    }

    public void setServiceCenter(boolean serviceCenter) {
        isServiceCenter = serviceCenter;
    }

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }
}
