/*
 * Wraps a list of room rows, each locating one room by building name, floor and room number, with
 * its area, usage, status and remark, all as strings. Only storage and retrieval happen here.
 */
package com.obvoto.careasy.gongfang.beans.account;

import java.util.List;
import java.io.Serializable;

/** A page of the room account. */
public class RoomAccountBean implements Serializable {
    /**
     * Null until setList; the stored reference is the caller's own list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable so the outer page can be serialized together with its rows.
     */
    public static class ListBean implements Serializable {
        private String buildingName;
        /**
         * floor is a String, so sorting rows by it compares text: "10" sorts before "9".
         */
        private String floor;
        private String roomNo;
        private String area;
        private String usage;
        private String status;
        private String remark;

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getUsage() {
            return usage;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
