/*
 * A plain data holder for one route update: the route and organ identifiers, the route name, its
 * list of BusRouteSiteBean sites and the user behind the change, read and written through getters
 * and setters, with Gson reading the user fields under either of two JSON names.
 */
package com.obvoto.careasy.scheduledbusroute.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusRouteUpdateBean {

    private String organLineStoreId;
    private String organId;
    private String lineStoreName;
    /**
     * Holds the site entries exactly as set or deserialized; it stays null when the JSON has no
     * such key and no setter was called.
     */
    private List<BusRouteSiteBean> organSiteStoreList;
    /**
     * Gson reads this field from "updateUserId" or, if that key is absent, from "createUserId", so
     * one bean can parse both update and create payloads; when serialized it is always written as
     * "updateUserId".
     */
    @SerializedName(value = "updateUserId", alternate = {"createUserId"})
    private String updateUserId;
    /**
     * Same rule as the id: "createUserName" is accepted on input, and output uses
     * "updateUserName".
     */
    @SerializedName(value = "updateUserName", alternate = {"createUserName"})
    private String updateUserName;

    public String getOrganLineStoreId() {
        return organLineStoreId;
    }

    public void setOrganLineStoreId(String organLineStoreId) {
        this.organLineStoreId = organLineStoreId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getLineStoreName() {
        return lineStoreName;
    }

    public void setLineStoreName(String lineStoreName) {
        this.lineStoreName = lineStoreName;
    }

    public List<BusRouteSiteBean> getOrganSiteStoreList() {
        return organSiteStoreList;
    }

    public void setOrganSiteStoreList(List<BusRouteSiteBean> organSiteStoreList) {
        this.organSiteStoreList = organSiteStoreList;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }
}
