/*
 * Carries one car's record in a rent supplement order as a data holder mapped by Gson, which binds
 * each field to a JSON key through @SerializedName, often a key unlike the Java name. Every value
 * is a String, so fees, mileages, times and flags stay text and any parsing or arithmetic happens
 * outside the class. The accessors only read or write a field; they do no validation, formatting
 * or derivation, so no value here is computed from another. Two flags start as "NO" and keep it
 * when the JSON leaves them out, and three fields with no annotation are named by Gson's naming
 * policy.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 租车补录
 */

public class RentSupplementOrderCarBean {

    /**订车车辆编号*/
    @SerializedName("orderCarSn")
    private String mOrderCarSn;

    /**车牌号*/
    @SerializedName("carNo")
    private String mCarNo;

    /**车辆ID*/
    @SerializedName("carId")
    private String mCarId;

    /**车型ID*/
    @SerializedName("carTypeId")
    private String carTypeId;

    /**车型名称*/
    @SerializedName("carTypeName")
    private String carTypeName;

    /**司机userId*/
    @SerializedName("driverUserId")
    private String mDriverId;

    /**司机手机号*/
    @SerializedName("driverUserPhone")
    private String mDriverPhone;

    /**司机姓名*/
    @SerializedName("driverUserRealName")
    private String mDriverName;

    /**任务开始时间*/
    @SerializedName("startTime")
    private String mStartTime;

    /**任务结束时间*/
    @SerializedName("endTime")
    private String mEndTime;

    /**用车时长*/
    @SerializedName("times")
    private String mShowUseTime;

    /**出发公里数，开始里程数*/
    @SerializedName("startWatch")
    private String mStartMileage;

    /**结束里程数*/
    @SerializedName("endWatch")
    private String mStopMileage;

    /**任务里程数*/
    @SerializedName("totalMile")
    private String mMissionMileage;

    /**计费标准ID*/
    @SerializedName("billStandardId")
    private String mBillingId;

    /**一口价金额*/
    @SerializedName("buyoutPrice")
    private String mBuyoutPrice;

    /**计费标准名称*/
    @SerializedName("billName")
    private String mBillingName;

    /**计费标准类型*/
    @SerializedName("billPriceType")
    private String mBillPriceType;

    /**计费方式ID*/
    @SerializedName("modeId")
    private String mModeId;

    /**计费方式名称*/
    @SerializedName("modeName")
    private String mModeName;

    /**费用类型*/
    @SerializedName("feeTypeStr")
    private String mFeeTypeStr;

    /**里程费用，配送费*/
    @SerializedName("oldRunFee")
    private String mDriveFee;

    /**单价*/
    @SerializedName("runFeeCache")
    private String mDriveFeeCache;

    private String mShowDriveFee;

    /**折扣*/
    @SerializedName("discount")
    private String mDiscountRate;

    /**本次订单折扣金额*/
    @SerializedName("runFee")
    private String mDiscountFee;

    /**乘车人数*/
    @SerializedName("ridingNum")
    private String mPassengersNum;

    /**加油费*/
    @SerializedName("addOilFee")
    private String mAddOilFee;

    /**过路费*/
    @SerializedName("roadFee")
    private String mRoadFee;

    /**停车费*/
    @SerializedName("stopFee")
    private String mStopFee;

    /**其他费用*/
    @SerializedName("otherFee")
    private String mOtherFee;

    /**
     * Maps the "diningFee" key; like every fee field here it is text, so an empty or non-numeric
     * string passes through untouched and must be handled wherever it is parsed.
     */
    @SerializedName("diningFee")
    private String mDiningFee;

    /**
     * Maps the "travelFee" key; it is stored apart from mTravelDays, and nothing in this class
     * checks one against the other.
     */
    @SerializedName("travelFee")
    private String mTravelFee;

    /**
     * Maps the "accommodationFee" key; like the other extra fees, this class never adds it into
     * mTotalFee.
     */
    @SerializedName("accommodationFee")
    private String mAccommodationFee;

    /**洗车费*/
    @SerializedName("washCarFee")
    private String mWashCarFee;

    /**人工费*/
    @SerializedName("labourFee")
    private String mLabourFee;

    /**加班费*/
    @SerializedName("overTimeWorkFee")
    private String mOverTimeWorkFee;

    /**一班倒加班费*/
    @SerializedName("oneShiftFee")
    private String mOneShiftFee;

    /**是否手动修改费用*/
    @SerializedName("isHandModifyFee")
    private String mIsHandModifyFee = "NO";

    /**其他费用备注*/
    @SerializedName("otherFeeNote")
    private String otherFeeNote;

    /**总计费用*/
    @SerializedName("orderCarFee")
    private String mTotalFee;

    /**json格式的费用信息*/
    @SerializedName("feeJson")
    private String mFeeJson;

    /**出差天数*/
    @SerializedName("travelDays")
    private String mTravelDays;

    /**
     * A flag kept as text rather than boolean; it starts as "NO", so a deserialized object keeps
     * "NO" when the JSON has no "enableRidingNumCharge" key, while the setter can replace it with
     * any string, null included.
     */
    @SerializedName("enableRidingNumCharge")
    private String mEnableRidingNumCharge ="NO";

    /**代驾费*/
    @SerializedName("substituteFee")
    private String mSubstituteFee;

    /**代驾费税率*/
    private String taxRate;

    /**代驾费类型*/
    private String substituteFeeType;

    /**
     * Returns the value bound to "orderCarSn" as stored, which is null when the key was absent and
     * no setter ran.
     */
    public String getOrderCarSn() {
        return mOrderCarSn;
    }

    public void setOrderCarSn(String orderCarSn) {
        mOrderCarSn = orderCarSn;
    }

    /**
     * Returns "NO" unless the JSON or the setter supplied another value; callers compare strings,
     * so the exact text and casing matter.
     */
    public String getIsHandModifyFee() {
        return mIsHandModifyFee;
    }

    /**
     * No check is made, so passing null here discards the "NO" default.
     */
    public void setIsHandModifyFee(String isHandModifyFee) {
        mIsHandModifyFee = isHandModifyFee;
    }

    /**
     * Follows the same "NO" default rule as the hand-modify flag.
     */
    public String getEnableRidingNumCharge() {
        return mEnableRidingNumCharge;
    }

    public void setEnableRidingNumCharge(String enableRidingNumCharge) {
        mEnableRidingNumCharge = enableRidingNumCharge;
    }

    /**
     * Returns the "travelDays" text unparsed; a non-numeric value is kept as it came.
     */
    public String getTravelDays() {
        return mTravelDays;
    }

    public void setTravelDays(String travelDays) {
        mTravelDays = travelDays;
    }

    public String getCarNo() {
        return mCarNo;
    }

    public void setCarNo(String carNo) {
        mCarNo = carNo;
    }

    public String getCarId() {
        return mCarId;
    }

    public void setCarId(String carId) {
        mCarId = carId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * Bound to the "driverUserId" key, not "driverId", so the JSON key differs from the accessor
     * name.
     */
    public String getDriverId() {
        return mDriverId;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public String getDriverPhone() {
        return mDriverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        mDriverPhone = driverPhone;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    /**
     * Returns what came under the "times" key; it is not computed from mStartTime and mEndTime.
     */
    public String getShowUseTime() {
        return mShowUseTime;
    }

    public void setShowUseTime(String showUseTime) {
        mShowUseTime = showUseTime;
    }

    /**
     * Bound to "startWatch"; "endWatch" maps to the stop mileage and "totalMile" to the mission
     * mileage, and none of the three is derived from the others here.
     */
    public String getStartMileage() {
        return mStartMileage;
    }

    public void setStartMileage(String startMileage) {
        mStartMileage = startMileage;
    }

    public String getStopMileage() {
        return mStopMileage;
    }

    public void setStopMileage(String stopMileage) {
        mStopMileage = stopMileage;
    }

    public String getMissionMileage() {
        return mMissionMileage;
    }

    public void setMissionMileage(String missionMileage) {
        mMissionMileage = missionMileage;
    }

    /**
     * Bound to "billStandardId"; its name and price type arrive separately under "billName" and
     * "billPriceType" and are not looked up from this ID.
     */
    public String getBillingId() {
        return mBillingId;
    }

    public void setBillingId(String billingId) {
        mBillingId = billingId;
    }

    /**
     * Bound to "buyoutPrice" and kept beside the billing standard and mode fields; this class does
     * not choose which of them applies.
     */
    public String getBuyoutPrice() {
        return mBuyoutPrice;
    }

    public void setBuyoutPrice(String buyoutPrice) {
        mBuyoutPrice = buyoutPrice;
    }

    public String getBillingName() {
        return mBillingName;
    }

    public void setBillingName(String billingName) {
        mBillingName = billingName;
    }

    public String getBillPriceType() {
        return mBillPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        mBillPriceType = billPriceType;
    }

    public String getModeId() {
        return mModeId;
    }

    public void setModeId(String modeId) {
        mModeId = modeId;
    }

    public String getModeName() {
        return mModeName;
    }

    public void setModeName(String modeName) {
        mModeName = modeName;
    }

    public String getFeeTypeStr() {
        return mFeeTypeStr;
    }

    public void setFeeTypeStr(String feeTypeStr) {
        mFeeTypeStr = feeTypeStr;
    }

    /**
     * Bound to "oldRunFee"; the plain "runFee" key belongs to mDiscountFee, so match on JSON keys
     * rather than accessor names when mapping server fields.
     */
    public String getDriveFee() {
        return mDriveFee;
    }

    public void setDriveFee(String driveFee) {
        mDriveFee = driveFee;
    }

    /**
     * Bound to "runFeeCache", a third key beside "oldRunFee" and "runFee"; the three values are
     * stored independently.
     */
    public String getDriveFeeCache() {
        return mDriveFeeCache;
    }

    public void setDriveFeeCache(String driveFeeCache) {
        mDriveFeeCache = driveFeeCache;
    }

    /**
     * Bound to "discount"; the discounted amount sits under "runFee" and is not worked out from
     * this rate here.
     */
    public String getDiscountRate() {
        return mDiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        mDiscountRate = discountRate;
    }

    public String getDiscountFee() {
        return mDiscountFee;
    }

    public void setDiscountFee(String discountFee) {
        mDiscountFee = discountFee;
    }

    public String getPassengersNum() {
        return mPassengersNum;
    }

    public void setPassengersNum(String passengersNum) {
        mPassengersNum = passengersNum;
    }

    public String getAddOilFee() {
        return mAddOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        mAddOilFee = addOilFee;
    }

    public String getLabourFee() {
        return mLabourFee;
    }

    public void setLabourFee(String labourFee) {
        mLabourFee = labourFee;
    }

    public String getOverTimeWorkFee() {
        return mOverTimeWorkFee;
    }

    public void setOverTimeWorkFee(String overTimeWorkFee) {
        mOverTimeWorkFee = overTimeWorkFee;
    }

    public String getWashCarFee() {
        return mWashCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        mWashCarFee = washCarFee;
    }

    public String getDiningFee() {
        return mDiningFee;
    }

    public void setDiningFee(String diningFee) {
        mDiningFee = diningFee;
    }

    public String getAccommodationFee() {
        return mAccommodationFee;
    }

    public void setAccommodationFee(String accommodationFee) {
        mAccommodationFee = accommodationFee;
    }

    public String getTravelFee() {
        return mTravelFee;
    }

    public void setTravelFee(String travelFee) {
        mTravelFee = travelFee;
    }

    public String getRoadFee() {
        return mRoadFee;
    }

    public void setRoadFee(String roadFee) {
        mRoadFee = roadFee;
    }

    public String getStopFee() {
        return mStopFee;
    }

    public void setStopFee(String stopFee) {
        mStopFee = stopFee;
    }

    public String getOtherFee() {
        return mOtherFee;
    }

    public void setOtherFee(String otherFee) {
        mOtherFee = otherFee;
    }

    public String getOneShiftFee() {
        return mOneShiftFee;
    }

    public void setOneShiftFee(String oneShiftFee) {
        mOneShiftFee = oneShiftFee;
    }

    public String getOtherFeeNote() {
        return otherFeeNote;
    }

    public void setOtherFeeNote(String otherFeeNote) {
        this.otherFeeNote = otherFeeNote;
    }

    /**
     * Bound to "orderCarFee" and stored as given; setting the single fees does not update it, so
     * it matches their sum only if the caller sets it to match.
     */
    public String getTotalFee() {
        return mTotalFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

    /**
     * Holds JSON as plain text, so Gson writes it back as one escaped string value rather than a
     * nested object, and readers must parse it a second time.
     */
    public String getFeeJson() {
        return mFeeJson;
    }

    public void setFeeJson(String feeJson) {
        mFeeJson = feeJson;
    }

    public String getSubstituteFee() {
        return mSubstituteFee;
    }

    public void setSubstituteFee(String substituteFee) {
        mSubstituteFee = substituteFee;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getSubstituteFeeType() {
        return substituteFeeType;
    }

    public void setSubstituteFeeType(String substituteFeeType) {
        this.substituteFeeType = substituteFeeType;
    }

    /**
     * No annotation pins the key for mShowDriveFee, so renaming the field changes the key Gson
     * uses for it.
     */
    public String getShowDriveFee() {
        return mShowDriveFee;
    }

    public void setShowDriveFee(String showDriveFee) {
        mShowDriveFee = showDriveFee;
    }
}
