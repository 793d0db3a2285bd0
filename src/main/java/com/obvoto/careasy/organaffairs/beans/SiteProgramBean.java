/*
 * Holds one site program record as a plain mutable data object: each field is set and read through
 * a matching accessor pair with no checks, conversion or derived values. A program carries its own
 * text and links plus two nested collections, banners and news items, each typed by an inner class
 * declared here. All three types implement Serializable. The two inner classes are non-static, so
 * each banner or news instance is tied to the SiteProgramBean that created it. No method depends
 * on another being called first, and until set, object fields read as null and numbers as zero.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Every accessor reads or writes exactly one field, so an instance can hold a partly filled
 * program, and callers should expect null for any String or List they did not set.
 */
public class SiteProgramBean implements Serializable {
    private String id;
    private String titleCode;
    private String orgId;
    private String orgName;
    private String programName;
    private String parentId;
    /**
     * Kept as text rather than a number, unlike BannerList.sortNum and the sortNum of the special
     * column beans; ordering on the raw string compares characters, so "10" comes before "9".
     */
    private String sortNum;
    private String linkUrl;
    /**
     * linkType and programType are Strings here but ints in SpecialColumnHasChildBean and
     * SpecialColumnMainBean, so values cannot be moved between those beans without conversion.
     */
    private String linkType;
    private String siteConfigId;
    private String programType;
    private String coverUrl;
    private String headUrl;
    /**
     * Both lists are held by reference and start as null, so to callers an empty list and an unset
     * one are different states.
     */
    private List<BannerList> bannerList;
    private List<NewsList> newsList;

    private boolean selected; //默认是false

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

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setSiteConfigId(String siteConfigId) {
        this.siteConfigId = siteConfigId;
    }

    public String getSiteConfigId() {
        return siteConfigId;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getProgramType() {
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
     * Stores the caller's list itself, not a copy: later adds or removes on that list are seen
     * through getBannerList, and the getter hands the same list back.
     */
    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerList> getBannerList() {
        return bannerList;
    }

    public void setNewsList(List<NewsList> newsList) {
        this.newsList = newsList;
    }

    public List<NewsList> getNewsList() {
        return newsList;
    }

    /**
     * Named with the is prefix, the JavaBeans form for a boolean getter, so tools that map
     * accessors to properties see a property called selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Non-static inner class: a new instance needs an enclosing bean, as in program.new
     * BannerList(), and keeps a hidden reference to it, which standard Java serialization writes
     * out along with the banner. Nothing ties siteProgramId to the id of the enclosing program;
     * each field is set on its own.
     */
    public class BannerList implements Serializable {
        private String id;
        private String siteId;
        private String bannerGroupId;
        private String bannerType;
        private String linkUrl;
        private String newsId;
        private String siteProgramId;
        private String title;
        private String coverUrl;
        private String photoCoverUrl;
        /**
         * An int, unlike the outer sortNum String, so an unset banner reads 0 and numeric
         * comparison works directly; nothing here stops two banners from sharing a value.
         */
        private int sortNum;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setBannerGroupId(String bannerGroupId) {
            this.bannerGroupId = bannerGroupId;
        }

        public String getBannerGroupId() {
            return bannerGroupId;
        }

        public void setBannerType(String bannerType) {
            this.bannerType = bannerType;
        }

        public String getBannerType() {
            return bannerType;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setSiteProgramId(String siteProgramId) {
            this.siteProgramId = siteProgramId;
        }

        public String getSiteProgramId() {
            return siteProgramId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setPhotoCoverUrl(String photoCoverUrl) {
            this.photoCoverUrl = photoCoverUrl;
        }

        public String getPhotoCoverUrl() {
            return photoCoverUrl;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public int getSortNum() {
            return sortNum;
        }
    }

    /**
     * Also a non-static inner class, with the same enclosing-instance rule as BannerList. It
     * repeats every field of SpecialColumnHasChildBean.NewsList and adds isLike, likeCount and
     * isCollect, but the two are unrelated types, so one cannot be assigned to the other.
     */
    public class NewsList implements Serializable {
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
         * coverUrl and coverUrlList, like photoCoverUrl and photoCoverUrlList, are separate
         * fields; no accessor keeps the single URL in step with the list, so each must be set on
         * its own.
         */
        private List<String> coverUrlList;
        private String photoCoverUrl;
        private List<String> photoCoverUrlList;
        /**
         * newsState, isTop, isRecommend and isNew are primitive ints, so a news item built without
         * them reads 0 rather than null, and an unset value cannot be told apart from an explicit
         * 0.
         */
        private int newsState;
        /**
         * Kept as unparsed text, as is createdAt; any string is accepted.
         */
        private String newsTime;
        private int isTop;
        private int isRecommend;
        private int isNew;
        private String newsAuthor;
        private String articleSourceName;
        private String newsSummary;
        /**
         * isOutlink is a String while isTop and the other is-flags above are ints, so it is
         * compared by string equality rather than by number and may be null.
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
         * isLike, likeCount and isCollect appear only in this NewsList, not in
         * SpecialColumnHasChildBean.NewsList; isLike and isCollect are Strings and can be null,
         * while likeCount is an int starting at 0.
         */
        private String isLike;
        private int likeCount;

        private String isCollect;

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

        /**
         * Stored whatever isOutlink holds; no accessor checks that the two agree.
         */
        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public String getOutlink() {
            return outlink;
        }

        /**
         * newsContent and newsContentText are set independently; nothing here derives the text
         * form from the content, so both must be filled if callers read both.
         */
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

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        public int getLikeCount() {
            return likeCount;
        }

        /**
         * Accepts any int, negatives included; there is no increment method, so changing the count
         * means reading getLikeCount, adjusting it and writing the result back.
         */
        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }
    }

}
