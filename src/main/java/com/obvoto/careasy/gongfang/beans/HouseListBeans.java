/*
 * Holds one room record with its occupants and room-type links, each kept in its own nested bean:
 * useUserList carries UseUserListBean entries and roomTypeList carries RoomTypeListBean entries.
 * Every getter hands back the stored field itself and every setter stores its argument as given,
 * so a list passed in or read out stays shared with the caller, and later edits on either side
 * show in the bean. Fields hold null, 0 or 0.0 until set, and no method needs another to be called
 * first. Several fields are typed Object, so a reader must check what was stored before casting
 * it.
 */
package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Plain data holder for one room in a list result; the fields are filled by whatever deserializes
 * it, and no setter checks or converts its value. It implements Serializable so it can be passed
 * whole, and the nested UseUserListBean and RoomTypeListBean implement Serializable as well.
 */
public class HouseListBeans implements Serializable{

    /**
     * No serialVersionUID is declared, so Java computes one from the class's shape; adding,
     * removing or retyping a field here changes it, and bytes written before such a change fail
     * with InvalidClassException when read back.
     */
    private String id;
    /**
     * Each of courtyardName, floorName and storeysName sits beside its id with nothing linking the
     * pair, so changing an id leaves the matching name untouched until that name is set too.
     */
    private String courtyardId;
    private String courtyardName;
    private String floorId;
    private String floorName;
    private String storeysId;
    private String storeysName;
    /**
     * Kept as text, so a room number with leading zeros or letters survives unchanged; sorting
     * rooms by this field with compareTo orders them by characters, putting "10" before "9".
     */
    private String roomNo;
    /**
     * buildArea and useArea are separate values that both start at 0.0; nothing here checks that
     * useArea stays at or below buildArea.
     */
    private double buildArea;
    private double useArea;
    private String name;
    /**
     * useStatus and useStatusName are set independently, so a code changed without its name leaves
     * the two disagreeing; the same holds for useClientStatus with useClientStatusName and for
     * userMode with userModeName.
     */
    private String useStatus;
    private String useStatusName;
    private String useClientStatus;
    private String useClientStatusName;
    private String roomTypeStatus;
    /**
     * Serializing the bean works only if whatever this and the other Object fields and lists hold
     * is itself Serializable; storing a non-serializable object here makes ObjectOutputStream
     * throw NotSerializableException when the room is written.
     */
    private Object colorCode;
    private String organId;
    /**
     * Kept as a string; no method here turns it into a boolean, so callers compare the text
     * themselves, and null means it was never set.
     */
    private String logicDelete;
    private String createdBy;
    private Object updatedBy;
    /**
     * Timestamps are plain strings that nothing here parses or checks, so comparing createdAt with
     * updatedAt through compareTo compares characters rather than moments.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * points, like the other Object fields, takes any value including null; a reader casting it to
     * the wrong type gets ClassCastException at run time.
     */
    private Object points;
    private String roomAddress;
    private String userMode;
    private String userModeName;
    private String useOrganId;
    private String useOrganName;
    /**
     * dataAssign here and dateAssign in UseUserListBean are separate fields; setting one leaves
     * the other unchanged.
     */
    private String dataAssign;
    private String dateCheckOut;
    private Object roomUseAssignResponseList;
    private Object roomTypes;
    private Object roomRecordResponse;
    /**
     * roomTypeNameString is stored on its own and is not rebuilt from roomTypeList, so replacing
     * that list leaves this text as it was.
     */
    private String roomTypeNameString;
    private String excessive;
    /**
     * Unlike the double areas above, this is an int: a fractional value cannot be held, and a
     * caller that casts 12.5 with (int) before calling the setter stores 12.
     */
    private int excessiveArea;
    private Object realShareArea;
    /**
     * userNum is not derived from useUserList, so it can differ from that list's size; a room set
     * with userNum 3 and a two-entry list reports both numbers as given.
     */
    private int userNum;
    private Object realNameString;
    private Object useUserId;
    /**
     * The wildcard type lets any List be assigned, but code holding it through getFileResponseList
     * can read elements only as Object and can add nothing but null.
     */
    private List<?> fileResponseList;
    private List<UseUserListBean> useUserList;
    private List<RoomTypeListBean> roomTypeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public double getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(double buildArea) {
        this.buildArea = buildArea;
    }

    public double getUseArea() {
        return useArea;
    }

    public void setUseArea(double useArea) {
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

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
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

    public Object getPoints() {
        return points;
    }

    public void setPoints(Object points) {
        this.points = points;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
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

    public String getDateCheckOut() {
        return dateCheckOut;
    }

    public void setDateCheckOut(String dateCheckOut) {
        this.dateCheckOut = dateCheckOut;
    }

    public Object getRoomUseAssignResponseList() {
        return roomUseAssignResponseList;
    }

    public void setRoomUseAssignResponseList(Object roomUseAssignResponseList) {
        this.roomUseAssignResponseList = roomUseAssignResponseList;
    }

    public Object getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(Object roomTypes) {
        this.roomTypes = roomTypes;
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

    public String getExcessive() {
        return excessive;
    }

    public void setExcessive(String excessive) {
        this.excessive = excessive;
    }

    public int getExcessiveArea() {
        return excessiveArea;
    }

    public void setExcessiveArea(int excessiveArea) {
        this.excessiveArea = excessiveArea;
    }

    public Object getRealShareArea() {
        return realShareArea;
    }

    public void setRealShareArea(Object realShareArea) {
        this.realShareArea = realShareArea;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public Object getRealNameString() {
        return realNameString;
    }

    public void setRealNameString(Object realNameString) {
        this.realNameString = realNameString;
    }

    public Object getUseUserId() {
        return useUserId;
    }

    public void setUseUserId(Object useUserId) {
        this.useUserId = useUserId;
    }

    public List<?> getFileResponseList() {
        return fileResponseList;
    }

    public void setFileResponseList(List<?> fileResponseList) {
        this.fileResponseList = fileResponseList;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so calling size() on this
     * result from a fresh bean throws NullPointerException; edits through the returned list change
     * this bean.
     */
    public List<UseUserListBean> getUseUserList() {
        return useUserList;
    }

    /**
     * Stores the reference as given, without copying, so the caller keeps a live handle on the
     * bean's occupant list.
     */
    public void setUseUserList(List<UseUserListBean> useUserList) {
        this.useUserList = useUserList;
    }

    public List<RoomTypeListBean> getRoomTypeList() {
        return roomTypeList;
    }

    /**
     * Same sharing as setUseUserList: the list object is kept, not copied, and null is accepted.
     */
    public void setRoomTypeList(List<RoomTypeListBean> roomTypeList) {
        this.roomTypeList = roomTypeList;
    }

    /**
     * A static nested class, so it can be created without an outer HouseListBeans instance. It
     * implements Serializable.
     */
    public static class UseUserListBean implements Serializable {

        /**
         * userId is typed Object here, and organId below is Object too, while the outer bean keeps
         * organId as a String; values moved between them may need a cast or conversion.
         */
        private Object userId;
        private String realName;
        private Object organId;
        private String organName;
        private Object dutiesLevelId;
        private Object dutiesLevelKey;
        private Object dutiesLevelName;
        private Object deptId;
        private Object deptName;
        private Object dutyName;
        private Object established;
        /**
         * Kept as text, so a leading zero or plus sign stays; nothing here checks its format.
         */
        private String phoneNo;
        private Object establishStatusName;
        private Object adminOrganId;
        private Object adminOrganName;
        /**
         * Typed Object while standardArea and excessiveArea beside it are int, so arithmetic
         * across these three needs this one checked and cast first.
         */
        private Object realShareArea;
        /**
         * Whole numbers only; standardArea and excessiveArea are set independently, and nothing
         * here derives one from the other.
         */
        private int standardArea;
        /**
         * excessive is a string set separately from excessiveArea, so a value here and an area of
         * 0 there can exist together.
         */
        private String excessive;
        private int excessiveArea;
        private String dateAssign;
        /**
         * Typed Object rather than List, so a caller must test the stored value's type before
         * treating it as a collection.
         */
        private Object useRoomList;

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public Object getOrganId() {
            return organId;
        }

        public void setOrganId(Object organId) {
            this.organId = organId;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public Object getDutiesLevelId() {
            return dutiesLevelId;
        }

        public void setDutiesLevelId(Object dutiesLevelId) {
            this.dutiesLevelId = dutiesLevelId;
        }

        public Object getDutiesLevelKey() {
            return dutiesLevelKey;
        }

        public void setDutiesLevelKey(Object dutiesLevelKey) {
            this.dutiesLevelKey = dutiesLevelKey;
        }

        public Object getDutiesLevelName() {
            return dutiesLevelName;
        }

        public void setDutiesLevelName(Object dutiesLevelName) {
            this.dutiesLevelName = dutiesLevelName;
        }

        public Object getDeptId() {
            return deptId;
        }

        public void setDeptId(Object deptId) {
            this.deptId = deptId;
        }

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        public Object getDutyName() {
            return dutyName;
        }

        public void setDutyName(Object dutyName) {
            this.dutyName = dutyName;
        }

        public Object getEstablished() {
            return established;
        }

        public void setEstablished(Object established) {
            this.established = established;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public Object getEstablishStatusName() {
            return establishStatusName;
        }

        public void setEstablishStatusName(Object establishStatusName) {
            this.establishStatusName = establishStatusName;
        }

        public Object getAdminOrganId() {
            return adminOrganId;
        }

        public void setAdminOrganId(Object adminOrganId) {
            this.adminOrganId = adminOrganId;
        }

        public Object getAdminOrganName() {
            return adminOrganName;
        }

        public void setAdminOrganName(Object adminOrganName) {
            this.adminOrganName = adminOrganName;
        }

        public Object getRealShareArea() {
            return realShareArea;
        }

        public void setRealShareArea(Object realShareArea) {
            this.realShareArea = realShareArea;
        }

        public int getStandardArea() {
            return standardArea;
        }

        public void setStandardArea(int standardArea) {
            this.standardArea = standardArea;
        }

        public String getExcessive() {
            return excessive;
        }

        public void setExcessive(String excessive) {
            this.excessive = excessive;
        }

        public int getExcessiveArea() {
            return excessiveArea;
        }

        public void setExcessiveArea(int excessiveArea) {
            this.excessiveArea = excessiveArea;
        }

        public String getDateAssign() {
            return dateAssign;
        }

        public void setDateAssign(String dateAssign) {
            this.dateAssign = dateAssign;
        }

        public Object getUseRoomList() {
            return useRoomList;
        }

        public void setUseRoomList(Object useRoomList) {
            this.useRoomList = useRoomList;
        }
    }

    /**
     * A static nested class holding one room-to-type link. Like UseUserListBean it
     * implements Serializable.
     */
    public static class RoomTypeListBean implements Serializable {

        /**
         * id identifies this link, while roomId holds a room id as a separate string; nothing here
         * checks that roomId matches the room that lists this entry, since a RoomTypeListBean
         * holds no reference to any HouseListBeans.
         */
        private String id;
        private String roomId;
        /**
         * typeFlag is kept as text; no parsing or allowed set of values is checked here.
         */
        private String typeFlag;
        private String roomTypeId;
        private String roomTypeName;
        /**
         * roomTypeParentId is a plain string; no parent object is held, so moving up from a type
         * means looking the id up outside this bean.
         */
        private String roomTypeParentId;
        private String organId;
        private String logicDelete;
        /**
         * createdBy is Object in this bean but String in HouseListBeans, so the same value moved
         * between them needs a cast or conversion.
         */
        private Object createdBy;
        private Object updatedBy;
        private String createdAt;
        private String updatedAt;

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

        public Object getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(Object createdBy) {
            this.createdBy = createdBy;
        }

        public Object getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(Object updatedBy) {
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
    }
}
