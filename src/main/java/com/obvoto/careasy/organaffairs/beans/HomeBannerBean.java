/*
 * Describes one home banner as five string fields with getters and setters: title, banner type,
 * link URL, news id and cover photo URL.
 */
package com.obvoto.careasy.organaffairs.beans;

public class HomeBannerBean {

    private String title;
    /**
     * A plain string with no fixed set of values here.
     */
    private String bannerType;
    /**
     * linkUrl and newsId are independent fields, so a banner may carry both, either or neither,
     * and the reader must decide which one applies.
     */
    private String linkUrl;
    private String newsId;
    private String photoCoverUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getPhotoCoverUrl() {
        return photoCoverUrl;
    }

    public void setPhotoCoverUrl(String photoCoverUrl) {
        this.photoCoverUrl = photoCoverUrl;
    }
}
