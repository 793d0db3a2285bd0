/*
 * Holds a two-level record as plain mutable fields: a StoreysBean and a list of RoomListBean
 * entries, each of which may carry its own list of FileResponseListBean entries. No method
 * computes, validates, converts or copies anything. Every getter returns the reference it holds,
 * and every setter replaces it, so the bean and its callers share the same lists and objects.
 * Every field is null until its setter runs. All four classes implement Serializable, but the
 * object graph writes out only when every value placed in the Object and List<?> fields is
 * serializable as well.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container. No serialVersionUID is declared, so Java derives one from the class shape;
 * adding, removing or retyping a field changes it, and instances serialized before the change then
 * fail to read back with InvalidClassException. The same holds for each nested class.
 */
public class StoryDetailBean implements Serializable {

    /**
     * Stored independently of roomList: setting one never updates the other, and nothing here
     * keeps storey figures in step with the rooms actually in the list.
     */
    private StoreysBean storeys;
    /**
     * Rooms stay in the order the caller supplied. RoomListBean does not override equals or
     * hashCode, so contains, indexOf or remove on this list match only the identical instance,
     * never a room with equal field values.
     */
    private List<RoomListBean> roomList;

    public StoreysBean getStoreys() {
        return storeys;
    }

    public void setStoreys(StoreysBean storeys) {
        this.storeys = storeys;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * bean. It returns null when nothing was set, so callers must check before iterating.
     */
    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    /**
     * Accepts null and any List implementation. It replaces the previous list by reference, so
     * later changes the caller makes to the passed list show up here.
     */
    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * Static nested class, so it can be created without a StoryDetailBean and keeps no reference
     * to one. Its fields mix String and Object types, and the Object ones need a cast or
     * instanceof check before typed use.
     */
    public static class StoreysBean implements Serializable {

        private String id;
        /**
         * Typed Object here but String in RoomListBean. For example, if this holds the Integer 5
         * and a room holds "5", room.getStoreysId().equals(storeys.getStoreysId()) is false, so
         * matching rooms to the storey needs an explicit conversion.
         */
        private Object storeysId;
        private String name;
        private Object storeysName;
        private String courtyardName;
        private String floorName;
        private Object organIds;
        private Object organNames;
        /**
         * Not computed from roomList. A list of three rooms can sit next to a null or different
         * roomNum, because nothing links the two.
         */
        private Object roomNum;
        /**
         * A String, while the neighbouring usePersonNum is Object. The two counts need different
         * handling when read.
         */
        private String useOrganNum;
        private Object usePersonNum;
        private Object baseRoomUseAreaSum;
        private Object affiliatedRoomBuildAreaSum;
        private Object techRoomBuildAreaSum;
        /**
         * Area figures kept as text. Numeric use needs parsing: Double.parseDouble("12.5") gives
         * 12.5, a null value throws NullPointerException, and non-numeric text throws
         * NumberFormatException.
         */
        private String idleRoomBuildAreaSum;
        private Object roomUseAreaSum;
        private String roomBuildAreaSum;
        /**
         * Compared as text, "10" orders before "9", so sorting StoreysBean values by this field
         * needs a numeric parse first.
         */
        private String sortNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Any value can be stored, so a cast such as (String) getStoreysId() throws
         * ClassCastException when a different type was set.
         */
        public Object getStoreysId() {
            return storeysId;
        }

        public void setStoreysId(Object storeysId) {
            this.storeysId = storeysId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getStoreysName() {
            return storeysName;
        }

        public void setStoreysName(Object storeysName) {
            this.storeysName = storeysName;
        }

        public String getCourtyardName() {
            return courtyardName;
        }

        public void setCourtyardName(String courtyardName) {
            this.courtyardName = courtyardName;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        /**
         * Typed Object, so a single value, a collection or null may be held. Callers must test the
         * runtime type before iterating.
         */
        public Object getOrganIds() {
            return organIds;
        }

        public void setOrganIds(Object organIds) {
            this.organIds = organIds;
        }

        public Object getOrganNames() {
            return organNames;
        }

        public void setOrganNames(Object organNames) {
            this.organNames = organNames;
        }

        /**
         * Returns whatever was last set, with no fallback to roomList.size() when the field is
         * null.
         */
        public Object getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(Object roomNum) {
            this.roomNum = roomNum;
        }

        public String getUseOrganNum() {
            return useOrganNum;
        }

        public void setUseOrganNum(String useOrganNum) {
            this.useOrganNum = useOrganNum;
        }

        public Object getUsePersonNum() {
            return usePersonNum;
        }

        public void setUsePersonNum(Object usePersonNum) {
            this.usePersonNum = usePersonNum;
        }

        public Object getBaseRoomUseAreaSum() {
            return baseRoomUseAreaSum;
        }

        public void setBaseRoomUseAreaSum(Object baseRoomUseAreaSum) {
            this.baseRoomUseAreaSum = baseRoomUseAreaSum;
        }

        public Object getAffiliatedRoomBuildAreaSum() {
            return affiliatedRoomBuildAreaSum;
        }

        public void setAffiliatedRoomBuildAreaSum(Object affiliatedRoomBuildAreaSum) {
            this.affiliatedRoomBuildAreaSum = affiliatedRoomBuildAreaSum;
        }

        public Object getTechRoomBuildAreaSum() {
            return techRoomBuildAreaSum;
        }

        public void setTechRoomBuildAreaSum(Object techRoomBuildAreaSum) {
            this.techRoomBuildAreaSum = techRoomBuildAreaSum;
        }

        /**
         * The text is returned exactly as set, with no trimming or number formatting applied.
         */
        public String getIdleRoomBuildAreaSum() {
            return idleRoomBuildAreaSum;
        }

        public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
            this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
        }

        public Object getRoomUseAreaSum() {
            return roomUseAreaSum;
        }

        public void setRoomUseAreaSum(Object roomUseAreaSum) {
            this.roomUseAreaSum = roomUseAreaSum;
        }

        public String getRoomBuildAreaSum() {
            return roomBuildAreaSum;
        }

        public void setRoomBuildAreaSum(String roomBuildAreaSum) {
            this.roomBuildAreaSum = roomBuildAreaSum;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }
    }

    /**
     * One room entry, also a static nested class. Most values are stored as text or untyped
     * Object, and several list fields use wildcard types. Like the other beans, it performs no
     * checks, so any combination of nulls and inconsistent values can be held at once.
     */
    public static class RoomListBean implements Serializable {

        private String id;
        /**
         * Untyped, so it may hold a String, a number or null. Compare it through a conversion, not
         * with == or equals across types.
         */
        private Object houseReportId;
        private Object fromHouseReport;
        private String courtyardId;
        private String courtyardName;
        private Object courtyardAddress;
        private String floorId;
        private String floorName;
        /**
         * A String, unlike StoreysBean.storeysId, which is Object. See that field for what happens
         * when the two are compared directly.
         */
        private String storeysId;
        private String storeysName;
        private String roomNo;
        /**
         * Areas are text. Totalling rooms means parsing each one; for example, "20.5" and "30" sum
         * to 50.5. Nothing in this class performs that sum or compares it with
         * StoreysBean.roomBuildAreaSum.
         */
        private String buildArea;
        private String useArea;
        private String name;
        /**
         * Code and display name are separate fields. Setting useStatus leaves useStatusName
         * unchanged, so a caller that changes one must also set the other to keep them consistent.
         */
        private String useStatus;
        private String useStatusName;
        /**
         * Same pairing as useStatus: useClientStatusName is not derived from this value.
         */
        private String useClientStatus;
        private String useClientStatusName;
        private Object businessStatus;
        private Object emptyStartTime;
        private Object idleStartTime;
        private String roomTypeStatus;
        private Object colorCode;
        private String organId;
        private Object freezeReason;
        private Object freezeTime;
        /**
         * Only stored. The bean never filters rooms by this value, so roomList holds every entry
         * it was given whatever this field contains.
         */
        private String logicDelete;
        private String createdBy;
        private String updatedBy;
        /**
         * Timestamps are kept as text and never parsed here, so any date arithmetic needs parsing
         * by the caller in whatever format the values arrive in.
         */
        private String createdAt;
        private String updatedAt;
        /**
         * Opaque text that is stored and returned unchanged.
         */
        private String points;
        private String roomAddress;
        private Object idleDays;
        private Object userMode;
        private Object userModeName;
        private String useOrganId;
        private String useOrganName;
        /**
         * dataAssign (String) and dateAssign (Object) are distinct fields with separate accessors.
         * Writing one never affects the other.
         */
        private String dataAssign;
        private Object dateAssign;
        private Object dateCheckOut;
        private Object roomUseAssignResponseList;
        private Object roomRecordResponse;
        /**
         * Kept separately from roomTypeList, so this text and the list can disagree.
         */
        private String roomTypeNameString;
        private String roomUseNameString;
        private Object roomPurpose;
        /**
         * A count held as text. Integer.parseInt is needed for arithmetic and throws on null or
         * non-numeric input.
         */
        private String userNum;
        private Object useUserId;
        private Object roomRecord;
        private Object roomRecordId;
        private Object employeeId;
        private Object excessiveProportion;
        private Object roomTypeId;
        private Object sendMessage;
        /**
         * The only typed list in this class. Elements read from it are FileResponseListBean
         * without casts.
         */
        private List<FileResponseListBean> fileResponseList;
        /**
         * Through a List<?> reference only null can be added, and elements read back as Object. To
         * change the contents, build a new list and pass it to the setter.
         */
        private List<?> useUserList;
        private List<?> roomTypeList;
        /**
         * Independent of useUserList: the bean does not rebuild this text when the list changes.
         */
        private String useUserNameString;
        private Object roomUserDetail;
        private Object excessive;
        private Object excessiveArea;
        private Object realShareArea;
        /**
         * Wildcard list like useUserList. Its element type is unknown here, so callers must check
         * each element's type before casting.
         */
        private List<?> useUserHisList;
        private List<?> maintainApplyResponseList;
        private List<?> opLogResponseList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getHouseReportId() {
            return houseReportId;
        }

        public void setHouseReportId(Object houseReportId) {
            this.houseReportId = houseReportId;
        }

        public Object getFromHouseReport() {
            return fromHouseReport;
        }

        public void setFromHouseReport(Object fromHouseReport) {
            this.fromHouseReport = fromHouseReport;
        }

        public String getCourtyardId() {
            return courtyardId;
        }

        public void setCourtyardId(String courtyardId) {
            this.courtyardId = courtyardId;
        }

        public String getCourtyardName() {
            return courtyardName;
        }

        public void setCourtyardName(String courtyardName) {
            this.courtyardName = courtyardName;
        }

        public Object getCourtyardAddress() {
            return courtyardAddress;
        }

        public void setCourtyardAddress(Object courtyardAddress) {
            this.courtyardAddress = courtyardAddress;
        }

        public String getFloorId() {
            return floorId;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getStoreysId() {
            return storeysId;
        }

        public void setStoreysId(String storeysId) {
            this.storeysId = storeysId;
        }

        public String getStoreysName() {
            return storeysName;
        }

        public void setStoreysName(String storeysName) {
            this.storeysName = storeysName;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        public String getUseStatusName() {
            return useStatusName;
        }

        public void setUseStatusName(String useStatusName) {
            this.useStatusName = useStatusName;
        }

        public String getUseClientStatus() {
            return useClientStatus;
        }

        public void setUseClientStatus(String useClientStatus) {
            this.useClientStatus = useClientStatus;
        }

        public String getUseClientStatusName() {
            return useClientStatusName;
        }

        public void setUseClientStatusName(String useClientStatusName) {
            this.useClientStatusName = useClientStatusName;
        }

        public Object getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(Object businessStatus) {
            this.businessStatus = businessStatus;
        }

        public Object getEmptyStartTime() {
            return emptyStartTime;
        }

        public void setEmptyStartTime(Object emptyStartTime) {
            this.emptyStartTime = emptyStartTime;
        }

        public Object getIdleStartTime() {
            return idleStartTime;
        }

        public void setIdleStartTime(Object idleStartTime) {
            this.idleStartTime = idleStartTime;
        }

        public String getRoomTypeStatus() {
            return roomTypeStatus;
        }

        public void setRoomTypeStatus(String roomTypeStatus) {
            this.roomTypeStatus = roomTypeStatus;
        }

        public Object getColorCode() {
            return colorCode;
        }

        public void setColorCode(Object colorCode) {
            this.colorCode = colorCode;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public Object getFreezeReason() {
            return freezeReason;
        }

        public void setFreezeReason(Object freezeReason) {
            this.freezeReason = freezeReason;
        }

        public Object getFreezeTime() {
            return freezeTime;
        }

        public void setFreezeTime(Object freezeTime) {
            this.freezeTime = freezeTime;
        }

        public String getLogicDelete() {
            return logicDelete;
        }

        public void setLogicDelete(String logicDelete) {
            this.logicDelete = logicDelete;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getRoomAddress() {
            return roomAddress;
        }

        public void setRoomAddress(String roomAddress) {
            this.roomAddress = roomAddress;
        }

        public Object getIdleDays() {
            return idleDays;
        }

        public void setIdleDays(Object idleDays) {
            this.idleDays = idleDays;
        }

        public Object getUserMode() {
            return userMode;
        }

        public void setUserMode(Object userMode) {
            this.userMode = userMode;
        }

        public Object getUserModeName() {
            return userModeName;
        }

        public void setUserModeName(Object userModeName) {
            this.userModeName = userModeName;
        }

        public String getUseOrganId() {
            return useOrganId;
        }

        public void setUseOrganId(String useOrganId) {
            this.useOrganId = useOrganId;
        }

        public String getUseOrganName() {
            return useOrganName;
        }

        public void setUseOrganName(String useOrganName) {
            this.useOrganName = useOrganName;
        }

        public String getDataAssign() {
            return dataAssign;
        }

        public void setDataAssign(String dataAssign) {
            this.dataAssign = dataAssign;
        }

        public Object getDateAssign() {
            return dateAssign;
        }

        public void setDateAssign(Object dateAssign) {
            this.dateAssign = dateAssign;
        }

        public Object getDateCheckOut() {
            return dateCheckOut;
        }

        public void setDateCheckOut(Object dateCheckOut) {
            this.dateCheckOut = dateCheckOut;
        }

        public Object getRoomUseAssignResponseList() {
            return roomUseAssignResponseList;
        }

        public void setRoomUseAssignResponseList(Object roomUseAssignResponseList) {
            this.roomUseAssignResponseList = roomUseAssignResponseList;
        }

        public Object getRoomRecordResponse() {
            return roomRecordResponse;
        }

        public void setRoomRecordResponse(Object roomRecordResponse) {
            this.roomRecordResponse = roomRecordResponse;
        }

        public String getRoomTypeNameString() {
            return roomTypeNameString;
        }

        public void setRoomTypeNameString(String roomTypeNameString) {
            this.roomTypeNameString = roomTypeNameString;
        }

        public String getRoomUseNameString() {
            return roomUseNameString;
        }

        public void setRoomUseNameString(String roomUseNameString) {
            this.roomUseNameString = roomUseNameString;
        }

        public Object getRoomPurpose() {
            return roomPurpose;
        }

        public void setRoomPurpose(Object roomPurpose) {
            this.roomPurpose = roomPurpose;
        }

        public String getUserNum() {
            return userNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        public Object getUseUserId() {
            return useUserId;
        }

        public void setUseUserId(Object useUserId) {
            this.useUserId = useUserId;
        }

        public Object getRoomRecord() {
            return roomRecord;
        }

        public void setRoomRecord(Object roomRecord) {
            this.roomRecord = roomRecord;
        }

        public Object getRoomRecordId() {
            return roomRecordId;
        }

        public void setRoomRecordId(Object roomRecordId) {
            this.roomRecordId = roomRecordId;
        }

        public Object getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(Object employeeId) {
            this.employeeId = employeeId;
        }

        public Object getExcessiveProportion() {
            return excessiveProportion;
        }

        public void setExcessiveProportion(Object excessiveProportion) {
            this.excessiveProportion = excessiveProportion;
        }

        public Object getRoomTypeId() {
            return roomTypeId;
        }

        public void setRoomTypeId(Object roomTypeId) {
            this.roomTypeId = roomTypeId;
        }

        public Object getSendMessage() {
            return sendMessage;
        }

        public void setSendMessage(Object sendMessage) {
            this.sendMessage = sendMessage;
        }

        /**
         * Returns the live list or null. Iterate only after a null check.
         */
        public List<FileResponseListBean> getFileResponseList() {
            return fileResponseList;
        }

        public void setFileResponseList(List<FileResponseListBean> fileResponseList) {
            this.fileResponseList = fileResponseList;
        }

        /**
         * Returns List<?>, so elements come back as Object and adding non-null elements through
         * this reference does not compile.
         */
        public List<?> getUseUserList() {
            return useUserList;
        }

        /**
         * Any list can be stored. Because the field is a wildcard, the compiler does not check its
         * element type.
         */
        public void setUseUserList(List<?> useUserList) {
            this.useUserList = useUserList;
        }

        public List<?> getRoomTypeList() {
            return roomTypeList;
        }

        public void setRoomTypeList(List<?> roomTypeList) {
            this.roomTypeList = roomTypeList;
        }

        public String getUseUserNameString() {
            return useUserNameString;
        }

        public void setUseUserNameString(String useUserNameString) {
            this.useUserNameString = useUserNameString;
        }

        public Object getRoomUserDetail() {
            return roomUserDetail;
        }

        public void setRoomUserDetail(Object roomUserDetail) {
            this.roomUserDetail = roomUserDetail;
        }

        public Object getExcessive() {
            return excessive;
        }

        public void setExcessive(Object excessive) {
            this.excessive = excessive;
        }

        public Object getExcessiveArea() {
            return excessiveArea;
        }

        public void setExcessiveArea(Object excessiveArea) {
            this.excessiveArea = excessiveArea;
        }

        public Object getRealShareArea() {
            return realShareArea;
        }

        public void setRealShareArea(Object realShareArea) {
            this.realShareArea = realShareArea;
        }

        public List<?> getUseUserHisList() {
            return useUserHisList;
        }

        public void setUseUserHisList(List<?> useUserHisList) {
            this.useUserHisList = useUserHisList;
        }

        public List<?> getMaintainApplyResponseList() {
            return maintainApplyResponseList;
        }

        public void setMaintainApplyResponseList(List<?> maintainApplyResponseList) {
            this.maintainApplyResponseList = maintainApplyResponseList;
        }

        public List<?> getOpLogResponseList() {
            return opLogResponseList;
        }

        public void setOpLogResponseList(List<?> opLogResponseList) {
            this.opLogResponseList = opLogResponseList;
        }

        /**
         * Static nested in RoomListBean, so it can be created on its own. All five fields are
         * Strings that are stored as given and never parsed or checked.
         */
        public static class FileResponseListBean implements Serializable {

            private String id;
            private String name;
            /**
             * Stored as plain text. No URL parsing or validation takes place, so a malformed value
             * only fails where a caller tries to use it.
             */
            private String url;
            private String relateKey;
            /**
             * The containing fileResponseList keeps the order it was given. Nothing here sorts by
             * this value, and ordering it as text puts "10" before "2".
             */
            private String sortNo;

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

            public String getUrl() {
                return url;
            }

            /**
             * Replaces the stored text as is. A null or empty string is accepted.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getRelateKey() {
                return relateKey;
            }

            public void setRelateKey(String relateKey) {
                this.relateKey = relateKey;
            }

            public String getSortNo() {
                return sortNo;
            }

            /**
             * Changing the value does not reorder the list that holds this entry.
             */
            public void setSortNo(String sortNo) {
                this.sortNo = sortNo;
            }
        }
    }
}
