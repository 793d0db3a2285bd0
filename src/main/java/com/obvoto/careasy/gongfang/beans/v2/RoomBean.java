/*
 * Holds one room row as strings, with no logic beyond getters and setters, and is Serializable so
 * a row can travel in an Intent or Bundle extra.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;

/**
 * One room row of the room account list, as the server sends it.
 */
public class RoomBean implements Serializable {

    private String id;
    private String roomNo;
    private String roomAddress;
    /**
     * Kept as received text; this class gives it no meaning and does not check its form.
     */
    private String excessive;
    private String roomTypeNameString;
    private String useOrganName;
    /**
     * Area used, as text; like every field here it stays null until set.
     */
    private String useArea;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public String getExcessive() {
        return excessive;
    }

    public void setExcessive(String excessive) {
        this.excessive = excessive;
    }

    public String getRoomTypeNameString() {
        return roomTypeNameString;
    }

    public void setRoomTypeNameString(String roomTypeNameString) {
        this.roomTypeNameString = roomTypeNameString;
    }

    public String getUseOrganName() {
        return useOrganName;
    }

    public void setUseOrganName(String useOrganName) {
        this.useOrganName = useOrganName;
    }

    public String getUseArea() {
        return useArea;
    }

    public void setUseArea(String useArea) {
        this.useArea = useArea;
    }
}
