/*
 * Holds an application's allocation plan as three nested levels. The top level is the plan with
 * its checked area, type and remark. Below it is a list of plan details, and each detail holds the
 * allocated rooms grouped per room. CheckDetailBeans.AllocatePlanBean extends the plan class here,
 * so a field added to it appears in both detail beans. Every class implements Serializable, so the
 * tree can be written out whole if its lists are serializable too.
 */
package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The allocation plan of an office-room application: the checked area, plan type and remark,
 * and per plan detail the rooms it allocates, grouped by room.
 */
public class CheckListDetailBeans implements Serializable {

    private AllocatePlanBean allocatePlan;

    public AllocatePlanBean getAllocatePlan() {
        return allocatePlan;
    }

    public void setAllocatePlan(AllocatePlanBean allocatePlan) {
        this.allocatePlan = allocatePlan;
    }

    public static class AllocatePlanBean implements Serializable {

        /**
         * Held as text, like every area and count in this file; a caller doing arithmetic must
         * parse it and handle null or non-numeric text.
         */
        private String officeCheckArea;
        /**
         * A raw string; no allowed values are checked here.
         */
        private String planType;
        private String remark;
        private List<AllocatePlanDetailResponseListBean> allocatePlanDetailResponseList;

        public String getOfficeCheckArea() {
            return officeCheckArea;
        }

        public void setOfficeCheckArea(String officeCheckArea) {
            this.officeCheckArea = officeCheckArea;
        }

        public String getPlanType() {
            return planType;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<AllocatePlanDetailResponseListBean> getAllocatePlanDetailResponseList() {
            return allocatePlanDetailResponseList;
        }

        public void setAllocatePlanDetailResponseList(List<AllocatePlanDetailResponseListBean> allocatePlanDetailResponseList) {
            this.allocatePlanDetailResponseList = allocatePlanDetailResponseList;
        }

        /**
         * One plan detail; its only content is the list of per-room groups.
         */
        public static class AllocatePlanDetailResponseListBean implements Serializable {

            private List<AllocateRangeGroupByRoomListBean> allocateRangeGroupByRoomList;

            public List<AllocateRangeGroupByRoomListBean> getAllocateRangeGroupByRoomList() {
                return allocateRangeGroupByRoomList;
            }

            public void setAllocateRangeGroupByRoomList(List<AllocateRangeGroupByRoomListBean> allocateRangeGroupByRoomList) {
                this.allocateRangeGroupByRoomList = allocateRangeGroupByRoomList;
            }

            /**
             * One group of allocated rooms: its location (courtyard, address, floor), its summed
             * build and use areas, and its room count and numbers.
             */
            public static class AllocateRangeGroupByRoomListBean implements Serializable {

                private String courtyardName;
                private String courtyardAddress;
                private String floorName;
                private String buildAreaSum;
                private String useAreaSum;
                /**
                 * A count held as text, separate from roomNos; nothing here keeps the two
                 * consistent.
                 */
                private String roomNum;
                /**
                 * All room numbers of the group in one string rather than a list; any splitting is
                 * up to the reader.
                 */
                private String roomNos;

                public String getCourtyardName() {
                    return courtyardName;
                }

                public void setCourtyardName(String courtyardName) {
                    this.courtyardName = courtyardName;
                }

                public String getCourtyardAddress() {
                    return courtyardAddress;
                }

                public void setCourtyardAddress(String courtyardAddress) {
                    this.courtyardAddress = courtyardAddress;
                }

                public String getFloorName() {
                    return floorName;
                }

                public void setFloorName(String floorName) {
                    this.floorName = floorName;
                }

                public String getBuildAreaSum() {
                    return buildAreaSum;
                }

                public void setBuildAreaSum(String buildAreaSum) {
                    this.buildAreaSum = buildAreaSum;
                }

                public String getUseAreaSum() {
                    return useAreaSum;
                }

                public void setUseAreaSum(String useAreaSum) {
                    this.useAreaSum = useAreaSum;
                }

                public String getRoomNum() {
                    return roomNum;
                }

                public void setRoomNum(String roomNum) {
                    this.roomNum = roomNum;
                }

                public String getRoomNos() {
                    return roomNos;
                }

                public void setRoomNos(String roomNos) {
                    this.roomNos = roomNos;
                }
            }
        }
    }
}
