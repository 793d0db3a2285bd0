/*
 * Holds one unit's use of a yard's rooms as plain strings, filled through setters and read through
 * getters, with no check or conversion between them.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A unit using rooms in a yard: organ, users, capacity and dispatched area. */
public class YardUnitUseItem {
    /**
     * Identifier of the organ; organName is a separate display field and nothing here keeps the
     * two in step.
     */
    private String organId;
    private String organName;
    /**
     * User count kept as text, like the area fields; nothing in this class parses or checks it.
     */
    private String userNum;
    private String capacityArea;
    private String dispatchRoom;
    private String dispatchArea;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getCapacityArea() {
        return capacityArea;
    }

    public void setCapacityArea(String capacityArea) {
        this.capacityArea = capacityArea;
    }

    public String getDispatchRoom() {
        return dispatchRoom;
    }

    public void setDispatchRoom(String dispatchRoom) {
        this.dispatchRoom = dispatchRoom;
    }

    public String getDispatchArea() {
        return dispatchArea;
    }

    public void setDispatchArea(String dispatchArea) {
        this.dispatchArea = dispatchArea;
    }
}
