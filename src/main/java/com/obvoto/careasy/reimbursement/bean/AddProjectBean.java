/*
 * Models one fee item: its name, type, value and unit, the car it belongs to, and meter readings,
 * all held as strings. Several accessors expose a field under another name, so bean property names
 * and field names differ. Equality and hashing use only carNo, vin and itemFeeDiyId, so two beans
 * for the same car and item count as one even when their amounts differ. toString prints every
 * field under its field name.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.Objects;

public class AddProjectBean implements Serializable {

    private String itemFeeDiyId;
    private String feeItemName;
    private String feeItem;
    private String dateCreated;
    private String lastUpdated;
    private int sortNo;
    private String requiredStatus;
    private String organId;
    private String feeType;
    private String feeItemValue;
    private String invoiceNum;        //发票数量
    /**
     * Starts as an empty string rather than null, so getDay returns "" until setDay is called.
     */
    private String num = "";        //天数
    private String totalFee;        //车辆总费用
    /**
     * Also starts as "" rather than null, so getFee never returns null unless null is set
     * explicitly.
     */
    private String fee = "";
    private String feeItemValueUnit;      //单位
    private String diyDefault;//是否默认选中
    private String correlationCar;
    private String carNo;
    private String carId;
    private String watchCount;//是否表计
    private String vin;
    private String preReimburseWatch;
    private String nowReimburseWatch;
    private String mileageCalculateModel;
    private String initWatch;

    public String getInitWatch() {
        return initWatch;
    }

    public void setInitWatch(String initWatch) {
        this.initWatch = initWatch;
    }

    public String getMileageCalculateModel() {
        return mileageCalculateModel;
    }

    public void setMileageCalculateModel(String mileageCalculateModel) {
        this.mileageCalculateModel = mileageCalculateModel;
    }

    /**
     * Exposes preReimburseWatch under the property name lastMileCount; this getter and setter pair
     * is the only access to that field.
     */
    public String getLastMileCount() {
        return preReimburseWatch;
    }

    public void setLastMileCount(String preReimburseWatch) {
        this.preReimburseWatch = preReimburseWatch;
    }

    /**
     * Exposes nowReimburseWatch under the property name thisMileCount.
     */
    public String getThisMileCount() {
        return nowReimburseWatch;
    }

    public void setThisMileCount(String nowReimburseWatch) {
        this.nowReimburseWatch = nowReimburseWatch;
    }

    /**
     * Exposes vin as carframeNo. vin takes part in equals and hashCode, so setCarframeNo changes
     * the bean's equality and hash.
     */
    public String getCarframeNo() {
        return vin;
    }

    public void setCarframeNo(String vin) {
        this.vin = vin;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDiyDefault() {
        return diyDefault;
    }

    public void setDiyDefault(String diyDefault) {
        this.diyDefault = diyDefault;
    }

    public String getCorrelationCar() {
        return correlationCar;
    }

    public void setCorrelationCar(String correlationCar) {
        this.correlationCar = correlationCar;
    }

    public String getFeeItemValueUnit() {
        return feeItemValueUnit;
    }

    public void setFeeItemValueUnit(String feeItemValueUnit) {
        this.feeItemValueUnit = feeItemValueUnit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * getDay and setDay read and write the field num, not a field named day.
     */
    public String getDay() {
        return num;
    }

    public void setDay(String num) {
        this.num = num;
    }

    /**
     * getNum and setNum read and write invoiceNum, not num. Calling getNum where getDay is meant
     * returns the invoice count instead of the days.
     */
    public String getNum() {
        return invoiceNum;
    }

    public void setNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getItemFeeDiyId() {
        return itemFeeDiyId;
    }

    public void setItemFeeDiyId(String itemFeeDiyId) {
        this.itemFeeDiyId = itemFeeDiyId;
    }

    public String getFeeItemName() {
        return feeItemName;
    }

    public void setFeeItemName(String feeItemName) {
        this.feeItemName = feeItemName;
    }

    public String getFeeItem() {
        return feeItem;
    }

    public void setFeeItem(String feeItem) {
        this.feeItem = feeItem;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getRequiredStatus() {
        return requiredStatus;
    }

    public void setRequiredStatus(String requiredStatus) {
        this.requiredStatus = requiredStatus;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getFeeItemValue() {
        return feeItemValue;
    }

    public void setFeeItemValue(String feeItemValue) {
        this.feeItemValue = feeItemValue;
    }

    /**
     * Two beans with carNo "A1", vin "V1" and itemFeeDiyId "7" are equal even if their fees are
     * "10" and "20", so List.contains or remove matches either one. Objects.equals treats two
     * nulls as equal, so beans with all three fields null also compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AddProjectBean that = (AddProjectBean) obj;
        return Objects.equals(carNo, that.carNo)  && Objects.equals(vin, that.vin) && Objects.equals(itemFeeDiyId, that.itemFeeDiyId) ;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans share a hash. Changing carNo, vin
        // or itemFeeDiyId while a bean sits in a HashSet or serves as a HashMap key leaves it
        // under its old hash, where lookups miss it.
        return Objects.hash(carNo,vin,itemFeeDiyId);
    }

    @Override
    public String toString() {
        // Labels use field names, so vin, num, invoiceNum, preReimburseWatch and nowReimburseWatch
        // appear under those names, not the getter names.
        return "AddProjectBean{" +
                "itemFeeDiyId='" + itemFeeDiyId + '\'' +
                ", feeItemName='" + feeItemName + '\'' +
                ", feeItem='" + feeItem + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", sortNo=" + sortNo +
                ", requiredStatus='" + requiredStatus + '\'' +
                ", organId='" + organId + '\'' +
                ", feeType='" + feeType + '\'' +
                ", feeItemValue='" + feeItemValue + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", num='" + num + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", fee='" + fee + '\'' +
                ", feeItemValueUnit='" + feeItemValueUnit + '\'' +
                ", diyDefault='" + diyDefault + '\'' +
                ", correlationCar='" + correlationCar + '\'' +
                ", carNo='" + carNo + '\'' +
                ", carId='" + carId + '\'' +
                ", watchCount='" + watchCount + '\'' +
                ", vin='" + vin + '\'' +
                ", preReimburseWatch='" + preReimburseWatch + '\'' +
                ", nowReimburseWatch='" + nowReimburseWatch + '\'' +
                ", mileageCalculateModel='" + mileageCalculateModel + '\'' +
                ", initWatch='" + initWatch + '\'' +
                '}';
    }
}
