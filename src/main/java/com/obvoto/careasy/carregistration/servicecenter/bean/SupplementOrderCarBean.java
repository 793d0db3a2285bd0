/*
 * Holds one car's order record, with car, driver, time, mileage, billing and fee details, and maps
 * it to and from JSON with Gson. Each @SerializedName gives the JSON key, which often differs from
 * the Java field name. Renaming a Java field therefore leaves the JSON unchanged, while editing an
 * annotation changes it. Every value, including times, mileages, counts and amounts, is a String,
 * so Gson writes them as JSON strings and nothing here parses, checks or totals them. Two flag
 * fields default to NO, and the rest start null.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.google.gson.annotations.SerializedName;

public class SupplementOrderCarBean {

    @SerializedName("orderCarSn")
    private String mOrderCarSn;                    //车辆派车编号

    /**
     * The initializer runs in the implicit no-arg constructor, which Gson uses when one exists. A
     * JSON object without isHandModifyFee therefore leaves this at NO.
     */
    @SerializedName("isHandModifyFee")
    private String mIsHandModifyFee = "NO"; //是否对该车进行单独计价

    /**
     * This has the same NO default as isHandModifyFee. It is a String flag, so compare its text
     * rather than treating it as a boolean.
     */
    @SerializedName("enableRidingNumCharge")
    private String mEnableRidingNumCharge = "NO";//是否启用乘车人数计费

    @SerializedName("travelDays")
    private String mTravelDays;                     //外出天数

    @SerializedName("carNo")
    private String mCarNo;                         //车牌号

    /**
     * carId and carNo are independent fields, and setting one does not update the other, so
     * callers must keep them matched.
     */
    @SerializedName("carId")
    private String mCarId;                         //车辆id

    /**
     * carTypeId and carTypeName lack the m prefix used by most fields, but they too are sent under
     * keys equal to their names.
     */
    @SerializedName("carTypeId")
    private String carTypeId;                       //车型id

    @SerializedName("carTypeName")
    private String carTypeName;                     //车型名称

    /**
     * The driver fields travel under driverUser-prefixed keys (driverUserId, driverUserPhone,
     * driverUserRealName) that differ from their Java names.
     */
    @SerializedName("driverUserId")
    private String mDriverId;                      //司机id

    @SerializedName("driverUserPhone")
    private String mDriverPhone;                   //司机电话

    @SerializedName("driverUserRealName")
    private String mDriverName;                    //司机姓名

    @SerializedName("startTime")
    private String mStartTime;                      //开始时间

    @SerializedName("endTime")
    private String mEndTime;                        //结束时间

    /**
     * The displayed use time travels under the short key times.
     */
    @SerializedName("times")
    private String mShowUseTime;                    //显示的使用时间

    /**
     * The odometer readings use the keys startWatch and endWatch. totalMile is a separate field
     * and is not derived from their difference here: startWatch 1200 and endWatch 1350 do not by
     * themselves set totalMile to 150.
     */
    @SerializedName("startWatch")
    private String mStartMileage;                   //出车公里数

    @SerializedName("endWatch")
    private String mStopMileage;                    //结束公里数

    @SerializedName("totalMile")
    private String mMissionMileage;                 //任务里程

    /**
     * The billing standard id, name and price type map to billStandardId, billName and
     * billPriceType.
     */
    @SerializedName("billStandardId")
    private String mBillingId;                      //计费标准id

    @SerializedName("billName")
    private String mBillingName;                    //计费标准名称

    @SerializedName("billPriceType")
    private String mBillPriceType;                 //计费标准类型

    /**
     * The billing mode is identified here by its id and name only, as plain text; no
     * FinanceModeBean object is held.
     */
    @SerializedName("modeId")
    private String mModeId;                         //计费模式id

    @SerializedName("modeName")
    private String mModeName;                       //计费模式名称

    @SerializedName("feeTypeStr")
    private String mFeeTypeStr;                     //记费模式

    /**
     * This field is sent under the key oldRunFee, while the key runFee belongs to mDiscountFee
     * below. Keep these two mappings apart when editing either field.
     */
    @SerializedName("oldRunFee")
    private String mDriveFee;                       //行驶费

    /**
     * The key runFeeCache holds the hand-edited drive fee separately from oldRunFee, so both
     * values can exist on one record.
     */
    @SerializedName("runFeeCache")
    private String mDriveFeeCache;                  //手动修改行驶费（缓存）

    /**
     * The discount rate travels under the key discount as text, and no rate is applied to any fee
     * within this class.
     */
    @SerializedName("discount")
    private String mDiscountRate;                   //折扣率

    /**
     * The JSON key runFee lands in this field, not in mDriveFee.
     */
    @SerializedName("runFee")
    private String mDiscountFee;                    //优惠费用

    /**
     * The passenger count travels under the key ridingNum. The enableRidingNumCharge flag is a
     * separate field, and nothing here ties the two together.
     */
    @SerializedName("ridingNum")
    private String mPassengersNum;                  //乘车人数

    @SerializedName("addOilFee")
    private String mAddOilFee;                      //加油费

    @SerializedName("labourFee")
    private String mLabourFee;                      //人工费

    @SerializedName("overTimeWorkFee")
    private String mOverTimeWorkFee;                //加班费

    @SerializedName("washCarFee")
    private String mWashCarFee;                     //洗车费

    @SerializedName("diningFee")
    private String mDiningFee;                      //用餐费

    @SerializedName("accommodationFee")
    private String mAccommodationFee;               //住宿费

    @SerializedName("travelFee")
    private String mTravelFee;                      //差旅费

    /**
     * The road and stop fees map to roadFee and stopFee, in the same way as the other fee items.
     */
    @SerializedName("roadFee")
    private String mRoadFee;

    @SerializedName("stopFee")
    private String mStopFee;

    @SerializedName("otherFee")
    private String mOtherFee;                       //其他费用

    @SerializedName("oneShiftFee")
    private String mOneShiftFee;                    //轮班费

    /**
     * This is free text kept beside otherFee, under the key of the same name.
     */
    @SerializedName("otherFeeNote")
    private String otherFeeNote;

    /**
     * The trip total travels under the key orderCarFee. It is stored as given and not recomputed
     * from the individual fee fields.
     */
    @SerializedName("orderCarFee")
    private String mTotalFee;                       //行程费用总计

    @SerializedName("feeJson")
    private String mFeeJson;                        //记费项目json

    private String taxRate;

    /**
     * This field is also unannotated, so it maps to the key substituteFeeType. Its pairing with
     * mSubstituteFee is not enforced here.
     */
    private String substituteFeeType;

    @SerializedName("substituteFee")
    private String mSubstituteFee;                  //代驾费

    @SerializedName("overtimeDays")
    private String mOvertimeDays;//超标天数

    /**
     * This field is unannotated and m-prefixed, so under Gson's default naming it is read and
     * written under the key mShowDriveFee, unlike the other m fields.
     */
    private String mShowDriveFee;

    public String getOrderCarSn() {
        return mOrderCarSn;
    }

    public void setOrderCarSn(String orderCarSn) {
        this.mOrderCarSn = orderCarSn;
    }

    /**
     * Returns the text flag, which is NO unless it has been changed.
     */
    public String getIsHandModifyFee() {
        return mIsHandModifyFee;
    }

    public void setIsHandModifyFee(String isHandModifyFee) {
        mIsHandModifyFee = isHandModifyFee;
    }

    public String getEnableRidingNumCharge() {
        return mEnableRidingNumCharge;
    }

    public void setEnableRidingNumCharge(String enableRidingNumCharge) {
        mEnableRidingNumCharge = enableRidingNumCharge;
    }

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

    public String getShowUseTime() {
        return mShowUseTime;
    }

    public void setShowUseTime(String showUseTime) {
        mShowUseTime = showUseTime;
    }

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

    public String getBillingId() {
        return mBillingId;
    }

    public void setBillingId(String billingId) {
        mBillingId = billingId;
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
     * Returns the oldRunFee value; the runFee value is read through getDiscountFee instead.
     */
    public String getDriveFee() {
        return mDriveFee;
    }

    public void setDriveFee(String driveFee) {
        mDriveFee = driveFee;
    }

    public String getDriveFeeCache() {
        return mDriveFeeCache;
    }

    public void setDriveFeeCache(String driveFeeCache) {
        mDriveFeeCache = driveFeeCache;
    }

    public String getDiscountRate() {
        return mDiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        mDiscountRate = discountRate;
    }

    /**
     * Reads the value carried by the JSON key runFee.
     */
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
     * Returns the orderCarFee value exactly as last set or parsed; no sum of the fee fields is
     * taken.
     */
    public String getTotalFee() {
        return mTotalFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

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
     * Returns the value stored under the unannotated mShowDriveFee key, which is independent of
     * getDriveFee.
     */
    public String getShowDriveFee() {
        return mShowDriveFee;
    }

    public void setShowDriveFee(String showDriveFee) {
        mShowDriveFee = showDriveFee;
    }

    public String getOvertimeDays() {
        return mOvertimeDays;
    }

    public void setOvertimeDays(String overtimeDays) {
        mOvertimeDays = overtimeDays;
    }
}
