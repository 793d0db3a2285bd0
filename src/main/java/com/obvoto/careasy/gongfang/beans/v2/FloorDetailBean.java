/*
 * Holds one floor record as mutable, serializable data. A FloorBean carries the record's own
 * attributes, its FileResponseListBean entries and an untyped log list, and a separate list of
 * StoreysListBean rows carries per-storey counts and area sums. No method computes or checks
 * anything: each getter returns the field's current reference, and each setter overwrites it.
 * Every field is therefore null until set, and any list passed in or read out is shared with the
 * caller. Many numeric and date-like values are kept as String and some as Object, so whatever
 * fills or reads these beans must parse and type-check them.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder pairing one FloorBean with a list of StoreysListBean rows. Serializable only
 * marks the class. Writing an instance with ObjectOutputStream succeeds only if every value
 * reachable from it is serializable at runtime, including whatever sits in the Object-typed fields
 * of the nested beans. No serialVersionUID is declared, so the runtime derives one from the class
 * shape, and adding or removing fields changes it for previously written streams.
 */
public class FloorDetailBean implements Serializable {

    /**
     * Null until setFloor is called, so readers must check for null before reaching into the
     * nested bean.
     */
    private FloorBean floor;

    /**
     * Null and an empty list are distinct states here, since the setter stores whatever it
     * receives. Element order is exactly the order of the list passed in.
     */
    private List<StoreysListBean> storeysList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean.
     */
    public List<StoreysListBean> getStoreysList() {
        return storeysList;
    }

    /**
     * Keeps the caller's reference, so later edits to that list show up through getStoreysList.
     * Passing null clears the field.
     */
    public void setStoreysList(List<StoreysListBean> storeysList) {
        this.storeysList = storeysList;
    }

    public FloorBean getFloor() {
        return floor;
    }

    public void setFloor(FloorBean floor) {
        this.floor = floor;
    }

    /**
     * Static nested, so an instance holds no hidden reference to a FloorDetailBean and can be
     * created and serialized on its own. Every field starts as null.
     */
    public static class StoreysListBean implements Serializable{
        private String id;
        private String storeysId;
        private String name;
        private String storeysName;
        private String organIds;
        private String organNames;
        /**
         * Held as text. Integer.parseInt throws NumberFormatException for null, "" or a
         * non-numeric value, so guard before converting.
         */
        private String roomNum;
        /**
         * Typed Object, so the runtime type is whatever the code that filled the bean stored.
         * Check with instanceof before casting, or a wrong guess throws ClassCastException.
         */
        private Object useOrganNum;
        private Object usePersonNum;
        /**
         * The area sums are strings, so parse them before any arithmetic. For example, "12.5" +
         * "3" concatenates to "12.53" rather than adding to 15.5.
         */
        private String baseRoomUseAreaSum;
        private String affiliatedRoomBuildAreaSum;
        private String techRoomBuildAreaSum;
        private String idleRoomBuildAreaSum;
        private String roomUseAreaSum;
        private String roomBuildAreaSum;
        /**
         * Held as text. Comparing two values as Strings orders "10" before "9", so parse them
         * before ordering rows numerically.
         */
        private String sortNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStoreysId() {
            return storeysId;
        }

        public void setStoreysId(String storeysId) {
            this.storeysId = storeysId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStoreysName() {
            return storeysName;
        }

        public void setStoreysName(String storeysName) {
            this.storeysName = storeysName;
        }

        public String getOrganIds() {
            return organIds;
        }

        public void setOrganIds(String organIds) {
            this.organIds = organIds;
        }

        public String getOrganNames() {
            return organNames;
        }

        public void setOrganNames(String organNames) {
            this.organNames = organNames;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }

        public Object getUseOrganNum() {
            return useOrganNum;
        }

        public void setUseOrganNum(Object useOrganNum) {
            this.useOrganNum = useOrganNum;
        }

        public Object getUsePersonNum() {
            return usePersonNum;
        }

        public void setUsePersonNum(Object usePersonNum) {
            this.usePersonNum = usePersonNum;
        }

        public String getBaseRoomUseAreaSum() {
            return baseRoomUseAreaSum;
        }

        public void setBaseRoomUseAreaSum(String baseRoomUseAreaSum) {
            this.baseRoomUseAreaSum = baseRoomUseAreaSum;
        }

        public String getAffiliatedRoomBuildAreaSum() {
            return affiliatedRoomBuildAreaSum;
        }

        public void setAffiliatedRoomBuildAreaSum(String affiliatedRoomBuildAreaSum) {
            this.affiliatedRoomBuildAreaSum = affiliatedRoomBuildAreaSum;
        }

        public String getTechRoomBuildAreaSum() {
            return techRoomBuildAreaSum;
        }

        public void setTechRoomBuildAreaSum(String techRoomBuildAreaSum) {
            this.techRoomBuildAreaSum = techRoomBuildAreaSum;
        }

        public String getIdleRoomBuildAreaSum() {
            return idleRoomBuildAreaSum;
        }

        public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
            this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
        }

        public String getRoomUseAreaSum() {
            return roomUseAreaSum;
        }

        public void setRoomUseAreaSum(String roomUseAreaSum) {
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
     * Static nested and independent of the outer instance. Several fields share a name with
     * StoreysListBean fields but differ in type: useOrganNum is String here but Object there, and
     * baseRoomUseAreaSum is Object here but String there. Copying values between the two classes
     * therefore needs an explicit conversion.
     */
    public static class FloorBean implements Serializable{

        private String id;
        /**
         * Object-typed fields like this one accept any value, and the setters do no type check.
         */
        private Object houseReportId;
        private Object fromHouseReport;
        private String courtyardId;
        private String courtyardName;
        private String name;
        private String houseStructure;
        /**
         * Both areas are plain text with no unit or format enforced. Parse them before comparing
         * or summing.
         */
        private String buildArea;
        private String landArea;
        /**
         * Dates are stored as raw strings, so their format is whatever the filling code supplied.
         * Parse them with a matching formatter before comparing.
         */
        private String architecturalDate;
        /**
         * Floor counts are text, while the matching upArea and downArea fields below are Object,
         * so each side needs its own conversion.
         */
        private String upFloorNumber;
        private String downFloorNumber;
        private Object upArea;
        private Object downArea;
        private String obtainWay;
        private String obtainWayName;
        private String obtainDate;
        private Object businessStatus;
        private String remark;
        private String organId;
        private Object freezeReason;
        private Object freezeTime;
        private String useStatus;
        /**
         * Stored verbatim. The setter accepts any string, including null.
         */
        private String logicDelete;
        private String createdBy;
        private String updatedBy;
        private String createdAt;
        private String updatedAt;
        /**
         * Nothing here derives this from upFloorNumber and downFloorNumber. It holds only what is
         * explicitly set, so the three values can disagree.
         */
        private Object allFloorNumber;
        /**
         * Not tied to the outer storeysList. For example, a value of "3" alongside a list of 2
         * rows is accepted without complaint.
         */
        private String storeysNum;
        private String useOrganNum;
        private Object usePersonNum;
        private Object baseRoomUseAreaSum;
        private Object affiliatedRoomBuildAreaSum;
        private Object techRoomBuildAreaSum;
        private String idleRoomBuildAreaSum;
        private Object roomUseAreaSum;
        private String roomBuildAreaSum;
        /**
         * Separate from FloorDetailBean.storeysList. Setting one leaves the other unchanged, and
         * because this one is typed Object, its contents must be type-checked before use.
         */
        private Object storeysResponseList;
        /**
         * The only typed list in this class, holding file entries in the order they were supplied.
         */
        private List<FileResponseListBean> fileResponseList;
        /**
         * A wildcard list: its elements read as Object, and only null can be added through this
         * type.
         */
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHouseStructure() {
            return houseStructure;
        }

        public void setHouseStructure(String houseStructure) {
            this.houseStructure = houseStructure;
        }

        public String getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(String buildArea) {
            this.buildArea = buildArea;
        }

        public String getLandArea() {
            return landArea;
        }

        public void setLandArea(String landArea) {
            this.landArea = landArea;
        }

        public String getArchitecturalDate() {
            return architecturalDate;
        }

        public void setArchitecturalDate(String architecturalDate) {
            this.architecturalDate = architecturalDate;
        }

        public String getUpFloorNumber() {
            return upFloorNumber;
        }

        public void setUpFloorNumber(String upFloorNumber) {
            this.upFloorNumber = upFloorNumber;
        }

        public String getDownFloorNumber() {
            return downFloorNumber;
        }

        public void setDownFloorNumber(String downFloorNumber) {
            this.downFloorNumber = downFloorNumber;
        }

        public Object getUpArea() {
            return upArea;
        }

        public void setUpArea(Object upArea) {
            this.upArea = upArea;
        }

        public Object getDownArea() {
            return downArea;
        }

        public void setDownArea(Object downArea) {
            this.downArea = downArea;
        }

        public String getObtainWay() {
            return obtainWay;
        }

        public void setObtainWay(String obtainWay) {
            this.obtainWay = obtainWay;
        }

        public String getObtainWayName() {
            return obtainWayName;
        }

        public void setObtainWayName(String obtainWayName) {
            this.obtainWayName = obtainWayName;
        }

        public String getObtainDate() {
            return obtainDate;
        }

        public void setObtainDate(String obtainDate) {
            this.obtainDate = obtainDate;
        }

        public Object getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(Object businessStatus) {
            this.businessStatus = businessStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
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

        public Object getAllFloorNumber() {
            return allFloorNumber;
        }

        public void setAllFloorNumber(Object allFloorNumber) {
            this.allFloorNumber = allFloorNumber;
        }

        public String getStoreysNum() {
            return storeysNum;
        }

        public void setStoreysNum(String storeysNum) {
            this.storeysNum = storeysNum;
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

        public Object getStoreysResponseList() {
            return storeysResponseList;
        }

        public void setStoreysResponseList(Object storeysResponseList) {
            this.storeysResponseList = storeysResponseList;
        }

        /**
         * Returns the live list, so changes made through the result affect this bean.
         */
        public List<FileResponseListBean> getFileResponseList() {
            return fileResponseList;
        }

        /**
         * Stores the given reference unchanged. A null argument leaves the field null, not empty.
         */
        public void setFileResponseList(List<FileResponseListBean> fileResponseList) {
            this.fileResponseList = fileResponseList;
        }

        /**
         * Because of the wildcard type, callers can read elements only as Object and cannot add
         * any element other than null without a cast.
         */
        public List<?> getOpLogResponseList() {
            return opLogResponseList;
        }

        /**
         * Accepts a list of any element type, so callers reading it later must check the runtime
         * type of each element.
         */
        public void setOpLogResponseList(List<?> opLogResponseList) {
            this.opLogResponseList = opLogResponseList;
        }

        /**
         * A file entry attached to the building. Like the enclosing beans, this class declares
         * Serializable.
         */
        public static class FileResponseListBean implements Serializable {

            /**
             * Every field starts as null, and each setter stores its argument without validation.
             */
            private String id;
            private String name;
            /**
             * Kept as plain text. Nothing here checks that it parses as a URL, so convert it with
             * java.net.URI before use and handle the exception that conversion can throw.
             */
            private String url;
            /**
             * Stored as given. No code here relates it to any id on the enclosing FloorBean.
             */
            private String relateKey;
            /**
             * Text again: as with the storey rows, "10" sorts before "2" in a String comparison.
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
             * Overwrites the previous value, and null is accepted.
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
             * Stores the value verbatim with no numeric check, so a non-numeric value only
             * surfaces as a failure when some caller tries to parse it.
             */
            public void setSortNo(String sortNo) {
                this.sortNo = sortNo;
            }
        }
    }
}
