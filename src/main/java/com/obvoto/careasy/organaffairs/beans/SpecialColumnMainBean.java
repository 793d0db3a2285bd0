/*
 * Holds one special column record as a plain mutable data object whose accessors only store and
 * return fields, with no checks or derived values. Its fields match SpecialColumnHasChildBean in
 * name and type except newsList, which here is a list of Strings rather than news objects. It does
 * not implement Serializable.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.util.List;

public class SpecialColumnMainBean {
    private String id;
    private String titleCode;
    private String orgId;
    private String orgName;
    private String programName;
    private String parentId;
    private int sortNum;
    private String linkUrl;
    private int linkType;
    private String siteConfigId;
    private int programType;

    private String coverUrl;
    private String headUrl;

    /**
     * An int, so a bean filled without it reads 0; nothing here sets it from bannerList or
     * newsList.
     */
    private int hasChild;

    private List<String> bannerList;
    /**
     * A list of Strings, so no news fields such as titles or cover URLs can be held here, only one
     * string per entry.
     */
    private List<String> newsList;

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
     * Stores the caller's list reference as is; null is accepted, and later reads then return
     * null.
     */
    public void setNewsList(List<String> newsList) {
        this.newsList = newsList;
    }

    public List<String> getNewsList() {
        return newsList;
    }
}
