/*
 * Describes one store as six string fields plus a boolean flag, each with a plain getter and
 * setter. Distance and coordinates stay as text, so any sorting or map use must parse them first.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * StoreBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class StoreBean implements Serializable {

    private String address;
    /**
     * distance is text as received. Comparing two values as strings orders them by characters, not
     * by size: "10" sorts before "9".
     */
    private String distance;
    private String latitude;
    private String longitude;
    private String storeId;
    private String storeName;
    /**
     * selected is a plain boolean that stays false until setSelected is called. Nothing here keeps
     * only one store selected at a time.
     */
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
