/*
 * Holds the details of one courtyard together with a list of its buildings as plain serializable
 * data holders with no logic of their own. YardDetailBean keeps one CourtyardBean and a list of
 * FloorListBean entries, and CourtyardBean in turn keeps a typed list of FileResponseListBean file
 * entries. Each setter stores the reference it receives and each getter hands that same reference
 * back, so lists are shared rather than copied, and every field stays null until it is set. Many
 * areas and counts are kept as text or as Object, so callers must parse or cast them before doing
 * arithmetic. No field is derived from another and no call order is required.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder pairing a courtyard with its building entries; the two fields are independent,
 * so a caller can set either one alone and the other stays null.
 */
public class YardDetailBean implements Serializable{

    /**
     * Null until setCourtyard is called; callers reading nested values such as
     * getCourtyard().getName() must check for null first or they get a NullPointerException.
     */
    private CourtyardBean courtyard;
    /**
     * Stores whatever list reference is passed in, so an empty list and null are different states:
     * an empty list means no entries, while null means the value was never set.
     */
    private List<FloorListBean> floorList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's contents directly.
     */
    public List<FloorListBean> getFloorList() {
        return floorList;
    }

    /**
     * Keeps the caller's list instance; later changes the caller makes to that list show up here,
     * because the bean holds no private copy.
     */
    public void setFloorList(List<FloorListBean> floorList) {
        this.floorList = floorList;
    }

    public CourtyardBean getCourtyard() {
        return courtyard;
    }

    public void setCourtyard(CourtyardBean courtyard) {
        this.courtyard = courtyard;
    }

    /**
     * Static nested type, so it can be created with new YardDetailBean.CourtyardBean() without an
     * outer YardDetailBean instance; standard Java serialization of it also writes the file list
     * it holds.
     */
    public static class CourtyardBean implements Serializable{

        private String id;
        /**
         * The Object-typed fields accept any value. Callers must check the runtime type with
         * instanceof before casting. Under standard Java serialization, writing this bean throws
         * NotSerializableException if one of these fields holds a value whose class is not
         * Serializable.
         */
        private Object houseReportId;
        private Object fromHouseReport;
        private String name;
        private String address;
        private Object addressLocation;
        private String centralOffice;
        /**
         * Coordinates are kept as text, so map code must parse them, for example
         * Double.parseDouble("116.40") gives 116.4; a null value throws NullPointerException and a
         * non-numeric one throws NumberFormatException.
         */
        private String longitude;
        private String latitude;
        private String areaId;
        private String companyContractCost;
        /**
         * Counts here are Strings, unlike the Integer floor counts in FloorListBean;
         * Integer.parseInt("12") yields 12, while parsing null or an empty string throws
         * NumberFormatException.
         */
        private String floorNum;
        private String useOrganNum;
        private String usePersonNum;
        private String organId;
        private String useStatus;
        /**
         * Held as a raw string flag; the bean does not interpret it, so any filtering of removed
         * records has to happen in the caller.
         */
        private String logicDelete;
        private String companyName;
        private String companyManageType;
        private String companyManageTypeName;
        private String companyOrganType;
        private Object companyOrganTypeName;
        private String companyGovermentBuy;
        private String companyGovermentBuyName;
        private String responsiblePerson;
        private String responsiblePersonPhone;
        private Object serviceStartTime;
        private Object serviceEndTime;
        private String companyRemark;
        private String createdBy;
        private String updatedBy;
        /**
         * Timestamps are stored as unparsed strings; the bean neither checks their format nor
         * converts them to a date type.
         */
        private String createdAt;
        private String updatedAt;
        private Object roomTotal;
        private Object totalBuildArea;
        private Object floorResponseList;
        private Object warningNum;
        private Object roomUseAreaSum;
        /**
         * The only area sum here typed as boxed Double, while the matching FloorListBean field is
         * a String. Because it is boxed, it can be null, and writing double d =
         * getRoomBuildAreaSum() with a null value throws NullPointerException during
         * auto-unboxing.
         */
        private Double roomBuildAreaSum;
        /**
         * These four area sums are text, so totals must be parsed first: for example "120.5" and
         * "30" parse to 120.5 and 30.0, which add up to 150.5, whereas joining the strings would
         * give "120.530".
         */
        private String baseRoomUseAreaSum;//基本办公用房使用面积
        private String affiliatedRoomBuildAreaSum;//附属用房建筑面积
        private String techRoomBuildAreaSum;//技术业务用房建筑面积
        private String idleRoomBuildAreaSum;//闲置用房建筑面积
        private Object threeUrl;
        private Object viewUrl;
        private Object roomStatusCountResponses;
        /**
         * Typed as a list of FileResponseListBean, unlike FloorListBean.fileResponseList, which is
         * a plain Object; code handling both must not assume the same type.
         */
        private List<FileResponseListBean> fileResponseList;

        /**
         * Getters and setters are grouped out of field order; the order has no effect, since each
         * accessor only reads or writes its own field.
         */
        public String getId() {
            return id;
        }

        public String getCompanyContractCost() {
            return companyContractCost;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getUseOrganNum() {
            return useOrganNum;
        }

        public String getUsePersonNum() {
            return usePersonNum;
        }

        /**
         * Returns the stored text unchanged, with no rounding or unit handling; an unset value
         * comes back as null, not as "0".
         */
        public String getBaseRoomUseAreaSum() {
            return baseRoomUseAreaSum;
        }

        public String getAffiliatedRoomBuildAreaSum() {
            return affiliatedRoomBuildAreaSum;
        }

        public String getTechRoomBuildAreaSum() {
            return techRoomBuildAreaSum;
        }

        public String getIdleRoomBuildAreaSum() {
            return idleRoomBuildAreaSum;
        }

        /**
         * Plain assignment with no validation; null or an empty id is stored as is.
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


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getAddressLocation() {
            return addressLocation;
        }

        public void setAddressLocation(Object addressLocation) {
            this.addressLocation = addressLocation;
        }

        public String getCentralOffice() {
            return centralOffice;
        }

        public void setCentralOffice(String centralOffice) {
            this.centralOffice = centralOffice;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }


        /**
         * Stores the text as given; nothing checks that it is numeric.
         */
        public void setCompanyContractCost(String companyContractCost) {
            this.companyContractCost = companyContractCost;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setUseOrganNum(String useOrganNum) {
            this.useOrganNum = useOrganNum;
        }

        public void setUsePersonNum(String usePersonNum) {
            this.usePersonNum = usePersonNum;
        }

        public void setBaseRoomUseAreaSum(String baseRoomUseAreaSum) {
            this.baseRoomUseAreaSum = baseRoomUseAreaSum;
        }

        public void setAffiliatedRoomBuildAreaSum(String affiliatedRoomBuildAreaSum) {
            this.affiliatedRoomBuildAreaSum = affiliatedRoomBuildAreaSum;
        }

        public void setTechRoomBuildAreaSum(String techRoomBuildAreaSum) {
            this.techRoomBuildAreaSum = techRoomBuildAreaSum;
        }

        public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
            this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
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

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyManageType() {
            return companyManageType;
        }

        public void setCompanyManageType(String companyManageType) {
            this.companyManageType = companyManageType;
        }

        public String getCompanyManageTypeName() {
            return companyManageTypeName;
        }

        public void setCompanyManageTypeName(String companyManageTypeName) {
            this.companyManageTypeName = companyManageTypeName;
        }

        public String getCompanyOrganType() {
            return companyOrganType;
        }

        public void setCompanyOrganType(String companyOrganType) {
            this.companyOrganType = companyOrganType;
        }

        public Object getCompanyOrganTypeName() {
            return companyOrganTypeName;
        }

        public void setCompanyOrganTypeName(Object companyOrganTypeName) {
            this.companyOrganTypeName = companyOrganTypeName;
        }

        public String getCompanyGovermentBuy() {
            return companyGovermentBuy;
        }

        public void setCompanyGovermentBuy(String companyGovermentBuy) {
            this.companyGovermentBuy = companyGovermentBuy;
        }

        public String getCompanyGovermentBuyName() {
            return companyGovermentBuyName;
        }

        public void setCompanyGovermentBuyName(String companyGovermentBuyName) {
            this.companyGovermentBuyName = companyGovermentBuyName;
        }

        public String getResponsiblePerson() {
            return responsiblePerson;
        }

        public void setResponsiblePerson(String responsiblePerson) {
            this.responsiblePerson = responsiblePerson;
        }

        public String getResponsiblePersonPhone() {
            return responsiblePersonPhone;
        }

        public void setResponsiblePersonPhone(String responsiblePersonPhone) {
            this.responsiblePersonPhone = responsiblePersonPhone;
        }

        public Object getServiceStartTime() {
            return serviceStartTime;
        }

        public void setServiceStartTime(Object serviceStartTime) {
            this.serviceStartTime = serviceStartTime;
        }

        public Object getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(Object serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        public String getCompanyRemark() {
            return companyRemark;
        }

        public void setCompanyRemark(String companyRemark) {
            this.companyRemark = companyRemark;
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

        /**
         * Returns the same list instance this bean holds, so sorting or editing the result
         * reorders or changes the bean's own file entries.
         */
        public List<FileResponseListBean> getFileResponseList() {
            return fileResponseList;
        }

        /**
         * Replaces the reference wholesale; entries are not merged with any list set earlier.
         */
        public void setFileResponseList(List<FileResponseListBean> fileResponseList) {
            this.fileResponseList = fileResponseList;
        }

        public Object getRoomTotal() {
            return roomTotal;
        }

        public void setRoomTotal(Object roomTotal) {
            this.roomTotal = roomTotal;
        }

        public Object getTotalBuildArea() {
            return totalBuildArea;
        }

        public void setTotalBuildArea(Object totalBuildArea) {
            this.totalBuildArea = totalBuildArea;
        }

        public Object getFloorResponseList() {
            return floorResponseList;
        }

        public void setFloorResponseList(Object floorResponseList) {
            this.floorResponseList = floorResponseList;
        }

        public Object getWarningNum() {
            return warningNum;
        }

        public void setWarningNum(Object warningNum) {
            this.warningNum = warningNum;
        }

        public Object getRoomUseAreaSum() {
            return roomUseAreaSum;
        }

        public void setRoomUseAreaSum(Object roomUseAreaSum) {
            this.roomUseAreaSum = roomUseAreaSum;
        }

        /**
         * Returns the boxed value, which may be null; compare with null before unboxing or calling
         * doubleValue().
         */
        public Double getRoomBuildAreaSum() {
            return roomBuildAreaSum;
        }

        /**
         * Accepts null, which later reads return unchanged; no range check rejects negative areas.
         */
        public void setRoomBuildAreaSum(Double roomBuildAreaSum) {
            this.roomBuildAreaSum = roomBuildAreaSum;
        }

        public Object getThreeUrl() {
            return threeUrl;
        }

        public void setThreeUrl(Object threeUrl) {
            this.threeUrl = threeUrl;
        }

        public Object getViewUrl() {
            return viewUrl;
        }

        public void setViewUrl(Object viewUrl) {
            this.viewUrl = viewUrl;
        }

        public Object getRoomStatusCountResponses() {
            return roomStatusCountResponses;
        }

        public void setRoomStatusCountResponses(Object roomStatusCountResponses) {
            this.roomStatusCountResponses = roomStatusCountResponses;
        }

        /**
         * One attached file entry; its fields are all set independently, and url is kept as plain
         * text with no check that it is well formed.
         */
        public static class FileResponseListBean implements Serializable{

            private String id;
            private String name;
            private String url;
            private String relateKey;
            /**
             * Boxed, so it may be null. Sorting by it needs a null-aware comparator:
             * Comparator.comparing(FileResponseListBean::getSortNo,
             * Comparator.nullsLast(Comparator.naturalOrder())) orders sortNo values 3, null, 1 as
             * 1, 3, null, while a plain natural-order sort throws NullPointerException on the
             * null.
             */
            private Integer sortNo;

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

            public void setUrl(String url) {
                this.url = url;
            }

            public String getRelateKey() {
                return relateKey;
            }

            public void setRelateKey(String relateKey) {
                this.relateKey = relateKey;
            }

            /**
             * Returns the boxed Integer as stored; unboxing it into an int when it is null throws
             * NullPointerException.
             */
            public Integer getSortNo() {
                return sortNo;
            }

            public void setSortNo(Integer sortNo) {
                this.sortNo = sortNo;
            }
        }
    }

    /**
     * One building entry of the courtyard, static nested and Serializable like the other holders.
     * Several fields share names with CourtyardBean but use different types, so values cannot be
     * copied between the two without conversion.
     */
    public static class FloorListBean implements Serializable {

        private String id;
        private Object houseReportId;
        private Object fromHouseReport;
        /**
         * Links back to a courtyard by id and name, but nothing here checks that these match the
         * CourtyardBean held alongside in the same YardDetailBean.
         */
        private String courtyardId;
        private String courtyardName;
        private String name;
        private String houseStructure;
        private String architecturalDate;
        /**
         * Floor counts above and below ground as boxed Integers that may be null; the bean does
         * not derive allFloorNumber from them, so up 5 and down 2 leave allFloorNumber at whatever
         * was last set, not 7.
         */
        private Integer upFloorNumber;
        private Integer downFloorNumber;
        private Object upArea;
        private Object downArea;
        /**
         * Plain Object here, whereas CourtyardBean types its file list as
         * List<FileResponseListBean>; a caller must cast and check the element types itself.
         */
        private Object fileResponseList;
        private String obtainWay;
        private String obtainWayName;
        private String obtainDate;
        private Object businessStatus;
        private String remark;
        private String organId;
        private Object freezeReason;
        private Object freezeTime;
        private String useStatus;
        private String logicDelete;
        private String createdBy;
        private String updatedBy;
        private String createdAt;
        private String updatedAt;
        /**
         * A wildcard list: elements read back as Object, and through this reference no value other
         * than null can be added.
         */
        private List<?> opLogResponseList;

        private String buildArea;//建筑面积
        private String landArea;//占地面积

        private String baseRoomUseAreaSum;//基本办公用房使用面积
        private String affiliatedRoomBuildAreaSum;//附属用房建筑面积
        private String techRoomBuildAreaSum;//技术业务用房建筑面积
        private String idleRoomBuildAreaSum;//闲置用房建筑面积
        /**
         * Text here but a Double in CourtyardBean. Converting between them takes
         * Double.valueOf("88.5") one way and String.valueOf(88.5), which gives "88.5", the other.
         */
        private String roomBuildAreaSum;//楼层总建筑面积
        private Integer allFloorNumber;//总楼层数
        private Object storeysResponseList;
        private Integer storeysNum;//楼层数量
        /**
         * Object here but String in CourtyardBean, so the same counts need a cast or toString()
         * call before they can be parsed.
         */
        private Object useOrganNum;
        private Object usePersonNum;
        /**
         * String here but Object in CourtyardBean; it is stored as given, with no link to the
         * other area sums.
         */
        private String roomUseAreaSum;

        /**
         * Getters for the area sums come before their setters further down; each returns its text
         * as stored, or null if unset.
         */
        public String getBaseRoomUseAreaSum() {
            return baseRoomUseAreaSum;
        }

        public String getAffiliatedRoomBuildAreaSum() {
            return affiliatedRoomBuildAreaSum;
        }

        public String getTechRoomBuildAreaSum() {
            return techRoomBuildAreaSum;
        }

        public String getIdleRoomBuildAreaSum() {
            return idleRoomBuildAreaSum;
        }

        /**
         * Returns the floor's total as text; unlike the courtyard's Double total, it must be
         * parsed before any arithmetic.
         */
        public String getRoomBuildAreaSum() {
            return roomBuildAreaSum;
        }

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

        public String getArchitecturalDate() {
            return architecturalDate;
        }

        public void setArchitecturalDate(String architecturalDate) {
            this.architecturalDate = architecturalDate;
        }

        /**
         * Returns null when unset; guard before unboxing into an int.
         */
        public Integer getUpFloorNumber() {
            return upFloorNumber;
        }

        public void setUpFloorNumber(Integer upFloorNumber) {
            this.upFloorNumber = upFloorNumber;
        }

        public Integer getDownFloorNumber() {
            return downFloorNumber;
        }

        public void setDownFloorNumber(Integer downFloorNumber) {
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

        /**
         * Returns the Object as stored; cast it only after an instanceof check, because the
         * field's type does not limit what it holds.
         */
        public Object getFileResponseList() {
            return fileResponseList;
        }

        public void setFileResponseList(Object fileResponseList) {
            this.fileResponseList = fileResponseList;
        }

        /**
         * The wildcard return type means callers can read and remove elements, but can only add
         * null through this reference.
         */
        public List<?> getOpLogResponseList() {
            return opLogResponseList;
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

        public void setBaseRoomUseAreaSum(String baseRoomUseAreaSum) {
            this.baseRoomUseAreaSum = baseRoomUseAreaSum;
        }

        public void setAffiliatedRoomBuildAreaSum(String affiliatedRoomBuildAreaSum) {
            this.affiliatedRoomBuildAreaSum = affiliatedRoomBuildAreaSum;
        }

        public void setTechRoomBuildAreaSum(String techRoomBuildAreaSum) {
            this.techRoomBuildAreaSum = techRoomBuildAreaSum;
        }

        public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
            this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
        }

        public void setRoomBuildAreaSum(String roomBuildAreaSum) {
            this.roomBuildAreaSum = roomBuildAreaSum;
        }

        /**
         * Accepts any List, whatever its element type, and keeps that same instance.
         */
        public void setOpLogResponseList(List<?> opLogResponseList) {
            this.opLogResponseList = opLogResponseList;
        }

        /**
         * Stored independently of upFloorNumber and downFloorNumber; no check makes it equal their
         * sum, and unboxing a null value throws NullPointerException.
         */
        public Integer getAllFloorNumber() {
            return allFloorNumber;
        }

        public void setAllFloorNumber(Integer allFloorNumber) {
            this.allFloorNumber = allFloorNumber;
        }

        /**
         * A boxed count that may be null, set separately from the list held in
         * storeysResponseList; nothing keeps the two consistent.
         */
        public Integer getStoreysNum() {
            return storeysNum;
        }

        public void setStoreysNum(Integer storeysNum) {
            this.storeysNum = storeysNum;
        }

        /**
         * Returns an Object, so parsing it as a number takes a cast or a toString() call first,
         * unlike the String getter of the same name in CourtyardBean.
         */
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

        public String getRoomUseAreaSum() {
            return roomUseAreaSum;
        }

        public void setRoomUseAreaSum(String roomUseAreaSum) {
            this.roomUseAreaSum = roomUseAreaSum;
        }

        /**
         * Returns the stored Object without any cast; its element structure is not fixed by this
         * type.
         */
        public Object getStoreysResponseList() {
            return storeysResponseList;
        }

        /**
         * Any value is accepted and kept as the same reference.
         */
        public void setStoreysResponseList(Object storeysResponseList) {
            this.storeysResponseList = storeysResponseList;
        }
    }
}
