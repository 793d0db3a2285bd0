/*
 * Holds one special column record as a plain mutable data object whose accessors only store and
 * return fields. Along with an int hasChild, it carries a list of news items typed by a static
 * nested NewsList class, which can be created on its own without an enclosing column, while
 * banners are only a list of Strings. Unlike SiteProgramBean, neither this class nor its NewsList
 * implements Serializable. Here sortNum, linkType and programType are ints, so unset values read 0
 * instead of null.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

/**
 * Shares every field name and type with SpecialColumnMainBean except newsList, which holds
 * NewsList objects here and plain Strings there, so copying one bean into the other needs the news
 * entries converted.
 */
public class SpecialColumnHasChildBean {
    private String id;
    private String titleCode;
    private String orgId;
    private String orgName;
    private String programName;
    private String parentId;
    /**
     * sortNum, linkType and programType are primitive ints: a column created without them reads 0,
     * which cannot be told apart from a real 0.
     */
    private int sortNum;
    private String linkUrl;
    private int linkType;
    private String siteConfigId;
    private int programType;

    private String coverUrl;
    private String headUrl;

    private int hasChild;

    /**
     * Holds Strings, not the BannerList objects used in SiteProgramBean, so banner entries from
     * that bean cannot be added here directly.
     */
    private List<String> bannerList;
    /**
     * Typed by this class's own static NewsList, and null until setNewsList is called.
     */
    private List<NewsList> newsList;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Takes an int, whereas SiteProgramBean.setLinkType takes a String, so moving a link type
     * between the beans needs an explicit parse or toString.
     */
    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setSiteConfigId(String siteConfigId) {
        this.siteConfigId = siteConfigId;
    }

    public String getSiteConfigId() {
        return siteConfigId;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
    }

    public int getProgramType() {
        return programType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Stores any int unchanged; nothing here derives hasChild from newsList or any other field, so
     * the two can disagree unless the caller keeps them in step.
     */
    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }

    public int getHasChild() {
        return hasChild;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    /**
     * Keeps the passed list itself, so later changes to it by the caller show through getNewsList;
     * passing null clears the field.
     */
    public void setNewsList(List<NewsList> newsList) {
        this.newsList = newsList;
    }

    public List<NewsList> getNewsList() {
        return newsList;
    }

    /**
     * Static nested class, so it is created as new SpecialColumnHasChildBean.NewsList() without
     * any column instance and holds no reference to one. It has the same fields as
     * SiteProgramBean.NewsList minus isLike, likeCount and isCollect, and does not implement
     * Serializable.
     */
    public static class NewsList{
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
        /**
         * coverUrlList and photoCoverUrlList are kept apart from coverUrl and photoCoverUrl;
         * setting a list leaves the single URL field untouched, and the reverse.
         */
        private List<String> coverUrlList;
        private String photoCoverUrl;
        private List<String> photoCoverUrlList;
        /**
         * newsState and the isTop, isRecommend, isNew and isRefer flags are ints that default to
         * 0, while isOutlink below is a String that defaults to null.
         */
        private int newsState;
        /**
         * newsTime and createdAt are raw text; nothing here parses or validates them.
         */
        private String newsTime;
        private int isTop;
        private int isRecommend;
        private int isNew;
        private String newsAuthor;
        private String articleSourceName;
        private String newsSummary;
        private String isOutlink;
        /**
         * outlink and thirdPartyLink are separate strings, and neither is checked against
         * isOutlink or isRefer.
         */
        private String outlink;
        /**
         * Set independently of newsContentText; neither is derived from the other.
         */
        private String newsContent;
        private String newsContentText;
        private String siteNewsProgramId;
        private String createdAt;
        private int isRefer;
        private String thirdPartyLink;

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
         * Stores the list reference directly, so the caller and this entry share one list; an
         * empty list and null stay distinct.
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

        /**
         * Accepts any string as given, null or empty included; no URL check is made.
         */
        public void setThirdPartyLink(String thirdPartyLink) {
            this.thirdPartyLink = thirdPartyLink;
        }

        public String getThirdPartyLink() {
            return thirdPartyLink;
        }
    }

}
