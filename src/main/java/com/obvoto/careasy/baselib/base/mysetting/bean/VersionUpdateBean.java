/*
 * Holds one version-help record in nine String fields: two ids, a version number, an update time
 * and description, small and big content image addresses, and created and last-updated stamps. No
 * value is parsed or checked, so dates, version numbers and image locations keep whatever form
 * they were set in. Fields default to null and change only through their setters. toString prints
 * all nine fields in declaration order.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

public class VersionUpdateBean {

    /**
     * This id and appVersionHelpBaseId are separate strings; nothing here links or checks them.
     */
    private String appVersionHelpInfoId;
    private String appVersionHelpBaseId;
    /**
     * A String, so any ordering of versions would be text order unless callers parse it.
     */
    private String versionNo;
    /**
     * Kept separate from dateCreated and lastUpdated; none of the three is derived from another.
     */
    private String versionUpdateTime;
    private String versionUpdateDesc;
    /**
     * The small and big image fields are independent strings, and either may be null.
     */
    private String versionContentSmallImg;
    private String versionContentBigImg;
    private String dateCreated;
    private String lastUpdated;

    public String getAppVersionHelpInfoId() {
        return appVersionHelpInfoId;
    }

    public void setAppVersionHelpInfoId(String appVersionHelpInfoId) {
        this.appVersionHelpInfoId = appVersionHelpInfoId;
    }

    public String getAppVersionHelpBaseId() {
        return appVersionHelpBaseId;
    }

    public void setAppVersionHelpBaseId(String appVersionHelpBaseId) {
        this.appVersionHelpBaseId = appVersionHelpBaseId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionUpdateTime() {
        return versionUpdateTime;
    }

    public void setVersionUpdateTime(String versionUpdateTime) {
        this.versionUpdateTime = versionUpdateTime;
    }

    public String getVersionUpdateDesc() {
        return versionUpdateDesc;
    }

    public void setVersionUpdateDesc(String versionUpdateDesc) {
        this.versionUpdateDesc = versionUpdateDesc;
    }

    public String getVersionContentSmallImg() {
        return versionContentSmallImg;
    }

    public void setVersionContentSmallImg(String versionContentSmallImg) {
        this.versionContentSmallImg = versionContentSmallImg;
    }

    public String getVersionContentBigImg() {
        return versionContentBigImg;
    }

    public void setVersionContentBigImg(String versionContentBigImg) {
        this.versionContentBigImg = versionContentBigImg;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and looks the same
     * as the text "null". For example, versionNo "2.1" prints as versionNo='2.1'.
     */
    @Override
    public String toString() {
        return "VersionUpdateBean{" +
                "appVersionHelpInfoId='" + appVersionHelpInfoId + '\'' +
                ", appVersionHelpBaseId='" + appVersionHelpBaseId + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", versionUpdateTime='" + versionUpdateTime + '\'' +
                ", versionUpdateDesc='" + versionUpdateDesc + '\'' +
                ", versionContentSmallImg='" + versionContentSmallImg + '\'' +
                ", versionContentBigImg='" + versionContentBigImg + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                '}';
    }
}
