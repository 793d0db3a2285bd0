/*
 * Holds a set of menu permission flags and switches, plus an organ id and a version, all as String
 * values. It has plain getters and setters and value-based equality. Nothing here parses or
 * validates the strings, so callers decide what counts as on or off. equals and hashCode both
 * cover all twelve fields, so two instances holding the same strings compare equal and hash alike.
 * Changing a field after an instance is put in a hash-based collection changes its hash.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

/**
 * 菜单权限
 */

public class TravelMenuAuthBean {
    /**
     * Every flag is kept as a raw String with no conversion; null means unset, and equals treats
     * two nulls as matching.
     */
    private String isCanFuPin; //是否可以复拼
    private String isLawDriver;
    private String isHasPatrolCheckCar;
    private String isHidesPersonalTravelFunctions;//是否隐藏“个人出行”的功能
    /**
     * The m-prefixed fields are reached through accessors without the prefix; for example,
     * getIsOneKeySendCarPermission reads mIsOneKeySendCarPermission and
     * setIsOneKeySendCarPermission writes it.
     */
    private String mIsOneKeySendCarPermission;//是否有一键派车的权限
    private String mHolidaysCarReportPermission;//是否有上报行车申请单的权限
    private String showCommuterBusSwitch;//是否在首页显示班车模块
    private String oneKeyTripOutSwitch;//一键出行开关
    private String organId;
    private String globalTripRent;
    private String globalTripServiceCenter;

    public String getGlobalTripServiceCenter() {
        return globalTripServiceCenter;
    }

    public void setGlobalTripServiceCenter(String globalTripServiceCenter) {
        this.globalTripServiceCenter = globalTripServiceCenter;
    }

    public String getGlobalTripRent() {
        return globalTripRent;
    }

    public void setGlobalTripRent(String globalTripRent) {
        this.globalTripRent = globalTripRent;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getIsCanFuPin() {
        return isCanFuPin;
    }

    public void setIsCanFuPin(String isCanFuPin) {
        this.isCanFuPin = isCanFuPin;
    }

    public String getIsLawDriver() {
        return isLawDriver;
    }

    public void setIsLawDriver(String isLawDriver) {
        this.isLawDriver = isLawDriver;
    }

    public String getIsHasPatrolCheckCar() {
        return isHasPatrolCheckCar;
    }

    public void setIsHasPatrolCheckCar(String isHasPatrolCheckCar) {
        this.isHasPatrolCheckCar = isHasPatrolCheckCar;
    }

    public String getIsOneKeySendCarPermission() {
        return mIsOneKeySendCarPermission;
    }

    public void setIsOneKeySendCarPermission(String isOneKeySendCarPermission) {
        mIsOneKeySendCarPermission = isOneKeySendCarPermission;
    }

    public String getHolidaysCarReportPermission() {
        return mHolidaysCarReportPermission;
    }

    public void setHolidaysCarReportPermission(String holidaysCarReportPermission) {
        mHolidaysCarReportPermission = holidaysCarReportPermission;
    }

    public String getShowCommuterBusSwitch() {
        return showCommuterBusSwitch;
    }

    public void setShowCommuterBusSwitch(String showCommuterBusSwitch) {
        this.showCommuterBusSwitch = showCommuterBusSwitch;
    }

    public String getOneKeyTripOutSwitch() {
        return oneKeyTripOutSwitch;
    }

    public void setOneKeyTripOutSwitch(String oneKeyTripOutSwitch) {
        this.oneKeyTripOutSwitch = oneKeyTripOutSwitch;
    }

    /**
     * mVersion is declared below these accessors, but where a field sits in the class body has no
     * effect; it starts null like every other field and takes part in both equals and hashCode.
     */
    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
    private String mVersion;// 用车申请页面版本号

    public String getIsHidesPersonalTravelFunctions() {
        return isHidesPersonalTravelFunctions;
    }

    public void setIsHidesPersonalTravelFunctions(String isHidesPersonalTravelFunctions) {
        this.isHidesPersonalTravelFunctions = isHidesPersonalTravelFunctions;
    }


    /**
     * Compares field by field through the getters and returns false at the first mismatch. For
     * each field, two nulls match and a null against a non-null does not. Comparison is exact
     * String equality, so "1" and "true" differ. Because the check uses instanceof rather than
     * getClass, an instance of a subclass can compare equal to an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TravelMenuAuthBean)) return false;

        TravelMenuAuthBean that = (TravelMenuAuthBean) o;

        if (getIsCanFuPin() != null ? !getIsCanFuPin().equals(that.getIsCanFuPin()) : that.getIsCanFuPin() != null)
            return false;
        if (getIsLawDriver() != null ? !getIsLawDriver().equals(that.getIsLawDriver()) : that.getIsLawDriver() != null)
            return false;
        if (getIsHasPatrolCheckCar() != null ? !getIsHasPatrolCheckCar().equals(that.getIsHasPatrolCheckCar()) : that.getIsHasPatrolCheckCar() != null)
            return false;
        if (getIsOneKeySendCarPermission() != null ? !getIsOneKeySendCarPermission().equals(that.getIsOneKeySendCarPermission()) : that.getIsOneKeySendCarPermission() != null)
            return false;
        if (getHolidaysCarReportPermission() != null ? !getHolidaysCarReportPermission().equals(that.getHolidaysCarReportPermission()) : that.getHolidaysCarReportPermission() != null)
            return false;
        if (getShowCommuterBusSwitch() != null ? !getShowCommuterBusSwitch().equals(that.getShowCommuterBusSwitch()) : that.getShowCommuterBusSwitch() != null)
            return false;
        if (getOneKeyTripOutSwitch() != null ? !getOneKeyTripOutSwitch().equals(that.getOneKeyTripOutSwitch()) : that.getOneKeyTripOutSwitch() != null)
            return false;
        if (getVersion() != null ? !getVersion().equals(that.getVersion()) : that.getVersion() != null)
            return false;
        if (getOrganId() != null ? !getOrganId().equals(that.getOrganId()) : that.getOrganId() != null)
            return false;
        if (getGlobalTripRent() != null ? !getGlobalTripRent().equals(that.getGlobalTripRent()) : that.getGlobalTripRent() != null)
            return false;
        if(getGlobalTripServiceCenter() != null ? !getGlobalTripServiceCenter().equals(that.getGlobalTripServiceCenter()) : that.getGlobalTripServiceCenter() != null)
            return false;
        // The last field's result is returned directly instead of through another if, so reaching
        // this line means the other eleven fields already matched.
        return getIsHidesPersonalTravelFunctions() != null ? getIsHidesPersonalTravelFunctions().equals(that.getIsHidesPersonalTravelFunctions()) : that.getIsHidesPersonalTravelFunctions() == null;
    }

    /**
     * Folds all twelve fields with the usual multiplier 31, and a null field contributes 0.
     * Example: if every field is null the result is 0; if only isCanFuPin is set with hash h, the
     * result is h times 31 to the eleventh power, wrapping on int overflow. The field order
     * differs from equals, which is harmless because any fixed order keeps equal objects hashing
     * alike.
     */
    @Override
    public int hashCode() {
        int result = getIsCanFuPin() != null ? getIsCanFuPin().hashCode() : 0;
        result = 31 * result + (getIsLawDriver() != null ? getIsLawDriver().hashCode() : 0);
        result = 31 * result + (getIsHasPatrolCheckCar() != null ? getIsHasPatrolCheckCar().hashCode() : 0);
        result = 31 * result + (getIsOneKeySendCarPermission() != null ? getIsOneKeySendCarPermission().hashCode() : 0);
        result = 31 * result + (getHolidaysCarReportPermission() != null ? getHolidaysCarReportPermission().hashCode() : 0);
        result = 31 * result + (getShowCommuterBusSwitch() != null ? getShowCommuterBusSwitch().hashCode() : 0);
        result = 31 * result + (getOneKeyTripOutSwitch() != null ? getOneKeyTripOutSwitch().hashCode() : 0);
        result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
        result = 31 * result + (getIsHidesPersonalTravelFunctions() != null ? getIsHidesPersonalTravelFunctions().hashCode() : 0);
        result = 31 * result + (getOrganId() != null ? getOrganId().hashCode() : 0);
        result = 31 * result + (getGlobalTripRent() != null ? getGlobalTripRent().hashCode() : 0);
        result = 31 * result + (getGlobalTripServiceCenter() != null ? getGlobalTripServiceCenter().hashCode() : 0);
        return result;
    }
}
