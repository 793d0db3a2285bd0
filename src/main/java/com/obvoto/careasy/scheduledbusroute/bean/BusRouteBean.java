/*
 * Serves both as a request body and as an answer. The caller sets the owner, creator, name and the
 * site and track lists. The id and the first and last site names have getters only, so they are
 * filled only by deserialisation.
 */
package com.obvoto.careasy.scheduledbusroute.bean;

import java.util.List;

/**
 * A stored bus route (organ line store): its name, creator, sites and tracked line. The list answer also
 * names its first and last site.
 */
public class BusRouteBean {
    private String organLineStoreId;
    private String organId;
    private String createUserId;
    private String createUserName;
    private String lineStoreName;
    private String startSiteName;
    private String endSiteName;
    /**
     * Both lists are kept as the given references. They are null when no list was set or returned,
     * so check them before iterating.
     */
    private List<BusRouteSiteBean> organSiteStoreList;
    private List<BusRouteLineBean> organLineTrackStoreList;

    /**
     * There is no setter, so a route built locally has a null id until one is read back.
     */
    public String getOrganLineStoreId() {
        return organLineStoreId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getLineStoreName() {
        return lineStoreName;
    }

    public void setLineStoreName(String lineStoreName) {
        this.lineStoreName = lineStoreName;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public List<BusRouteSiteBean> getOrganSiteStoreList() {
        return organSiteStoreList;
    }

    public void setOrganSiteStoreList(List<BusRouteSiteBean> organSiteStoreList) {
        this.organSiteStoreList = organSiteStoreList;
    }

    public List<BusRouteLineBean> getOrganLineTrackStoreList() {
        return organLineTrackStoreList;
    }

    public void setOrganLineTrackStoreList(List<BusRouteLineBean> organLineTrackStoreList) {
        this.organLineTrackStoreList = organLineTrackStoreList;
    }
}
