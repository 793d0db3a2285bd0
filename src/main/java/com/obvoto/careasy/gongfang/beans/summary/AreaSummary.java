/*
 * Holds one room row's identity, address, areas, type and user count as strings, with a getter and
 * setter per field and no other behaviour.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** An allocated room row of a yard: where it is, its areas, type and user count. */
public class AreaSummary {
    /**
     * roomId and roomNo are separate fields; nothing here ties one to the other.
     */
    private String roomId;
    private String roomNo;
    private String roomAddress;
    /**
     * buildArea and useArea are kept as given; the class does not require useArea to be at most
     * buildArea.
     */
    private String buildArea;
    private String useArea;
    private String roomType;
    /**
     * userCount is a String, so a count must be parsed before arithmetic; a null or empty value
     * passes through unchanged.
     */
    private String userCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getUseArea() {
        return useArea;
    }

    public void setUseArea(String useArea) {
        this.useArea = useArea;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
