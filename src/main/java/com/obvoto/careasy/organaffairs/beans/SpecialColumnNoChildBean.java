/*
 * Plain mutable data holder: each field is read and written only through its own getter and
 * setter, with no validation, defaulting or derived values. Unset String and List fields stay null
 * and unset int fields stay 0, so readers must handle both. Nothing in the class ties fields
 * together. For example, coverUrl and coverUrlList, or isOutlink and outlink, can disagree, and
 * the caller decides which one to use.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every instance starts with all fields at
 * their defaults and is filled one setter at a time.
 */
public class SpecialColumnNoChildBean {

    /**
     * id, siteProgramId and siteNewsProgramId are independent strings; the bean never checks that
     * they match or refer to each other.
     */
    private String id;
    private String siteProgramId;
    private String newsTitle;
    private String newsTitleStyle;
    private String newsTitleColor;
    private String upTitle;
    private String upTitleStyle;
    private String upTitleColor;
    private String downTitle;
    private String downTitleStyle;
    private String downTitleColor;
    private String coverUrl;
    private String photoCoverUrl;
    /**
     * Held as an int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int newsState;
    /**
     * Times here and in createdAt are kept as raw strings; the class neither parses them nor
     * checks their format.
     */
    private String newsTime;
    /**
     * These int flags, like isRefer, have no range check: any int is stored as given, and 0 is
     * also what an unset flag reads as.
     */
    private int isTop;
    private int isRecommend;
    private int isNew;
    private String newsAuthor;
    private String articleSourceName;
    private String newsSummary;
    /**
     * Kept as a String, unlike the int flags around it, so tests on it must compare text rather
     * than numbers, and it may be null.
     */
    private String isOutlink;
    private String outlink;
    private String newsContent;
    private String newsContentText;
    private String siteNewsProgramId;
    private String createdAt;
    private int isRefer;
    private String thirdPartyLink;
    /**
     * The list setters store the given reference itself and the getters return that same
     * reference. A caller that later edits its list therefore changes what this bean reports, and
     * changes made through the getter reach the caller's list.
     */
    private List<String> coverUrlList;
    private List<String> photoCoverUrlList;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSiteProgramId(String siteProgramId) {
        this.siteProgramId = siteProgramId;
    }

    public String getSiteProgramId() {
        return siteProgramId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitleStyle(String newsTitleStyle) {
        this.newsTitleStyle = newsTitleStyle;
    }

    public String getNewsTitleStyle() {
        return newsTitleStyle;
    }

    public void setNewsTitleColor(String newsTitleColor) {
        this.newsTitleColor = newsTitleColor;
    }

    public String getNewsTitleColor() {
        return newsTitleColor;
    }

    public void setUpTitle(String upTitle) {
        this.upTitle = upTitle;
    }

    public String getUpTitle() {
        return upTitle;
    }

    public void setUpTitleStyle(String upTitleStyle) {
        this.upTitleStyle = upTitleStyle;
    }

    public String getUpTitleStyle() {
        return upTitleStyle;
    }

    public void setUpTitleColor(String upTitleColor) {
        this.upTitleColor = upTitleColor;
    }

    public String getUpTitleColor() {
        return upTitleColor;
    }

    public void setDownTitle(String downTitle) {
        this.downTitle = downTitle;
    }

    public String getDownTitle() {
        return downTitle;
    }

    public void setDownTitleStyle(String downTitleStyle) {
        this.downTitleStyle = downTitleStyle;
    }

    public String getDownTitleStyle() {
        return downTitleStyle;
    }

    public void setDownTitleColor(String downTitleColor) {
        this.downTitleColor = downTitleColor;
    }

    public String getDownTitleColor() {
        return downTitleColor;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Leaves coverUrl untouched; the single URL and the list are stored separately.
     */
    public void setCoverUrlList(List<String> coverUrlList) {
        this.coverUrlList = coverUrlList;
    }

    public List<String> getCoverUrlList() {
        return coverUrlList;
    }

    public void setPhotoCoverUrl(String photoCoverUrl) {
        this.photoCoverUrl = photoCoverUrl;
    }

    public String getPhotoCoverUrl() {
        return photoCoverUrl;
    }

    public void setPhotoCoverUrlList(List<String> photoCoverUrlList) {
        this.photoCoverUrlList = photoCoverUrlList;
    }

    public List<String> getPhotoCoverUrlList() {
        return photoCoverUrlList;
    }

    public void setNewsState(int newsState) {
        this.newsState = newsState;
    }

    public int getNewsState() {
        return newsState;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setArticleSourceName(String articleSourceName) {
        this.articleSourceName = articleSourceName;
    }

    public String getArticleSourceName() {
        return articleSourceName;
    }

    public void setNewsSummary(String newsSummary) {
        this.newsSummary = newsSummary;
    }

    public String getNewsSummary() {
        return newsSummary;
    }

    public void setIsOutlink(String isOutlink) {
        this.isOutlink = isOutlink;
    }

    public String getIsOutlink() {
        return isOutlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContentText(String newsContentText) {
        this.newsContentText = newsContentText;
    }

    public String getNewsContentText() {
        return newsContentText;
    }

    public void setSiteNewsProgramId(String siteNewsProgramId) {
        this.siteNewsProgramId = siteNewsProgramId;
    }

    public String getSiteNewsProgramId() {
        return siteNewsProgramId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setIsRefer(int isRefer) {
        this.isRefer = isRefer;
    }

    public int getIsRefer() {
        return isRefer;
    }

    public void setThirdPartyLink(String thirdPartyLink) {
        this.thirdPartyLink = thirdPartyLink;
    }

    public String getThirdPartyLink() {
        return thirdPartyLink;
    }

}
