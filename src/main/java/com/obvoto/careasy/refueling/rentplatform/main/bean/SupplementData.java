/*
 * Holds one supplementary refuelling record as plain string, boolean and list fields with getters
 * and setters and no logic of its own. The confirmation dialog receives it as a JSON string in its
 * arguments, Gson rebuilds it, the dialog shows its fields and then copies them into request
 * parameters for submission. Amounts, volumes, mileages and times are all kept as text, so nothing
 * here parses, validates or formats numbers. A null field simply means the value was not given.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

import java.util.List;

/**
 * @desc : 补录数据类
 */

public class SupplementData {
    /**
     * Sent unconditionally as carNo in the submission, so it should be set before the dialog
     * opens.
     */
    private String carNo;               //车牌号
    /**
     * Volume stays text; the dialog shows "--" when it is null or empty and leaves it out of the
     * request when it is null.
     */
    private String oilNum;              //油量（L）
    private String driverName;          //司机姓名
    private String driverPhone;         //司机电话
    private String driverId;            //司机id
    /**
     * Optional: the request carries oilOrganId only when this is non-null, while oilOrganName is
     * sent in every case.
     */
    private String oilOrganId;          //加油站Id
    private String oilOrganName;        //加油站名称
    /**
     * Submitted under the key oilOrganAddress, not under its own name.
     */
    private String stationAddress;      //加油站地址
    /**
     * oilCompany is the value submitted, and oilCompanyDesc is only the label shown to the user.
     */
    private String oilCompany;          //加油卡公司类型
    private String oilCompanyDesc;      //加油卡公司类型显示
    private String oilTime;             //加油时间
    /**
     * applyReason is the submitted value, under the key oilReason. Its null check also decides
     * whether the dialog shows applyReasonStr or "--".
     */
    private String applyReason;    //添加加油原因
    /**
     * Fees are decimal text passed unchanged to format strings and to the request; for example
     * "200.00" is shown inside the fee unit string and sent as "200.00".
     */
    private String originOilFee;   //原金额
    private String oilFee;         //实付金额
    /**
     * Only takes effect when mHasDiscount is true: the dialog shows and submits discount only
     * then, whatever this field holds.
     */
    private String discount;            //优惠金额
    /**
     * Compared against the literal OIL_CARD, which turns on the card fields both on screen and in
     * the request; payTypeStr is the matching display text.
     */
    private String tradeType;           //支付方式
    private String payTypeStr;           //支付方式

    /**
     * cardNo, oilCardId and cardUnit are used only when tradeType is OIL_CARD.
     */
    private String cardNo;              //加油卡卡号
    private String oilCardId;           //加油卡Id
    /**
     * oilType is submitted, and oilTypeStr is the displayed name.
     */
    private String oilType;             //油品Id
    private String oilTypeStr;             //油品
    /**
     * Previous odometer reading. When it is empty it is neither shown nor sent, and when present
     * it goes out under the key preWatCh.
     */
    private String preWatch;            //上次加油里程表（km）
    private String note;                //备注
    private String cardUnit;            //挂靠单位
    /**
     * The dialog builds its finishImgs parameter from mUploadImageList, not from this field.
     */
    private String finishImgs;          //图片
    private String isExternalDriver;          //是否外部司机
    private String cardUnitId;
    private String isFinishTaskFlag;
    /**
     * Gates discount for both display and submission, independent of whether the discount text is
     * empty.
     */
    private boolean mHasDiscount;
    /**
     * Current odometer reading, submitted as currentWatch and shown without an empty check.
     */
    private String mMiles;
    /**
     * Image references. A null or empty list hides the picture area and omits finishImgs;
     * otherwise the list is sent as a JSON array string.
     */
    private List<String> mUploadImageList;
    private String carId;

    /**
     * The car and order fields from here down are carried with the record, but the confirmation
     * dialog neither shows nor submits them.
     */
    private String carDeptId;
    private String carDeptName;
    private String carImg;
    private String brand;
    private String model;
    private String color;
    private String carframeNo;
    private String madaNo;
    private String buyTime;
    private String gasUnit;
    private String carTypeName;
    private String orderCarId;

    /**
     * Accessors store and return references exactly as given, with no copying or defaults. When
     * Gson uses its default field naming, JSON keys match field names, so renaming a field changes
     * the key the serialized string must use.
     */
    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getOilNum() {
        return oilNum;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }

    public String getOilOrganName() {
        return oilOrganName;
    }

    public void setOilOrganName(String oilOrganName) {
        this.oilOrganName = oilOrganName;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getOilFee() {
        return oilFee;
    }

    public void setOilFee(String oilFee) {
        this.oilFee = oilFee;
    }

    public String getOriginOilFee() {
        return originOilFee;
    }

    public void setOriginOilFee(String originOilFee) {
        this.originOilFee = originOilFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCardUnit() {
        return cardUnit;
    }

    public void setCardUnit(String cardUnit) {
        this.cardUnit = cardUnit;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getFinishImgs() {
        return finishImgs;
    }

    public void setFinishImgs(String finishImgs) {
        this.finishImgs = finishImgs;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getOilCompanyDesc() {
        return oilCompanyDesc;
    }

    public void setOilCompanyDesc(String oilCompanyDesc) {
        this.oilCompanyDesc = oilCompanyDesc;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * Display label for applyReason; the dialog shows it only when applyReason is non-null.
     */
    public String getApplyReasonStr() {
        return applyReasonStr;
    }

    public void setApplyReasonStr(String applyReasonStr) {
        this.applyReasonStr = applyReasonStr;
    }

    /**
     * Declared after its accessors; its position in the class does not affect how Gson maps it.
     */
    private String applyReasonStr;

    /**
     * The accessors drop the m prefix (isHasDiscount, setHasDiscount), while the field, and its
     * default JSON key, stays mHasDiscount.
     */
    public boolean isHasDiscount() {
        return mHasDiscount;
    }

    public void setHasDiscount(boolean mHasDiscount) {
        this.mHasDiscount = mHasDiscount;
    }

    public String getOilTypeStr() {
        return oilTypeStr;
    }

    public void setOilTypeStr(String oilTypeStr) {
        this.oilTypeStr = oilTypeStr;
    }

    public String getMiles() {
        return mMiles;
    }

    public void setMiles(String mMiles) {
        this.mMiles = mMiles;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this record.
     */
    public List<String> getUploadImageList() {
        return mUploadImageList;
    }

    public void setUploadImageList(List<String> mUploadImageList) {
        this.mUploadImageList = mUploadImageList;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPreWatch() {
        return preWatch;
    }

    public void setPreWatch(String preWatch) {
        this.preWatch = preWatch;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getIsExternalDriver() {
        return isExternalDriver;
    }

    public void setIsExternalDriver(String isExternalDriver) {
        this.isExternalDriver = isExternalDriver;
    }

    public String getCardUnitId() {
        return cardUnitId;
    }

    public void setCardUnitId(String cardUnitId) {
        this.cardUnitId = cardUnitId;
    }

    public String getCarDeptId() {
        return carDeptId;
    }

    public void setCarDeptId(String carDeptId) {
        this.carDeptId = carDeptId;
    }

    public String getCarDeptName() {
        return carDeptName;
    }

    public void setCarDeptName(String carDeptName) {
        this.carDeptName = carDeptName;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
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

    public String getIsFinishTaskFlag() {
        return isFinishTaskFlag;
    }

    public void setIsFinishTaskFlag(String isFinishTaskFlag) {
        this.isFinishTaskFlag = isFinishTaskFlag;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }
}
