/*
 * Holds one record's descriptive and statistical values in private fields, each exposed through a
 * getter and setter pair that stores or returns the value unchanged. No method validates, converts
 * or computes anything. Every field stays null from the implicit no-argument constructor until a
 * setter assigns it, and callers decide what each value means. Many fields are typed Object rather
 * than a concrete type, so any reader must check and cast them itself. The file list is the only
 * field with a collection type.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets Java serialization write an instance, but only if every value
 * held in the Object and List fields is itself serializable. A non-serializable value stored
 * through a setter makes writing fail with NotSerializableException.
 */
public class YardBean implements Serializable{


    /**
     * Nothing here checks the id for null or uniqueness. Two instances with the same id are not
     * equal, because equals and hashCode are inherited from Object.
     */
    private String id;
    private Object houseReportId;
    private Object fromHouseReport;
    private String name;
    private String address;
    private Object addressLocation;
    private String centralOffice;
    /**
     * Coordinates are kept as text, so any numeric use such as distance needs parsing by the
     * caller, and a malformed value only surfaces there.
     */
    private String longitude;
    private String latitude;
    private String areaId;
    private String organId;
    private String useStatus;
    /**
     * useStatus and logicDelete are Strings whose values this class gives no meaning to, so
     * callers comparing them must use equals rather than ==.
     */
    private String logicDelete;
    private String companyName;
    private String companyManageType;
    private Object companyManageTypeName;
    private String companyOrganType;
    private Object companyOrganTypeName;
    private String companyGovermentBuy;
    private Object companyGovermentBuyName;
    private Object companyContractCost;
    private String responsiblePerson;
    private String responsiblePersonPhone;
    private Object serviceStartTime;
    private Object serviceEndTime;
    private String companyRemark;
    private String createdBy;
    private String updatedBy;
    private String createdAt;
    private String updatedAt;
    /**
     * The count and area fields below mix String and Object types even where they look alike. For
     * example, useOrganNum is a String while roomTotal is an Object, so code reading them must
     * handle each by its declared type rather than assume a number.
     */
    private Object roomTotal;
    private String useOrganNum;
    private Object   totalBuildArea;

    /**
     * Accessors sit between field declarations here; Java resolves fields at class level, so this
     * order does not change what the getter returns.
     */
    public String getUseOrganNum() {
        return useOrganNum;
    }

    /**
     * Declared as Object, so whatever value a setter receives is returned as-is, and a caller
     * iterating it must first check its runtime type.
     */
    private Object floorResponseList;
    private Object floorNum;
    private Object warningNum;
    private Object usePersonNum;
    private Object baseRoomUseAreaSum;
    private Object affiliatedRoomBuildAreaSum;
    /**
     * Through this wildcard type, elements come back as Object and nothing but null can be added.
     */
    private List<?> fileResponseList;



    private Object techRoomBuildAreaSum;

    /**
     * Returns the stored reference unchanged. A null result means either no value was ever set or
     * null was set explicitly, and the bean cannot tell these apart.
     */
    public Object getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(Object floorNum) {
        this.floorNum = floorNum;
    }

    public Object getWarningNum() {
        return warningNum;
    }

    public void setWarningNum(Object warningNum) {
        this.warningNum = warningNum;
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

    public void setUseOrganNum(String useOrganNum) {
        this.useOrganNum = useOrganNum;
    }

    /**
     * These two sums are Strings while the related baseRoomUseAreaSum, roomUseAreaSum and
     * techRoomBuildAreaSum are Objects. Adding them requires converting each kind separately, for
     * example parsing "12.5" from the String and casting or inspecting the Object.
     */
    private String idleRoomBuildAreaSum;
    private String roomBuildAreaSum;

    public String getIdleRoomBuildAreaSum() {
        return idleRoomBuildAreaSum;
    }

    public void setIdleRoomBuildAreaSum(String idleRoomBuildAreaSum) {
        this.idleRoomBuildAreaSum = idleRoomBuildAreaSum;
    }

    public String getRoomBuildAreaSum() {
        return roomBuildAreaSum;
    }

    public void setRoomBuildAreaSum(String roomBuildAreaSum) {
        this.roomBuildAreaSum = roomBuildAreaSum;
    }

    public Object getRoomUseAreaSum() {
        return roomUseAreaSum;
    }

    public void setRoomUseAreaSum(Object roomUseAreaSum) {
        this.roomUseAreaSum = roomUseAreaSum;
    }

    /**
     * Declared after its accessors; a field's position in the class body does not matter to the
     * methods above that use it.
     */
    private Object roomUseAreaSum;
    private Object threeUrl;
    private Object viewUrl;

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

    /**
     * Returns whatever object was stored, with no copy, so a caller changing a mutable value it
     * gets back changes the state seen by later calls.
     */
    public Object getRoomStatusCountResponses() {
        return roomStatusCountResponses;
    }

    public void setRoomStatusCountResponses(Object roomStatusCountResponses) {
        this.roomStatusCountResponses = roomStatusCountResponses;
    }

    private Object  roomStatusCountResponses;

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

    /**
     * This untyped location is held alongside the text address and the separate longitude and
     * latitude strings; the bean does nothing to keep them consistent with one another.
     */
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

    public Object getCompanyManageTypeName() {
        return companyManageTypeName;
    }

    public void setCompanyManageTypeName(Object companyManageTypeName) {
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

    public Object getCompanyGovermentBuyName() {
        return companyGovermentBuyName;
    }

    public void setCompanyGovermentBuyName(Object companyGovermentBuyName) {
        this.companyGovermentBuyName = companyGovermentBuyName;
    }

    /**
     * The contract cost is untyped, so a value set as a String, a number or a map is returned in
     * that same form, and arithmetic on it needs a runtime type check first.
     */
    public Object getCompanyContractCost() {
        return companyContractCost;
    }

    public void setCompanyContractCost(Object companyContractCost) {
        this.companyContractCost = companyContractCost;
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

    /**
     * Service start and end times are untyped, and nothing checks that the start comes before the
     * end or that both are present together.
     */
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

    /**
     * createdAt and updatedAt are plain Strings, so ordering or comparing them depends on the
     * caller parsing whatever format they hold.
     */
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
     * The same list instance passed to the setter is returned here, so changes made through either
     * reference are visible through the other.
     */
    public List<?> getFileResponseList() {
        return fileResponseList;
    }

    /**
     * Stores the caller's list reference directly, null included, so later changes the caller
     * makes to that list show up in this bean.
     */
    public void setFileResponseList(List<?> fileResponseList) {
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

    /**
     * Like the other Object-typed accessors, this hands back the stored value with no cast or
     * check, and the caller owns the type assumption.
     */
    public Object getFloorResponseList() {
        return floorResponseList;
    }

    public void setFloorResponseList(Object floorResponseList) {
        this.floorResponseList = floorResponseList;
    }
}
