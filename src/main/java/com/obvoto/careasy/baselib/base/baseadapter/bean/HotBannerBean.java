/*
 * Holds one banner entry as plain state: string fields for ids, an activity title, a view address,
 * a link address and several text flags, plus one boolean. Each field is read and written only
 * through its matching getter and setter, with no checks or conversion. It implements
 * Serializable, so a whole instance can be written with Java object serialization. Nothing here
 * ties the fields together, so keeping the link flag and the link address consistent is left to
 * whoever fills the bean.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

public class HotBannerBean implements Serializable {


    private String id;
    private String appAdConfigId;
    private String activityUrl;

    private String activityTitle;
    private String activityLinkAddress;

    /**
     * The only primitive field, so it reads false until set and can never be null, unlike every
     * other field here.
     */
    private boolean ismLocalLottieUrl;

    /**
     * The accessor name is "is" followed by the field name as stored, which gives
     * isIsmLocalLottieUrl.
     */
    public boolean isIsmLocalLottieUrl() {
        return ismLocalLottieUrl;
    }

    public void setIsmLocalLottieUrl(boolean ismLocalLottieUrl) {
        this.ismLocalLottieUrl = ismLocalLottieUrl;
    }

    public String getLottieJsonName() {
        return lottieJsonName;
    }

    public void setLottieJsonName(String lottieJsonName) {
        this.lottieJsonName = lottieJsonName;
    }

    public String getLottieAssetName() {
        return lottieAssetName;
    }

    public void setLottieAssetName(String lottieAssetName) {
        this.lottieAssetName = lottieAssetName;
    }

    private String lottieJsonName;
    private String lottieAssetName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Held as a String rather than a boolean, so its meaning rests on the exact text stored; it is
     * null when never set.
     */
    private String activityIsLink;

    public String getAppAdConfigId() {
        return appAdConfigId;
    }

    public void setAppAdConfigId(String appAdConfigId) {
        this.appAdConfigId = appAdConfigId;
    }
    /**
     * 活动视图URL
     */
    public String getActivityUrl() {
        return activityUrl;
    }
    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
    /**
     * 活动名称
     */
    public String getActivityTitle() {
        return activityTitle;
    }
    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
    /**
     * 活动链接地址
     */
    public String getActivityLinkAddress() {
        return activityLinkAddress;
    }
    public void setActivityLinkAddress(String activityLinkAddress) {
        this.activityLinkAddress = activityLinkAddress;
    }

    public String getActivityIsLink() {
        return activityIsLink;
    }
    public void setActivityIsLink(String activityIsLink) {
        this.activityIsLink = activityIsLink;
    }

    public String getIsJson() {
        return isJson;
    }

    public void setIsJson(String isJson) {
        this.isJson = isJson;
    }

    /**
     * Like activityIsLink and isSplicy, this is a flag kept as text with no default, so it stays
     * null until a setter or deserialization fills it.
     */
    private String isJson;

    public String getIsSplicy() {
        return isSplicy;
    }

    public void setIsSplicy(String isSplicy) {
        this.isSplicy = isSplicy;
    }

    private String isSplicy;
}
