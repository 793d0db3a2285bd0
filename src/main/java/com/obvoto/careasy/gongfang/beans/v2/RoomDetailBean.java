/*
 * Holds the detail record for one room as a plain serializable data object. It is a flat set of
 * private fields, each with a getter that returns the stored reference and a setter that replaces
 * it, with no checks, conversions or derived values. Many fields are typed String or Object rather
 * than numbers or dates, so any parsing is left to the caller. The one typed collection holds
 * instances of the static nested class, which has its own flat fields and accessors and is also
 * serializable. A whole instance, list included, can therefore go through Java serialization as
 * long as the runtime values it holds allow it.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one and every field
 * starts as null until a setter runs. No serialVersionUID is declared, so Java serialization
 * derives the stream version from the class shape. Adding, removing or retyping a field therefore
 * makes streams written under the old shape unreadable.
 */
public class RoomDetailBean implements Serializable {

    /**
     * Kept as a String, so the identifier is stored and compared as text; nothing here checks for
     * null or empty values.
     */
    private String id;
    /**
     * Fields typed Object, like this one, keep whatever value is assigned without conversion. A
     * caller must check the runtime type before casting, and for Java serialization the value
     * itself must be Serializable or writing the bean throws NotSerializableException.
     */
    private Object houseReportId;
    private Object fromHouseReport;
    private String courtyardId;
    private String courtyardName;
    private Object courtyardAddress;
    private String floorId;
    private String floorName;
    private String storeysId;
    private String storeysName;
    private String roomNo;
    /**
     * Areas are stored as text, not numbers. A caller doing arithmetic must parse them and handle
     * null or a malformed string itself, since the bean never does.
     */
    private String buildArea;
    private String useArea;
    private String name;
    private String useStatus;
    private String useStatusName;
    private String useClientStatus;
    private String useClientStatusName;
    private Object businessStatus;
    /**
     * Time-like values here are Object and createdAt/updatedAt are String. The bean does no date
     * parsing, so whatever form was assigned is exactly what the getter hands back.
     */
    private Object emptyStartTime;
    private Object idleStartTime;
    private String roomTypeStatus;
    private Object colorCode;
    private String organId;
    private Object freezeReason;
    private Object freezeTime;
    /**
     * Stored as a String flag that the bean never reads or acts on, so any filtering of such
     * records is up to the caller.
     */
    private String logicDelete;
    private String createdBy;
    private String updatedBy;
    private String createdAt;
    private String updatedAt;
    private String roomAddress;
    /**
     * Even a count of days is typed Object, so its runtime type is whatever was assigned, and it
     * must be checked before any numeric use.
     */
    private Object idleDays;
    private String userMode;
    private String userModeName;
    private String useOrganId;
    private String useOrganName;
    /**
     * dataAssign (String) and dateAssign (Object) are two separate fields with their own
     * accessors; setting one leaves the other unchanged.
     */
    private String dataAssign;
    private Object dateAssign;
    private Object dateCheckOut;
    /**
     * List<?> fields accept a list of any element type. Because the element type is unknown,
     * callers can read elements only as Object and cannot add anything but null through these
     * references.
     */
    private List<?> fileResponseList;
    private List<?> useUserList;
    /**
     * Typed Object rather than List, so a caller must check for a list and cast before iterating.
     */
    private Object roomUseAssignResponseList;
    /**
     * The only list with a concrete element type; its elements are the nested RoomTypeListBean
     * records declared at the end of this class.
     */
    private List<RoomTypeListBean> roomTypeList;
    private Object roomRecordResponse;
    /**
     * These joined-name strings are set independently of the lists above. Nothing in the bean
     * rebuilds them when roomTypeList or useUserList changes, so the two can disagree if only one
     * is set.
     */
    private String roomTypeNameString;
    private String roomUseNameString;
    private Object roomPurpose;
    private String useUserNameString;
    private Object roomUserDetail;
    private String excessive;
    private String excessiveArea;
    private Object realShareArea;
    /**
     * userNum is a String and is not derived from useUserList, so its value and that list's size
     * stay in step only if whoever sets them keeps them so.
     */
    private String userNum;
    private Object useUserId;
    private Object roomRecord;
    private Object roomRecordId;
    private Object employeeId;
    private Object excessiveProportion;
    private String roomTypeId;
    private List<?> maintainApplyResponseList;
    private List<?> opLogResponseList;
    private Object sendMessage;

    /**
     * Each getter returns the field as stored, with no copy and no default for null.
     */
    public String getId() {
        return id;
    }

    /**
     * Each setter overwrites the field with the argument as given, null included; there is no
     * validation and no change notification.
     */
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

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public String getUserModeName() {
        return userModeName;
    }

    public void setUserModeName(String userModeName) {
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

    /**
     * The returned list is the same object the bean holds, so changes a caller makes through it
     * are seen by every later reader of this bean.
     */
    public List<?> getFileResponseList() {
        return fileResponseList;
    }

    public void setFileResponseList(List<?> fileResponseList) {
        this.fileResponseList = fileResponseList;
    }

    public List<?> getUseUserList() {
        return useUserList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here too.
     */
    public void setUseUserList(List<?> useUserList) {
        this.useUserList = useUserList;
    }

    public Object getRoomUseAssignResponseList() {
        return roomUseAssignResponseList;
    }

    public void setRoomUseAssignResponseList(Object roomUseAssignResponseList) {
        this.roomUseAssignResponseList = roomUseAssignResponseList;
    }

    /**
     * Returns null until setRoomTypeList has been called, so callers iterating it need a null
     * check.
     */
    public List<RoomTypeListBean> getRoomTypeList() {
        return roomTypeList;
    }

    public void setRoomTypeList(List<RoomTypeListBean> roomTypeList) {
        this.roomTypeList = roomTypeList;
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

    public String getExcessive() {
        return excessive;
    }

    public void setExcessive(String excessive) {
        this.excessive = excessive;
    }

    public String getExcessiveArea() {
        return excessiveArea;
    }

    public void setExcessiveArea(String excessiveArea) {
        this.excessiveArea = excessiveArea;
    }

    public Object getRealShareArea() {
        return realShareArea;
    }

    public void setRealShareArea(Object realShareArea) {
        this.realShareArea = realShareArea;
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

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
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
     * Typed Object like the other unstructured fields; the bean only stores and returns it and
     * never acts on its value.
     */
    public Object getSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(Object sendMessage) {
        this.sendMessage = sendMessage;
    }

    /**
     * Static, so it holds no reference to an enclosing RoomDetailBean and can be created and
     * serialized on its own. It must stay Serializable for a roomTypeList of these to serialize
     * with the outer bean.
     */
    public static class RoomTypeListBean implements Serializable{

        private String id;
        /**
         * roomId is plain text; no link back to the outer bean's id is set or checked here.
         */
        private String roomId;
        private String typeFlag;
        /**
         * Separate from the outer bean's roomTypeId; neither class copies one into the other or
         * checks that they match.
         */
        private String roomTypeId;
        private String roomTypeName;
        private String roomTypeParentId;
        private String organId;
        private String logicDelete;
        private String createdBy;
        private String updatedBy;
        private String createdAt;
        private String updatedAt;

        /**
         * Accessors below follow the outer class's pattern: getters return the stored reference
         * and setters overwrite it with no checks.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getTypeFlag() {
            return typeFlag;
        }

        public void setTypeFlag(String typeFlag) {
            this.typeFlag = typeFlag;
        }

        public String getRoomTypeId() {
            return roomTypeId;
        }

        public void setRoomTypeId(String roomTypeId) {
            this.roomTypeId = roomTypeId;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        public String getRoomTypeParentId() {
            return roomTypeParentId;
        }

        public void setRoomTypeParentId(String roomTypeParentId) {
            this.roomTypeParentId = roomTypeParentId;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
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

        /**
         * Like every setter here, it stores the String as given, so timestamps keep whatever text
         * format the caller supplied.
         */
        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
