/*
 * Holds one building row as strings for display, with only getters and setters, and is
 * Serializable so the whole row can be put into an Intent or Bundle extra.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;

/**
 * One building (floor seat) row of the building account list, as the server sends it.
 */
public class FloorBean implements Serializable {

    /**
     * Identifier of the building, distinct from the display name below.
     */
    private String id;
    private String name;
    private String obtainWayName;
    private String courtyardName;
    /**
     * useOrganNum and both area sums stay text; nothing here parses or adds them, so any totals
     * have to be computed by the caller after parsing.
     */
    private String useOrganNum;
    private String roomBuildAreaSum;
    private String idleRoomBuildAreaSum;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObtainWayName() {
        return obtainWayName;
    }

    public void setObtainWayName(String obtainWayName) {
        this.obtainWayName = obtainWayName;
    }

    public String getCourtyardName() {
        return courtyardName;
    }

    public void setCourtyardName(String courtyardName) {
        this.courtyardName = courtyardName;
    }

    public String getUseOrganNum() {
        return useOrganNum;
    }

    public void setUseOrganNum(String useOrganNum) {
        this.useOrganNum = useOrganNum;
    }

    public String getRoomBuildAreaSum() {
        return roomBuildAreaSum;
    }

    public void setRoomBuildAreaSum(String roomBuildAreaSum) {
        this.roomBuildAreaSum = roomBuildAreaSum;
    }

    public String getIdleRoomBuildAreaSum() {
        return idleRoomBuildAreaSum;
    }

    public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
        this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
    }
}
