/*
 * Flat serializable form that collects everything one submission carries. This covers the
 * applicant, adder and sender identities, area and history flags, the car's details stored inline
 * rather than nested, last-service dates and mileages, content and notes, and fee figures, along
 * with two pre-encoded JSON strings. Every value except notEntry is a String with a plain getter
 * and setter. No field is parsed, validated or derived from another, so the caller must fill every
 * value the receiving side needs before handing the bean over.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

//维修保养 补单提交 bean
public class WeiBaoBudanSubmitBean implements Serializable {


    /**
     * People are recorded in three groups, apply, add and send, each with an id, a real name and a
     * phone. Nothing here requires the groups to differ or keeps a name matching its id, so set
     * each group's three values together.
     */
    private String applyDeptId;
    private String applyDeptName ;
    private String fromOrganId;
    private String fromOrganName;
    private String applyUserId;
    private String applyRealName;
    private String applyUserPhone;
    private String addUserId;
    private String addRealName;
    private String addUserPhone;
    private String sendRealName;
    private String sendUserPhone;
    private String sendUserId;
    /**
     * areaId and isHistory share names with fields on WeiBaoApplyOrderBean, but no code here
     * copies values between the two classes.
     */
    private String areaId;
    private String isHistory;
    private String deploySign;
    /**
     * imgUrlStr keeps all image references in one String; how several would be joined is decided
     * by the code that builds it, not here.
     */
    private String imgUrlStr;

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    private String otherContent;

    public String getLastWeixiuTime() {
        return lastWeixiuTime;
    }

    public void setLastWeixiuTime(String lastWeixiuTime) {
        this.lastWeixiuTime = lastWeixiuTime;
    }

    public String getLastWeixiuMile() {
        return lastWeixiuMile;
    }

    public void setLastWeixiuMile(String lastWeixiuMile) {
        this.lastWeixiuMile = lastWeixiuMile;
    }

    public String getLastByTime() {
        return lastByTime;
    }

    public void setLastByTime(String lastByTime) {
        this.lastByTime = lastByTime;
    }

    public String getLastByMile() {
        return lastByMile;
    }

    public void setLastByMile(String lastByMile) {
        this.lastByMile = lastByMile;
    }

    /**
     * lastWeixiuTime/lastWeixiuMile and lastByTime/lastByMile are separate time-and-mileage pairs,
     * and lastRepairTime/lastRepairMile further down is a third pair. Nothing keeps the pairs
     * consistent with each other, and all six values are unchecked text.
     */
    private String lastWeixiuTime;
    private String lastWeixiuMile;
    private String lastByTime;
    private String lastByMile;
    /**
     * This is the only primitive field, so it cannot be null and stays false until
     * setNotEntry(true) is called. As a result, "never set" cannot be told apart from an explicit
     * false.
     */
    private boolean notEntry;

    /**
     * The is-prefix getter follows the JavaBeans convention for boolean properties, so tools that
     * read bean properties see this as notEntry.
     */
    public boolean isNotEntry() {
        return notEntry;
    }

    public void setNotEntry(boolean notEntry) {
        this.notEntry = notEntry;
    }

    public String getAutoPartRate() {
        return autoPartRate;
    }

    public void setAutoPartRate(String autoPartRate) {
        this.autoPartRate = autoPartRate;
    }

    /**
     * autoPartRate and autoPartFee are independent text fields. Neither is computed from the
     * other, so a caller that changes one must update the other itself.
     */
    private String autoPartRate;


    public String getAutoPartFee() {
        return autoPartFee;
    }

    public void setAutoPartFee(String autoPartFee) {
        this.autoPartFee = autoPartFee;
    }

    private String autoPartFee;

    //费用信息相关
    private String applyTime;//申请时间
    /**
     * hasFee is a text flag rather than a boolean, so its accepted values are whatever the
     * receiver defines. cost and rebate are text too: with cost "500" and rebate "50", a net
     * amount of 450 needs both parsed first, because joining them with + gives "50050".
     */
    private String hasFee;
    private String cost;//维修费用
    private String rebate;//优惠
    /**
     * feeJson and orderJson hold JSON that is already encoded; this bean neither builds nor checks
     * it. It must be serialized before the setter is called, and nothing keeps it in line with the
     * flat fee fields.
     */
    private String  feeJson;

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }


    public String getHasFee() {
        return hasFee;
    }

    public void setHasFee(String hasFee) {
        this.hasFee = hasFee;
    }


    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRebate() {
        return rebate;
    }


    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getFeeJson() {
        return feeJson;
    }

    public void setFeeJson(String feeJson) {
        this.feeJson = feeJson;
    }


    public String getApplyDeptId() {
        return applyDeptId;
    }

    public void setApplyDeptId(String applyDeptId) {
        this.applyDeptId = applyDeptId;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyRealName() {
        return applyRealName;
    }

    public void setApplyRealName(String applyRealName) {
        this.applyRealName = applyRealName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public String getAddRealName() {
        return addRealName;
    }

    public void setAddRealName(String addRealName) {
        this.addRealName = addRealName;
    }

    public String getAddUserPhone() {
        return addUserPhone;
    }

    public void setAddUserPhone(String addUserPhone) {
        this.addUserPhone = addUserPhone;
    }

    public String getSendRealName() {
        return sendRealName;
    }

    public void setSendRealName(String sendRealName) {
        this.sendRealName = sendRealName;
    }

    public String getSendUserPhone() {
        return sendUserPhone;
    }

    public void setSendUserPhone(String sendUserPhone) {
        this.sendUserPhone = sendUserPhone;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getImgUrlStr() {
        return imgUrlStr;
    }

    public void setImgUrlStr(String imgUrlStr) {
        this.imgUrlStr = imgUrlStr;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getIsHeavy() {
        return isHeavy;
    }

    public void setIsHeavy(String isHeavy) {
        this.isHeavy = isHeavy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * isHeavy and isLaw are text flags with no fixed set of values here.
     */
    private String  isHeavy;
    private String type;  // 申请类型
    /**
     * repairContent, maintainContent, arriveType and repairNote are passed through unchanged, with
     * no length or value check.
     */
    private String repairContent;

    public String getRepairContent() {
        return repairContent;
    }

    public void setRepairContent(String repairContent) {
        this.repairContent = repairContent;
    }

    public String getMaintainContent() {
        return maintainContent;
    }

    public void setMaintainContent(String maintainContent) {
        this.maintainContent = maintainContent;
    }

    public String getArriveType() {
        return arriveType;
    }

    public void setArriveType(String arriveType) {
        this.arriveType = arriveType;
    }

    public String getRepairNote() {
        return repairNote;
    }

    public void setRepairNote(String repairNote) {
        this.repairNote = repairNote;
    }

    private String maintainContent;
    private String arriveType;
    private String repairNote;




    private String orderJson;



    public String getOrderJson() {
        return orderJson;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getSendCarTime() {
        return sendCarTime;
    }

    public void setSendCarTime(String sendCarTime) {
        this.sendCarTime = sendCarTime;
    }

    public String getAcceptCarTime() {
        return acceptCarTime;
    }

    public void setAcceptCarTime(String acceptCarTime) {
        this.acceptCarTime = acceptCarTime;
    }

    public String getIsLaw() {
        return isLaw;
    }

    public void setIsLaw(String isLaw) {
        this.isLaw = isLaw;
    }

    /**
     * Apart from sendCarTime, acceptCarTime and isLaw, every field from here to the end of the
     * class shares its name and String type with ApplyCarDTOBean, so a caller can copy across
     * field by field. This class has no copy method, and ApplyCarDTOBean's applyCarId, applyId,
     * dateCreated and lastUpdated have no counterpart here.
     */
    private String carNo;
    private String brand;
    private String model;
    private String buyTime;
    private String mile;
    /**
     * sendCarTime and acceptCarTime are raw text with no ordering check, so an accept time earlier
     * than the send time is stored as given.
     */
    private String sendCarTime;
    private String acceptCarTime;
    private String isLaw;
    private String  carId;
    private String   color;
    private String carImg;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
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

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getCarframeNo() {
        return carframeNo;
    }

    public void setCarframeNo(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    public String getMadaNo() {
        return madaNo;
    }

    public void setMadaNo(String madaNo) {
        this.madaNo = madaNo;
    }

    public String getGasUnit() {
        return gasUnit;
    }

    public void setGasUnit(String gasUnit) {
        this.gasUnit = gasUnit;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getLastRepairTime() {
        return lastRepairTime;
    }

    public void setLastRepairTime(String lastRepairTime) {
        this.lastRepairTime = lastRepairTime;
    }

    public String getLastRepairMile() {
        return lastRepairMile;
    }

    public void setLastRepairMile(String lastRepairMile) {
        this.lastRepairMile = lastRepairMile;
    }

    private String useOrganId;
    private String useOrganName;

    private String  carSign;
    private String  carframeNo;
    private String  madaNo;
    private String gasUnit;
    private String carTypeName;
    private String lastRepairTime;
    private String lastRepairMile;





}
