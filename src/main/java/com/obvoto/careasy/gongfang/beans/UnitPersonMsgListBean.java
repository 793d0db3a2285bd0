/*
 * A plain, mutable holder for a paged result, built as a three-level tree. The outer object holds
 * three int counters and a list of DataBean records, one per person. Each of those holds its own
 * list of UseRoomListBean records. No method computes or validates anything: each getter returns
 * the stored field and each setter overwrites it, so the tree is only as complete as the calls
 * that filled it. Lists are stored and returned by reference, unset int fields read as 0, and
 * unset reference fields read as null.
 */
package com.obvoto.careasy.gongfang.beans;

import java.util.List;

/**
 * Top level of the tree. It has only the implicit no-argument constructor, so every field starts
 * at 0 or null until a setter runs.
 */
public class UnitPersonMsgListBean {

    /**
     * Kept apart from data, and nothing ties total to data.size(). A total of 40 with a list of 10
     * entries is a valid state, and the code never checks one against the other.
     */
    private int total;
    /**
     * pageNum and pageSize are stored as given, with no range check. A value of 0 or a negative
     * number passes unchanged to whoever reads it.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Null until setData is called. Code that iterates it must handle null as well as an empty
     * list, because the getter returns whatever reference was stored.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean's contents directly.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list, not a copy. Later changes the caller makes to that list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record per entry in data. It is static, so it needs no enclosing UnitPersonMsgListBean
     * instance and can be built on its own.
     */
    public static class DataBean {

        private String userId;
        private String realName;
        private String organId;
        private String organName;
        /**
         * Declared as Object, so the getter gives no type guarantee. A reader must test with
         * instanceof or cast, and a wrong cast fails at run time with ClassCastException; the same
         * holds for every Object field below.
         */
        private Object dutiesLevelId;
        private Object dutiesLevelKey;
        private String dutiesLevelName;
        private Object deptId;
        private String deptName;
        private Object dutyName;
        private Object established;
        private String phoneNo;
        private Object establishStatusName;
        private Object adminOrganId;
        private Object adminOrganName;
        /**
         * Here realShareArea is Object, while the field of the same name in UseRoomListBean is
         * int. Code that copies between the two levels has to convert the value rather than assign
         * it directly.
         */
        private Object realShareArea;
        /**
         * A primitive int, so a record whose value was never set reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int standardArea;
        /**
         * A String, separate from the int excessiveArea below. The class keeps no rule linking
         * them, so each must be set on its own.
         */
        private String excessive;
        private int excessiveArea;
        private Object dateAssign;
        /**
         * Per-person room list, with the same null-until-set and by-reference behaviour as data in
         * the outer class.
         */
        private List<UseRoomListBean> useRoomList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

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

        public String getDutiesLevelName() {
            return dutiesLevelName;
        }

        public void setDutiesLevelName(String dutiesLevelName) {
            this.dutiesLevelName = dutiesLevelName;
        }

        public Object getDeptId() {
            return deptId;
        }

        public void setDeptId(Object deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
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

        public Object getDateAssign() {
            return dateAssign;
        }

        public void setDateAssign(Object dateAssign) {
            this.dateAssign = dateAssign;
        }

        /**
         * Returns the stored reference, so adding a UseRoomListBean to the returned list changes
         * this person's rooms without calling the setter.
         */
        public List<UseRoomListBean> getUseRoomList() {
            return useRoomList;
        }

        public void setUseRoomList(List<UseRoomListBean> useRoomList) {
            this.useRoomList = useRoomList;
        }

        /**
         * Innermost level, one record per entry in a DataBean's useRoomList. It is also static, so
         * instances can be created without any DataBean.
         */
        public static class UseRoomListBean {

            /**
             * id is Object, unlike the String id fields that follow, so comparisons need equals on
             * matching types. An Integer 5 and a String "5" are not equal.
             */
            private Object id;
            private String courtyardId;
            private String courtyardName;
            private String floorId;
            private String floorName;
            private String storeysId;
            private String storeysName;
            private String roomNo;
            /**
             * buildArea and useArea are int, so they cannot hold a fractional value. Any value set
             * must already be a whole number.
             */
            private int buildArea;
            private int useArea;
            private String name;
            private String useStatus;
            private Object useStatusName;
            private String useClientStatus;
            private Object useClientStatusName;
            private String roomTypeStatus;
            private Object colorCode;
            private String organId;
            /**
             * logicDelete is a plain String with no check. The class treats it like any other
             * field and filters nothing by it.
             */
            private String logicDelete;
            private String createdBy;
            private Object updatedBy;
            /**
             * createdAt and updatedAt are Strings, so the class does no parsing. Sorting them with
             * String.compareTo matches time order only if every value uses one fixed-width format.
             */
            private String createdAt;
            private String updatedAt;
            private String points;
            private String roomAddress;
            private Object userMode;
            private Object userModeName;
            private Object useOrganId;
            private Object useOrganName;
            /**
             * This room-level dataAssign is a field distinct from the person-level dateAssign, and
             * nothing copies one into the other.
             */
            private Object dataAssign;
            private Object dateCheckOut;
            private Object fileResponseList;
            private Object roomUseAssignResponseList;
            /**
             * roomTypes (Object) and roomTypeList (List<?>) are separate fields. Setting one
             * leaves the other as it was.
             */
            private Object roomTypes;
            private Object roomRecordResponse;
            private Object roomTypeNameString;
            /**
             * excessive, excessiveArea and realShareArea repeat names from DataBean but are stored
             * separately. Setting them on a room does not change the owning person's record, and
             * no code here sums room values into it.
             */
            private String excessive;
            private int excessiveArea;
            private int realShareArea;
            /**
             * userNum is an int counter held apart from useUserList. Nothing keeps it equal to
             * that list's size, so a userNum of 3 beside an empty list is possible.
             */
            private int userNum;
            private Object realNameString;
            private Object useUserId;
            /**
             * With the wildcard List<?>, elements come back as Object, and nothing except null can
             * be added through this reference without an unchecked cast.
             */
            private List<?> useUserList;
            private List<?> roomTypeList;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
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

            public int getBuildArea() {
                return buildArea;
            }

            public void setBuildArea(int buildArea) {
                this.buildArea = buildArea;
            }

            public int getUseArea() {
                return useArea;
            }

            public void setUseArea(int useArea) {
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

            public Object getUseStatusName() {
                return useStatusName;
            }

            public void setUseStatusName(Object useStatusName) {
                this.useStatusName = useStatusName;
            }

            public String getUseClientStatus() {
                return useClientStatus;
            }

            public void setUseClientStatus(String useClientStatus) {
                this.useClientStatus = useClientStatus;
            }

            public Object getUseClientStatusName() {
                return useClientStatusName;
            }

            public void setUseClientStatusName(Object useClientStatusName) {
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

            public Object getUseOrganId() {
                return useOrganId;
            }

            public void setUseOrganId(Object useOrganId) {
                this.useOrganId = useOrganId;
            }

            public Object getUseOrganName() {
                return useOrganName;
            }

            public void setUseOrganName(Object useOrganName) {
                this.useOrganName = useOrganName;
            }

            public Object getDataAssign() {
                return dataAssign;
            }

            public void setDataAssign(Object dataAssign) {
                this.dataAssign = dataAssign;
            }

            public Object getDateCheckOut() {
                return dateCheckOut;
            }

            public void setDateCheckOut(Object dateCheckOut) {
                this.dateCheckOut = dateCheckOut;
            }

            public Object getFileResponseList() {
                return fileResponseList;
            }

            public void setFileResponseList(Object fileResponseList) {
                this.fileResponseList = fileResponseList;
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

            public Object getRoomTypeNameString() {
                return roomTypeNameString;
            }

            public void setRoomTypeNameString(Object roomTypeNameString) {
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

            /**
             * Unlike DataBean.getRealShareArea, this returns a primitive. An unset room reads as 0
             * rather than null, so callers cannot detect absence here.
             */
            public int getRealShareArea() {
                return realShareArea;
            }

            public void setRealShareArea(int realShareArea) {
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

            /**
             * Returns the stored wildcard list. Callers can read elements as Object and remove
             * them, but cannot add typed elements through this reference.
             */
            public List<?> getUseUserList() {
                return useUserList;
            }

            /**
             * Accepts a list of any element type, such as List<String> or List<Integer>. The
             * reference is kept as passed, not copied.
             */
            public void setUseUserList(List<?> useUserList) {
                this.useUserList = useUserList;
            }

            /**
             * Same wildcard contract as useUserList. The two lists are independent, and nothing
             * links their sizes or contents.
             */
            public List<?> getRoomTypeList() {
                return roomTypeList;
            }

            /**
             * Stores the caller's list reference as given. Passing null here makes getRoomTypeList
             * return null, which readers must handle.
             */
            public void setRoomTypeList(List<?> roomTypeList) {
                this.roomTypeList = roomTypeList;
            }
        }
    }
}
