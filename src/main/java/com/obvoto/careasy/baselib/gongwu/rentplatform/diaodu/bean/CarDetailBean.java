/*
 * Holds one car-detail response as plain data: the outer class wraps a list of per-car records,
 * each record keeps ids, people, places, times, fee amounts and one nested order record, and that
 * order record carries its own list of user entries. No method computes or validates anything;
 * every accessor reads or writes one field, so callers fill the objects by setters and read them
 * back by getters in any order. No state is static or shared between instances. Until set, every
 * reference field is null and every numeric field holds zero. The toString methods walk this tree
 * from the outer list down to the user entries, giving one nested text dump.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderUserListBean;

import java.util.List;

/**
 * Root object of the tree; its only state is the car list, so an instance built with the default
 * constructor holds null, not an empty list, until setOrderCarDTOList is called.
 */
public class CarDetailBean {

    /**
     * Builds its text by string concatenation, which calls the list's own toString and, through
     * it, each record's toString, so one call renders every car, its order and that order's user
     * entries in a single line.
     */
    @Override
    public String toString() {
        // Worked cases: with the list unset the result is CarDetailBean{orderCarDTOList=null};
        // with an empty ArrayList it is CarDetailBean{orderCarDTOList=[]}; with two records both
        // appear inside the brackets, separated by a comma and a space.
        return "CarDetailBean{" +
                "orderCarDTOList=" + orderCarDTOList +
                '}';
    }

    /**
     * The only field of the outer class; null and empty are different states here, and code that
     * loops over the getter's result has to handle null first.
     */
    private List<OrderCarDTOListBean> orderCarDTOList;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * returned reference changes this object and what toString prints.
     */
    public List<OrderCarDTOListBean> getOrderCarDTOList() {
        return orderCarDTOList;
    }

    /**
     * Stores the caller's reference as given, with no copy and no null check; later changes the
     * caller makes to that list show up here, and passing null clears the field.
     */
    public void setOrderCarDTOList(List<OrderCarDTOListBean> orderCarDTOList) {
        this.orderCarDTOList = orderCarDTOList;
    }

    /**
     * Static nested type, so instances are created without any CarDetailBean instance; the outer
     * list simply holds references to these records, and the same record may be placed in more
     * than one list.
     */
    public static class OrderCarDTOListBean {

        /**
         * Identifier fields kept as String, so they are compared by content with equals rather
         * than as numbers; nothing here checks that orderId matches the orderId inside
         * orderBaseDTO.
         */
        private String orderCarId;
        private String orderId;
        private String carId;
        private String carNo;
        /**
         * Declared as Object, so the field accepts a value of any runtime type; a reader has to
         * check that type with instanceof before casting, or a ClassCastException follows.
         */
        private Object idCard;
        private Object carBrand;
        private Object carImg;
        private Object carModel;
        private Object carColor;
        /**
         * Driver fields are split across types: driverUserId and driverUserRealName are String
         * while the avatar and score are Object, so only the String ones can be used without a
         * cast.
         */
        private String driverUserId;
        private Object driverUserAvatarUrl;
        private Object driverUserScore;
        private String driverUserRealName;
        /**
         * Dispatcher id, phone and name are stored as three independent Strings; setting one never
         * updates the others, so they can disagree if a caller changes only some of them.
         */
        private String dispatchUserId;
        private String dispatchUserPhone;
        private String dispatchUserRealName;
        /**
         * Addresses and points are all Object, so nothing here fixes their structure; a point may
         * hold a String, a map or another object depending on who calls the setter.
         */
        private Object startAddress;
        private Object endAddress;
        private Object startPoint;
        private Object endPoint;
        /**
         * startWatch is a primitive double while endWatch is Object, so a fresh record reads
         * startWatch as 0.0 but endWatch as null; computing a difference needs a type check and a
         * null check on endWatch first.
         */
        private double startWatch;
        private Object endWatch;
        /**
         * totalMile is stored independently of startWatch and endWatch; no code here derives it
         * from them, so the three values are whatever the setters last received.
         */
        private Object totalMile;
        private Object orderCarFee;
        /**
         * Status is kept as a String and never compared or parsed in this class, so the set of
         * allowed values is not enforced here.
         */
        private String orderCarStatus;
        /**
         * The one typed nested object of the record; it stays null until setOrderBaseDTO is
         * called, and toString then prints orderBaseDTO=null instead of walking into it.
         */
        private OrderBaseDTOBean orderBaseDTO;
        /**
         * Times are stored as raw Strings with no parsing, so ordering or comparing startTime and
         * endTime needs parsing by the caller; text order matches time order only when the format
         * is fixed-width.
         */
        private String startTime;
        private String endTime;
        private Object confirmReturnTime;
        /**
         * Confirmation flags are Strings, not booleans, so a fresh record reads null rather than
         * false, and any comparison has to use equals on the expected text.
         */
        private String isDriverConfirm;
        private String isUserConfirm;
        private Object isHandWatch;
        private String organId;
        /**
         * These two timestamps belong to the car record; OrderBaseDTOBean has its own dateCreated
         * and lastUpdated, and nothing keeps the two pairs in step.
         */
        private String dateCreated;
        private String lastUpdated;
        private Object isRepair;
        /**
         * Primitive ints default to 0, so a record whose hours were never set cannot be told apart
         * from one whose hours were set to 0.
         */
        private int hours;
        private int orderCarHours;
        private Object useCarTimes;
        /**
         * feeJson is Object and is not linked to the int fee fields below; setting one does not
         * fill or change the others.
         */
        private Object feeJson;
        /**
         * Fee amounts are primitive ints starting at 0; the class keeps no total, so a caller that
         * adds them up must do so itself, and a sum past Integer.MAX_VALUE wraps to a negative
         * number.
         */
        private int oldRunFee;
        private int runFee;
        private int roadFee;
        private int stopFee;
        private int addOilFee;
        private int washCarFee;
        private int diningFee;
        private int accommodationFee;
        private int nightFee;
        private int overTimeWorkFee;
        private int labourFee;
        private int otherFee;
        /**
         * Both notes are Object, so even text notes come back as Object and need a cast or
         * String.valueOf before string use; String.valueOf(null) gives the text null.
         */
        private Object otherFeeNote;
        private Object note;
        private String driverUserPhone;
        /**
         * billPriceType here is separate from the field of the same name in OrderBaseDTOBean; the
         * two are set by different setters and may hold different values.
         */
        private String billPriceType;
        private Object billStandardId;
        private Object billName;
        private String carTypeId;
        private String carTypeName;
        /**
         * discount is an int starting at 0, and no method here applies it to orderCarFee or
         * originalOrderCarFee, so those fee values are stored exactly as set.
         */
        private int discount;
        /**
         * Both fee values are Object, so whether they hold a number, a String or null depends on
         * the setter caller; arithmetic needs a type check first.
         */
        private Object originalOrderCarFee;
        private Object branchId;
        private Object branchName;
        /**
         * Named like nested records but typed Object, so unlike orderBaseDTO they have no bean
         * class here and their contents can only be read after casting.
         */
        private Object carBaseDTO;
        private Object orderCarMileDTO;
        /**
         * Ready, start and end service data each come as an address, point and time triple, all
         * Object and all independent, so one part of a triple can be set while the rest stay null.
         */
        private Object readyServiceAddress;
        private Object readyServicePoint;
        private Object readyServiceTime;
        private Object startServiceAddress;
        private Object startServicePoint;
        private Object startServiceTime;
        private Object endServiceAddress;
        private Object endServicePoint;
        private Object endServiceTime;
        /**
         * orderCarServiceStatus is Object while orderCarStatus is String; the two statuses are
         * separate fields and neither is derived from the other.
         */
        private Object orderCarServiceStatus;
        /**
         * driverTaskMode is a plain String; no value list or check exists in this class.
         */
        private String driverTaskMode;
        /**
         * Return data mirrors the service triples: time, address and point as Object, plus
         * returnCarTime, all set and read independently.
         */
        private Object returnCarTime;
        private Object returnAddress;
        private Object returnPoint;
        private Object returnTime;
        /**
         * deploySign also exists in OrderBaseDTOBean; the two are separate copies, so code reading
         * it should pick the level it needs.
         */
        private String deploySign;
        private Object evaluateRecord;
        private Object receivePeople;
        private Object isCanRepair;
        /**
         * times is a String here, not a number, so numeric use needs parsing; OrderBaseDTOBean
         * holds its own times field as well.
         */
        private String times;
        private Object modeId;
        private Object feeTypeStr;
        private Object driverHandWatch;
        /**
         * Print counts are Object, so a count that was never set reads as null, not 0, and code
         * that increments it must handle both null and the runtime type.
         */
        private Object dispatchBillPrintNum;
        private Object settlementBillPrintNum;
        /**
         * Despite their names these are typed Object, not Map; reading entries needs an instanceof
         * Map check and an unchecked cast.
         */
        private Object feeMap;
        private Object dispatchFeeMap;
        /**
         * Manual-change markers are Strings, so absent reads as null and comparisons need equals
         * against the expected text.
         */
        private String isHandModifyMile;
        private String isHandModifyFee;
        /**
         * ridingNum is an int starting at 0, and enableRidingNumCharge is a separate String;
         * nothing here makes one depend on the other.
         */
        private int ridingNum;
        private String enableRidingNumCharge;
        /**
         * The four travel fee values are Object and independent; no paid-versus-due relation is
         * checked or computed in this class.
         */
        private Object travelOrderFee;
        private Object paidTravelOrderFee;
        private Object travelCommissionFee;
        private Object paidTravelCommissionFee;
        private Object isAllCheck;
        private Object applyUserConfirmExceptional;
        private Object applyUserConfirmPoint;
        /**
         * The wildcard type lets any List be stored, but through this reference elements can only
         * be read as Object, and nothing except null can be added.
         */
        private List<?> orderCarFeeList;

        /**
         * This and each accessor below is a single field read or write with no validation, copying
         * or side effect, so the order in which setters are called never matters.
         */
        public String getOrderCarId() {
            return orderCarId;
        }

        public void setOrderCarId(String orderCarId) {
            this.orderCarId = orderCarId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        /**
         * Returns the stored Object as is; callers that expect text should check the runtime type,
         * since a non-String value makes a direct cast throw.
         */
        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public Object getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(Object carBrand) {
            this.carBrand = carBrand;
        }

        public Object getCarImg() {
            return carImg;
        }

        public void setCarImg(Object carImg) {
            this.carImg = carImg;
        }

        public Object getCarModel() {
            return carModel;
        }

        public void setCarModel(Object carModel) {
            this.carModel = carModel;
        }

        public Object getCarColor() {
            return carColor;
        }

        public void setCarColor(Object carColor) {
            this.carColor = carColor;
        }

        /**
         * Getter/setter names follow the JavaBeans get/set pattern, so getDriverUserId maps to the
         * property driverUserId; renaming a method renames the property seen by tools that use
         * that pattern.
         */
        public String getDriverUserId() {
            return driverUserId;
        }

        public void setDriverUserId(String driverUserId) {
            this.driverUserId = driverUserId;
        }

        public Object getDriverUserAvatarUrl() {
            return driverUserAvatarUrl;
        }

        public void setDriverUserAvatarUrl(Object driverUserAvatarUrl) {
            this.driverUserAvatarUrl = driverUserAvatarUrl;
        }

        public Object getDriverUserScore() {
            return driverUserScore;
        }

        public void setDriverUserScore(Object driverUserScore) {
            this.driverUserScore = driverUserScore;
        }

        public String getDriverUserRealName() {
            return driverUserRealName;
        }

        public void setDriverUserRealName(String driverUserRealName) {
            this.driverUserRealName = driverUserRealName;
        }

        public String getDispatchUserId() {
            return dispatchUserId;
        }

        public void setDispatchUserId(String dispatchUserId) {
            this.dispatchUserId = dispatchUserId;
        }

        public String getDispatchUserPhone() {
            return dispatchUserPhone;
        }

        public void setDispatchUserPhone(String dispatchUserPhone) {
            this.dispatchUserPhone = dispatchUserPhone;
        }

        public String getDispatchUserRealName() {
            return dispatchUserRealName;
        }

        public void setDispatchUserRealName(String dispatchUserRealName) {
            this.dispatchUserRealName = dispatchUserRealName;
        }

        public Object getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(Object startAddress) {
            this.startAddress = startAddress;
        }

        public Object getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(Object endAddress) {
            this.endAddress = endAddress;
        }

        public Object getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(Object startPoint) {
            this.startPoint = startPoint;
        }

        public Object getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(Object endPoint) {
            this.endPoint = endPoint;
        }

        /**
         * Returns 0.0 on a fresh record because the field is a primitive double; there is no
         * separate flag showing whether a value was ever set.
         */
        public double getStartWatch() {
            return startWatch;
        }

        /**
         * Accepts any double, including negative values, NaN and infinities, since there is no
         * range check.
         */
        public void setStartWatch(double startWatch) {
            this.startWatch = startWatch;
        }

        /**
         * Returns null until set, in contrast with getStartWatch, which never returns null.
         */
        public Object getEndWatch() {
            return endWatch;
        }

        public void setEndWatch(Object endWatch) {
            this.endWatch = endWatch;
        }

        public Object getTotalMile() {
            return totalMile;
        }

        public void setTotalMile(Object totalMile) {
            this.totalMile = totalMile;
        }

        public Object getOrderCarFee() {
            return orderCarFee;
        }

        public void setOrderCarFee(Object orderCarFee) {
            this.orderCarFee = orderCarFee;
        }

        public String getOrderCarStatus() {
            return orderCarStatus;
        }

        public void setOrderCarStatus(String orderCarStatus) {
            this.orderCarStatus = orderCarStatus;
        }

        /**
         * Returns the live nested object, so changes made through it are visible to every holder
         * of this record and in this record's toString output.
         */
        public OrderBaseDTOBean getOrderBaseDTO() {
            return orderBaseDTO;
        }

        /**
         * Stores the given order record by reference; the same OrderBaseDTOBean can be shared by
         * several car records, and a change through one is seen through all of them.
         */
        public void setOrderBaseDTO(OrderBaseDTOBean orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

        /**
         * Returns the raw String; a null result means the setter was never called or was called
         * with null, and the two cases cannot be told apart.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Object getConfirmReturnTime() {
            return confirmReturnTime;
        }

        public void setConfirmReturnTime(Object confirmReturnTime) {
            this.confirmReturnTime = confirmReturnTime;
        }

        /**
         * Under the JavaBeans pattern, getIsDriverConfirm maps to the property isDriverConfirm:
         * get is dropped and the next letter lowercased.
         */
        public String getIsDriverConfirm() {
            return isDriverConfirm;
        }

        public void setIsDriverConfirm(String isDriverConfirm) {
            this.isDriverConfirm = isDriverConfirm;
        }

        public String getIsUserConfirm() {
            return isUserConfirm;
        }

        public void setIsUserConfirm(String isUserConfirm) {
            this.isUserConfirm = isUserConfirm;
        }

        /**
         * Typed Object rather than boolean, so there is no isIsHandWatch form; the value has to be
         * checked for type before being treated as a flag.
         */
        public Object getIsHandWatch() {
            return isHandWatch;
        }

        public void setIsHandWatch(Object isHandWatch) {
            this.isHandWatch = isHandWatch;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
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

        public Object getIsRepair() {
            return isRepair;
        }

        public void setIsRepair(Object isRepair) {
            this.isRepair = isRepair;
        }

        /**
         * Returns 0 for a record whose hours were never set; hours and orderCarHours are two
         * separate fields with no code relating them.
         */
        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getOrderCarHours() {
            return orderCarHours;
        }

        public void setOrderCarHours(int orderCarHours) {
            this.orderCarHours = orderCarHours;
        }

        public Object getUseCarTimes() {
            return useCarTimes;
        }

        public void setUseCarTimes(Object useCarTimes) {
            this.useCarTimes = useCarTimes;
        }

        public Object getFeeJson() {
            return feeJson;
        }

        public void setFeeJson(Object feeJson) {
            this.feeJson = feeJson;
        }

        /**
         * oldRunFee and runFee are set independently; calling setRunFee does not move the previous
         * value into oldRunFee.
         */
        public int getOldRunFee() {
            return oldRunFee;
        }

        public void setOldRunFee(int oldRunFee) {
            this.oldRunFee = oldRunFee;
        }

        public int getRunFee() {
            return runFee;
        }

        public void setRunFee(int runFee) {
            this.runFee = runFee;
        }

        public int getRoadFee() {
            return roadFee;
        }

        public void setRoadFee(int roadFee) {
            this.roadFee = roadFee;
        }

        public int getStopFee() {
            return stopFee;
        }

        public void setStopFee(int stopFee) {
            this.stopFee = stopFee;
        }

        public int getAddOilFee() {
            return addOilFee;
        }

        public void setAddOilFee(int addOilFee) {
            this.addOilFee = addOilFee;
        }

        public int getWashCarFee() {
            return washCarFee;
        }

        public void setWashCarFee(int washCarFee) {
            this.washCarFee = washCarFee;
        }

        public int getDiningFee() {
            return diningFee;
        }

        public void setDiningFee(int diningFee) {
            this.diningFee = diningFee;
        }

        public int getAccommodationFee() {
            return accommodationFee;
        }

        public void setAccommodationFee(int accommodationFee) {
            this.accommodationFee = accommodationFee;
        }

        public int getNightFee() {
            return nightFee;
        }

        public void setNightFee(int nightFee) {
            this.nightFee = nightFee;
        }

        public int getOverTimeWorkFee() {
            return overTimeWorkFee;
        }

        public void setOverTimeWorkFee(int overTimeWorkFee) {
            this.overTimeWorkFee = overTimeWorkFee;
        }

        public int getLabourFee() {
            return labourFee;
        }

        public void setLabourFee(int labourFee) {
            this.labourFee = labourFee;
        }

        /**
         * otherFee is the numeric amount while otherFeeNote is Object; setting the amount does not
         * require or create a note.
         */
        public int getOtherFee() {
            return otherFee;
        }

        public void setOtherFee(int otherFee) {
            this.otherFee = otherFee;
        }

        public Object getOtherFeeNote() {
            return otherFeeNote;
        }

        public void setOtherFeeNote(Object otherFeeNote) {
            this.otherFeeNote = otherFeeNote;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public String getDriverUserPhone() {
            return driverUserPhone;
        }

        public void setDriverUserPhone(String driverUserPhone) {
            this.driverUserPhone = driverUserPhone;
        }

        public String getBillPriceType() {
            return billPriceType;
        }

        public void setBillPriceType(String billPriceType) {
            this.billPriceType = billPriceType;
        }

        public Object getBillStandardId() {
            return billStandardId;
        }

        public void setBillStandardId(Object billStandardId) {
            this.billStandardId = billStandardId;
        }

        public Object getBillName() {
            return billName;
        }

        public void setBillName(Object billName) {
            this.billName = billName;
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
         * Returns the int as stored; no scale is applied here, so a caller must not assume the
         * value is already a percentage or a factor.
         */
        public int getDiscount() {
            return discount;
        }

        /**
         * Accepts any int, including negatives and values over 100, since nothing checks the
         * range.
         */
        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public Object getOriginalOrderCarFee() {
            return originalOrderCarFee;
        }

        public void setOriginalOrderCarFee(Object originalOrderCarFee) {
            this.originalOrderCarFee = originalOrderCarFee;
        }

        public Object getBranchId() {
            return branchId;
        }

        public void setBranchId(Object branchId) {
            this.branchId = branchId;
        }

        public Object getBranchName() {
            return branchName;
        }

        public void setBranchName(Object branchName) {
            this.branchName = branchName;
        }

        public Object getCarBaseDTO() {
            return carBaseDTO;
        }

        public void setCarBaseDTO(Object carBaseDTO) {
            this.carBaseDTO = carBaseDTO;
        }

        public Object getOrderCarMileDTO() {
            return orderCarMileDTO;
        }

        public void setOrderCarMileDTO(Object orderCarMileDTO) {
            this.orderCarMileDTO = orderCarMileDTO;
        }

        public Object getReadyServiceAddress() {
            return readyServiceAddress;
        }

        public void setReadyServiceAddress(Object readyServiceAddress) {
            this.readyServiceAddress = readyServiceAddress;
        }

        public Object getReadyServicePoint() {
            return readyServicePoint;
        }

        public void setReadyServicePoint(Object readyServicePoint) {
            this.readyServicePoint = readyServicePoint;
        }

        public Object getReadyServiceTime() {
            return readyServiceTime;
        }

        public void setReadyServiceTime(Object readyServiceTime) {
            this.readyServiceTime = readyServiceTime;
        }

        public Object getStartServiceAddress() {
            return startServiceAddress;
        }

        public void setStartServiceAddress(Object startServiceAddress) {
            this.startServiceAddress = startServiceAddress;
        }

        public Object getStartServicePoint() {
            return startServicePoint;
        }

        public void setStartServicePoint(Object startServicePoint) {
            this.startServicePoint = startServicePoint;
        }

        public Object getStartServiceTime() {
            return startServiceTime;
        }

        public void setStartServiceTime(Object startServiceTime) {
            this.startServiceTime = startServiceTime;
        }

        public Object getEndServiceAddress() {
            return endServiceAddress;
        }

        public void setEndServiceAddress(Object endServiceAddress) {
            this.endServiceAddress = endServiceAddress;
        }

        public Object getEndServicePoint() {
            return endServicePoint;
        }

        public void setEndServicePoint(Object endServicePoint) {
            this.endServicePoint = endServicePoint;
        }

        public Object getEndServiceTime() {
            return endServiceTime;
        }

        public void setEndServiceTime(Object endServiceTime) {
            this.endServiceTime = endServiceTime;
        }

        public Object getOrderCarServiceStatus() {
            return orderCarServiceStatus;
        }

        public void setOrderCarServiceStatus(Object orderCarServiceStatus) {
            this.orderCarServiceStatus = orderCarServiceStatus;
        }

        public String getDriverTaskMode() {
            return driverTaskMode;
        }

        public void setDriverTaskMode(String driverTaskMode) {
            this.driverTaskMode = driverTaskMode;
        }

        public Object getReturnCarTime() {
            return returnCarTime;
        }

        public void setReturnCarTime(Object returnCarTime) {
            this.returnCarTime = returnCarTime;
        }

        public Object getReturnAddress() {
            return returnAddress;
        }

        public void setReturnAddress(Object returnAddress) {
            this.returnAddress = returnAddress;
        }

        public Object getReturnPoint() {
            return returnPoint;
        }

        public void setReturnPoint(Object returnPoint) {
            this.returnPoint = returnPoint;
        }

        public Object getReturnTime() {
            return returnTime;
        }

        public void setReturnTime(Object returnTime) {
            this.returnTime = returnTime;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public Object getEvaluateRecord() {
            return evaluateRecord;
        }

        public void setEvaluateRecord(Object evaluateRecord) {
            this.evaluateRecord = evaluateRecord;
        }

        public Object getReceivePeople() {
            return receivePeople;
        }

        public void setReceivePeople(Object receivePeople) {
            this.receivePeople = receivePeople;
        }

        public Object getIsCanRepair() {
            return isCanRepair;
        }

        public void setIsCanRepair(Object isCanRepair) {
            this.isCanRepair = isCanRepair;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public Object getModeId() {
            return modeId;
        }

        public void setModeId(Object modeId) {
            this.modeId = modeId;
        }

        public Object getFeeTypeStr() {
            return feeTypeStr;
        }

        public void setFeeTypeStr(Object feeTypeStr) {
            this.feeTypeStr = feeTypeStr;
        }

        public Object getDriverHandWatch() {
            return driverHandWatch;
        }

        public void setDriverHandWatch(Object driverHandWatch) {
            this.driverHandWatch = driverHandWatch;
        }

        public Object getDispatchBillPrintNum() {
            return dispatchBillPrintNum;
        }

        public void setDispatchBillPrintNum(Object dispatchBillPrintNum) {
            this.dispatchBillPrintNum = dispatchBillPrintNum;
        }

        public Object getSettlementBillPrintNum() {
            return settlementBillPrintNum;
        }

        public void setSettlementBillPrintNum(Object settlementBillPrintNum) {
            this.settlementBillPrintNum = settlementBillPrintNum;
        }

        /**
         * Returns Object; to read fee entries a caller must check instanceof Map and cast, and a
         * null return means the map was never set.
         */
        public Object getFeeMap() {
            return feeMap;
        }

        public void setFeeMap(Object feeMap) {
            this.feeMap = feeMap;
        }

        public Object getDispatchFeeMap() {
            return dispatchFeeMap;
        }

        public void setDispatchFeeMap(Object dispatchFeeMap) {
            this.dispatchFeeMap = dispatchFeeMap;
        }

        public String getIsHandModifyMile() {
            return isHandModifyMile;
        }

        public void setIsHandModifyMile(String isHandModifyMile) {
            this.isHandModifyMile = isHandModifyMile;
        }

        public String getIsHandModifyFee() {
            return isHandModifyFee;
        }

        public void setIsHandModifyFee(String isHandModifyFee) {
            this.isHandModifyFee = isHandModifyFee;
        }

        /**
         * Returns 0 on a fresh record, which looks the same as an explicit count of zero.
         */
        public int getRidingNum() {
            return ridingNum;
        }

        /**
         * Accepts any int, negative values included, and does not consult enableRidingNumCharge.
         */
        public void setRidingNum(int ridingNum) {
            this.ridingNum = ridingNum;
        }

        public String getEnableRidingNumCharge() {
            return enableRidingNumCharge;
        }

        public void setEnableRidingNumCharge(String enableRidingNumCharge) {
            this.enableRidingNumCharge = enableRidingNumCharge;
        }

        public Object getTravelOrderFee() {
            return travelOrderFee;
        }

        public void setTravelOrderFee(Object travelOrderFee) {
            this.travelOrderFee = travelOrderFee;
        }

        public Object getPaidTravelOrderFee() {
            return paidTravelOrderFee;
        }

        public void setPaidTravelOrderFee(Object paidTravelOrderFee) {
            this.paidTravelOrderFee = paidTravelOrderFee;
        }

        public Object getTravelCommissionFee() {
            return travelCommissionFee;
        }

        public void setTravelCommissionFee(Object travelCommissionFee) {
            this.travelCommissionFee = travelCommissionFee;
        }

        public Object getPaidTravelCommissionFee() {
            return paidTravelCommissionFee;
        }

        public void setPaidTravelCommissionFee(Object paidTravelCommissionFee) {
            this.paidTravelCommissionFee = paidTravelCommissionFee;
        }

        public Object getIsAllCheck() {
            return isAllCheck;
        }

        public void setIsAllCheck(Object isAllCheck) {
            this.isAllCheck = isAllCheck;
        }

        public Object getApplyUserConfirmExceptional() {
            return applyUserConfirmExceptional;
        }

        public void setApplyUserConfirmExceptional(Object applyUserConfirmExceptional) {
            this.applyUserConfirmExceptional = applyUserConfirmExceptional;
        }

        public Object getApplyUserConfirmPoint() {
            return applyUserConfirmPoint;
        }

        public void setApplyUserConfirmPoint(Object applyUserConfirmPoint) {
            this.applyUserConfirmPoint = applyUserConfirmPoint;
        }

        /**
         * Because of the wildcard, elements read from this list are typed Object and need a cast
         * to their real type.
         */
        public List<?> getOrderCarFeeList() {
            return orderCarFeeList;
        }

        /**
         * Accepts a list of any element type, for example a List of String or of Integer, and
         * stores the reference without copying.
         */
        public void setOrderCarFeeList(List<?> orderCarFeeList) {
            this.orderCarFeeList = orderCarFeeList;
        }

        /**
         * Walks into orderBaseDTO and orderCarFeeList through their own toString, so the output
         * length grows with the nested order and its user list.
         */
        @Override
        public String toString() {
            // String fields are mostly wrapped in single quotes while Object and numeric fields
            // are not: carNo set to A1 prints carNo='A1', an unset carNo prints carNo='null', and
            // startWatch 12345 prints startWatch=12345.0.
            return "OrderCarDTOListBean{" +
                    "orderCarId='" + orderCarId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", carId='" + carId + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", idCard=" + idCard +
                    ", carBrand=" + carBrand +
                    ", carImg=" + carImg +
                    ", carModel=" + carModel +
                    ", carColor=" + carColor +
                    ", driverUserId='" + driverUserId + '\'' +
                    ", driverUserAvatarUrl=" + driverUserAvatarUrl +
                    ", driverUserScore=" + driverUserScore +
                    ", driverUserRealName='" + driverUserRealName + '\'' +
                    ", dispatchUserId='" + dispatchUserId + '\'' +
                    ", dispatchUserPhone='" + dispatchUserPhone + '\'' +
                    ", dispatchUserRealName='" + dispatchUserRealName + '\'' +
                    ", startAddress=" + startAddress +
                    ", endAddress=" + endAddress +
                    ", startPoint=" + startPoint +
                    ", endPoint=" + endPoint +
                    ", startWatch=" + startWatch +
                    ", endWatch=" + endWatch +
                    ", totalMile=" + totalMile +
                    ", orderCarFee=" + orderCarFee +
                    ", orderCarStatus='" + orderCarStatus + '\'' +
                    ", orderBaseDTO=" + orderBaseDTO +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", confirmReturnTime=" + confirmReturnTime +
                    ", isDriverConfirm='" + isDriverConfirm + '\'' +
                    ", isUserConfirm='" + isUserConfirm + '\'' +
                    ", isHandWatch=" + isHandWatch +
                    ", organId='" + organId + '\'' +
                    ", dateCreated='" + dateCreated + '\'' +
                    ", lastUpdated='" + lastUpdated + '\'' +
                    ", isRepair=" + isRepair +
                    ", hours=" + hours +
                    ", orderCarHours=" + orderCarHours +
                    ", useCarTimes=" + useCarTimes +
                    ", feeJson=" + feeJson +
                    ", oldRunFee=" + oldRunFee +
                    ", runFee=" + runFee +
                    ", roadFee=" + roadFee +
                    ", stopFee=" + stopFee +
                    ", addOilFee=" + addOilFee +
                    ", washCarFee=" + washCarFee +
                    ", diningFee=" + diningFee +
                    ", accommodationFee=" + accommodationFee +
                    ", nightFee=" + nightFee +
                    ", overTimeWorkFee=" + overTimeWorkFee +
                    ", labourFee=" + labourFee +
                    ", otherFee=" + otherFee +
                    ", otherFeeNote=" + otherFeeNote +
                    ", note=" + note +
                    ", driverUserPhone='" + driverUserPhone + '\'' +
                    ", billPriceType='" + billPriceType + '\'' +
                    ", billStandardId=" + billStandardId +
                    ", billName=" + billName +
                    ", carTypeId='" + carTypeId + '\'' +
                    ", carTypeName='" + carTypeName + '\'' +
                    ", discount=" + discount +
                    ", originalOrderCarFee=" + originalOrderCarFee +
                    ", branchId=" + branchId +
                    ", branchName=" + branchName +
                    ", carBaseDTO=" + carBaseDTO +
                    ", orderCarMileDTO=" + orderCarMileDTO +
                    ", readyServiceAddress=" + readyServiceAddress +
                    ", readyServicePoint=" + readyServicePoint +
                    ", readyServiceTime=" + readyServiceTime +
                    ", startServiceAddress=" + startServiceAddress +
                    ", startServicePoint=" + startServicePoint +
                    ", startServiceTime=" + startServiceTime +
                    ", endServiceAddress=" + endServiceAddress +
                    ", endServicePoint=" + endServicePoint +
                    ", endServiceTime=" + endServiceTime +
                    ", orderCarServiceStatus=" + orderCarServiceStatus +
                    ", driverTaskMode='" + driverTaskMode + '\'' +
                    ", returnCarTime=" + returnCarTime +
                    ", returnAddress=" + returnAddress +
                    ", returnPoint=" + returnPoint +
                    ", returnTime=" + returnTime +
                    ", deploySign='" + deploySign + '\'' +
                    ", evaluateRecord=" + evaluateRecord +
                    ", receivePeople=" + receivePeople +
                    ", isCanRepair=" + isCanRepair +
                    ", times=" + times +
                    ", modeId=" + modeId +
                    ", feeTypeStr=" + feeTypeStr +
                    ", driverHandWatch=" + driverHandWatch +
                    ", dispatchBillPrintNum=" + dispatchBillPrintNum +
                    ", settlementBillPrintNum=" + settlementBillPrintNum +
                    ", feeMap=" + feeMap +
                    ", dispatchFeeMap=" + dispatchFeeMap +
                    ", isHandModifyMile='" + isHandModifyMile + '\'' +
                    ", isHandModifyFee='" + isHandModifyFee + '\'' +
                    ", ridingNum=" + ridingNum +
                    ", enableRidingNumCharge='" + enableRidingNumCharge + '\'' +
                    ", travelOrderFee=" + travelOrderFee +
                    ", paidTravelOrderFee=" + paidTravelOrderFee +
                    ", travelCommissionFee=" + travelCommissionFee +
                    ", paidTravelCommissionFee=" + paidTravelCommissionFee +
                    ", isAllCheck=" + isAllCheck +
                    ", applyUserConfirmExceptional=" + applyUserConfirmExceptional +
                    ", applyUserConfirmPoint=" + applyUserConfirmPoint +
                    ", orderCarFeeList=" + orderCarFeeList +
                    '}';
        }

        /**
         * Static nested inside the car record, so its full name is
         * CarDetailBean.OrderCarDTOListBean.OrderBaseDTOBean, and it can be created and filled on
         * its own before being attached with setOrderBaseDTO.
         */
        public static class OrderBaseDTOBean {

            /**
             * orderId here and orderId in the enclosing car record are separate fields; nothing
             * copies one into the other.
             */
            private String orderId;
            /**
             * orderSn is kept as a String apart from orderId; both are stored as given.
             */
            private String orderSn;
            /**
             * The from-organ name and id are independent Strings, so updating the id does not
             * update the name.
             */
            private String fromOrganName;
            private String fromOrganId;
            private String deploySign;
            /**
             * userId and applyUserId are separate fields; nothing here relates them, and either
             * may be null.
             */
            private String userId;
            private String applyUserId;
            private String applyUserRealName;
            private String applyUserPhone;
            private String applyDeptId;
            private String applyDeptName;
            /**
             * scope is a String and num a primitive int starting at 0, so an unset num reads as 0.
             */
            private String scope;
            private int num;
            /**
             * This order's time Strings are separate from the car record's startTime, endTime and
             * times; they may differ and are not parsed here.
             */
            private String startTime;
            private String endTime;
            private String times;
            /**
             * note is Object while reason is String, so only reason can be used as text without a
             * cast.
             */
            private Object note;
            private String reason;
            /**
             * type is a String and typeDesc is Object; no code fills typeDesc from type.
             */
            private String type;
            private Object typeDesc;
            private String selectCarType;
            private String areaId;
            private String dateCreated;
            private String lastUpdated;
            /**
             * Named as lists but typed Object, so they hold whatever the setter was given and need
             * an instanceof List check before iteration.
             */
            private Object orderCarinfoList;
            private Object orderDriverInfoList;
            private Object orderBusinessDTO;
            private Object orderAddressList;
            private Object orderCarList;
            /**
             * Up, down and via address data are Object; the via field is named as a list but is
             * not typed as one.
             */
            private Object upOrderAddressDTO;
            private Object downOrderAddressDTO;
            private Object viaOrderAddressDTOList;
            private Object orderLogList;
            /**
             * organId is separate from fromOrganId and from the car record's organId; the three
             * are stored independently.
             */
            private String organId;
            /**
             * Order type, entry and customer type are Strings with no value check here;
             * orderEntryDesc is Object and not derived from orderEntry.
             */
            private String orderType;
            private String orderEntry;
            private Object orderEntryDesc;
            private String customerType;
            private Object applyUserDuty;
            private Object fixedAddress;
            private Object flightTrainNumber;
            /**
             * This billPriceType belongs to the order; the car record's field of the same name is
             * set separately.
             */
            private String billPriceType;
            private String userRealNameStr;
            private Object toOrganName;
            private Object orderDateCreated;
            /**
             * comeBack and isComeBack are two independent Strings, so setting one leaves the other
             * unchanged.
             */
            private String comeBack;
            private String isComeBack;
            private Object needDriver;
            private Object transferFromOrganName;
            private Object associatePeople;
            private Object associatePhone;
            private Object associateAddress;
            private Object checkUserRealName;
            /**
             * isModify is a String flag, so absent reads as null rather than false.
             */
            private String isModify;
            private Object dispatchRemark;
            /**
             * All image and attachment fields are Object, so their element type is not fixed here
             * and reading them needs casts.
             */
            private Object imgList;
            private Object checkImgList;
            private Object applyImgList;
            private Object attachmentList;
            private Object organName;
            private Object orderTravel;
            private Object orderTravelSpecList;
            /**
             * productType and majorType are plain Strings with no link between them in this class.
             */
            private String productType;
            private String majorType;
            /**
             * rootOrderId is Object, unlike orderId, which is String, so comparing the two needs a
             * conversion first.
             */
            private Object rootOrderId;
            private Object applyBillPrintNum;
            private Object flightTrainArriveTime;
            private Object statusUrl;
            private Object bankCardNo;
            private Object bankName;
            private Object customerServicePhone;
            /**
             * The only typed list in this order record; its elements are OrderUserListBean values,
             * and it stays null until setOrderUserList is called.
             */
            private List<OrderUserListBean> orderUserList;

            /**
             * Returns the stored list itself, so changes through it change this order and what the
             * enclosing toString prints.
             */
            public List<OrderUserListBean> getOrderUserList() {
                return orderUserList;
            }

            /**
             * Keeps the caller's list by reference with no copy and no null check.
             */
            public void setOrderUserList(List<OrderUserListBean> orderUserList) {
                this.orderUserList = orderUserList;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getFromOrganName() {
                return fromOrganName;
            }

            public void setFromOrganName(String fromOrganName) {
                this.fromOrganName = fromOrganName;
            }

            public String getFromOrganId() {
                return fromOrganId;
            }

            public void setFromOrganId(String fromOrganId) {
                this.fromOrganId = fromOrganId;
            }

            public String getDeploySign() {
                return deploySign;
            }

            public void setDeploySign(String deploySign) {
                this.deploySign = deploySign;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getApplyUserId() {
                return applyUserId;
            }

            public void setApplyUserId(String applyUserId) {
                this.applyUserId = applyUserId;
            }

            public String getApplyUserRealName() {
                return applyUserRealName;
            }

            public void setApplyUserRealName(String applyUserRealName) {
                this.applyUserRealName = applyUserRealName;
            }

            public String getApplyUserPhone() {
                return applyUserPhone;
            }

            public void setApplyUserPhone(String applyUserPhone) {
                this.applyUserPhone = applyUserPhone;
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

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            /**
             * Returns 0 when num was never set, since the field is a primitive int.
             */
            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public Object getNote() {
                return note;
            }

            public void setNote(Object note) {
                this.note = note;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getTypeDesc() {
                return typeDesc;
            }

            public void setTypeDesc(Object typeDesc) {
                this.typeDesc = typeDesc;
            }

            public String getSelectCarType() {
                return selectCarType;
            }

            public void setSelectCarType(String selectCarType) {
                this.selectCarType = selectCarType;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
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

            /**
             * The property name follows the exact spelling orderCarinfoList, so renaming this
             * getter or its setter changes the property name under the get/set pattern.
             */
            public Object getOrderCarinfoList() {
                return orderCarinfoList;
            }

            public void setOrderCarinfoList(Object orderCarinfoList) {
                this.orderCarinfoList = orderCarinfoList;
            }

            public Object getOrderDriverInfoList() {
                return orderDriverInfoList;
            }

            public void setOrderDriverInfoList(Object orderDriverInfoList) {
                this.orderDriverInfoList = orderDriverInfoList;
            }

            public Object getOrderBusinessDTO() {
                return orderBusinessDTO;
            }

            public void setOrderBusinessDTO(Object orderBusinessDTO) {
                this.orderBusinessDTO = orderBusinessDTO;
            }

            public Object getOrderAddressList() {
                return orderAddressList;
            }

            public void setOrderAddressList(Object orderAddressList) {
                this.orderAddressList = orderAddressList;
            }

            public Object getOrderCarList() {
                return orderCarList;
            }

            public void setOrderCarList(Object orderCarList) {
                this.orderCarList = orderCarList;
            }

            public Object getUpOrderAddressDTO() {
                return upOrderAddressDTO;
            }

            public void setUpOrderAddressDTO(Object upOrderAddressDTO) {
                this.upOrderAddressDTO = upOrderAddressDTO;
            }

            public Object getDownOrderAddressDTO() {
                return downOrderAddressDTO;
            }

            public void setDownOrderAddressDTO(Object downOrderAddressDTO) {
                this.downOrderAddressDTO = downOrderAddressDTO;
            }

            public Object getViaOrderAddressDTOList() {
                return viaOrderAddressDTOList;
            }

            public void setViaOrderAddressDTOList(Object viaOrderAddressDTOList) {
                this.viaOrderAddressDTOList = viaOrderAddressDTOList;
            }

            public Object getOrderLogList() {
                return orderLogList;
            }

            public void setOrderLogList(Object orderLogList) {
                this.orderLogList = orderLogList;
            }

            public String getOrganId() {
                return organId;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getOrderEntry() {
                return orderEntry;
            }

            public void setOrderEntry(String orderEntry) {
                this.orderEntry = orderEntry;
            }

            public Object getOrderEntryDesc() {
                return orderEntryDesc;
            }

            public void setOrderEntryDesc(Object orderEntryDesc) {
                this.orderEntryDesc = orderEntryDesc;
            }

            public String getCustomerType() {
                return customerType;
            }

            public void setCustomerType(String customerType) {
                this.customerType = customerType;
            }

            public Object getApplyUserDuty() {
                return applyUserDuty;
            }

            public void setApplyUserDuty(Object applyUserDuty) {
                this.applyUserDuty = applyUserDuty;
            }

            public Object getFixedAddress() {
                return fixedAddress;
            }

            public void setFixedAddress(Object fixedAddress) {
                this.fixedAddress = fixedAddress;
            }

            public Object getFlightTrainNumber() {
                return flightTrainNumber;
            }

            public void setFlightTrainNumber(Object flightTrainNumber) {
                this.flightTrainNumber = flightTrainNumber;
            }

            public String getBillPriceType() {
                return billPriceType;
            }

            public void setBillPriceType(String billPriceType) {
                this.billPriceType = billPriceType;
            }

            public String getUserRealNameStr() {
                return userRealNameStr;
            }

            public void setUserRealNameStr(String userRealNameStr) {
                this.userRealNameStr = userRealNameStr;
            }

            public Object getToOrganName() {
                return toOrganName;
            }

            public void setToOrganName(Object toOrganName) {
                this.toOrganName = toOrganName;
            }

            public Object getOrderDateCreated() {
                return orderDateCreated;
            }

            public void setOrderDateCreated(Object orderDateCreated) {
                this.orderDateCreated = orderDateCreated;
            }

            /**
             * comeBack and isComeBack are read through separate getters; neither getter falls back
             * to the other field.
             */
            public String getComeBack() {
                return comeBack;
            }

            public void setComeBack(String comeBack) {
                this.comeBack = comeBack;
            }

            public String getIsComeBack() {
                return isComeBack;
            }

            public void setIsComeBack(String isComeBack) {
                this.isComeBack = isComeBack;
            }

            public Object getNeedDriver() {
                return needDriver;
            }

            public void setNeedDriver(Object needDriver) {
                this.needDriver = needDriver;
            }

            public Object getTransferFromOrganName() {
                return transferFromOrganName;
            }

            public void setTransferFromOrganName(Object transferFromOrganName) {
                this.transferFromOrganName = transferFromOrganName;
            }

            public Object getAssociatePeople() {
                return associatePeople;
            }

            public void setAssociatePeople(Object associatePeople) {
                this.associatePeople = associatePeople;
            }

            public Object getAssociatePhone() {
                return associatePhone;
            }

            public void setAssociatePhone(Object associatePhone) {
                this.associatePhone = associatePhone;
            }

            public Object getAssociateAddress() {
                return associateAddress;
            }

            public void setAssociateAddress(Object associateAddress) {
                this.associateAddress = associateAddress;
            }

            public Object getCheckUserRealName() {
                return checkUserRealName;
            }

            public void setCheckUserRealName(Object checkUserRealName) {
                this.checkUserRealName = checkUserRealName;
            }

            public String getIsModify() {
                return isModify;
            }

            public void setIsModify(String isModify) {
                this.isModify = isModify;
            }

            public Object getDispatchRemark() {
                return dispatchRemark;
            }

            public void setDispatchRemark(Object dispatchRemark) {
                this.dispatchRemark = dispatchRemark;
            }

            public Object getImgList() {
                return imgList;
            }

            public void setImgList(Object imgList) {
                this.imgList = imgList;
            }

            public Object getCheckImgList() {
                return checkImgList;
            }

            public void setCheckImgList(Object checkImgList) {
                this.checkImgList = checkImgList;
            }

            public Object getApplyImgList() {
                return applyImgList;
            }

            public void setApplyImgList(Object applyImgList) {
                this.applyImgList = applyImgList;
            }

            public Object getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(Object attachmentList) {
                this.attachmentList = attachmentList;
            }

            public Object getOrganName() {
                return organName;
            }

            public void setOrganName(Object organName) {
                this.organName = organName;
            }

            public Object getOrderTravel() {
                return orderTravel;
            }

            public void setOrderTravel(Object orderTravel) {
                this.orderTravel = orderTravel;
            }

            public Object getOrderTravelSpecList() {
                return orderTravelSpecList;
            }

            public void setOrderTravelSpecList(Object orderTravelSpecList) {
                this.orderTravelSpecList = orderTravelSpecList;
            }

            public String getProductType() {
                return productType;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            public String getMajorType() {
                return majorType;
            }

            public void setMajorType(String majorType) {
                this.majorType = majorType;
            }

            public Object getRootOrderId() {
                return rootOrderId;
            }

            public void setRootOrderId(Object rootOrderId) {
                this.rootOrderId = rootOrderId;
            }

            public Object getApplyBillPrintNum() {
                return applyBillPrintNum;
            }

            public void setApplyBillPrintNum(Object applyBillPrintNum) {
                this.applyBillPrintNum = applyBillPrintNum;
            }

            public Object getFlightTrainArriveTime() {
                return flightTrainArriveTime;
            }

            public void setFlightTrainArriveTime(Object flightTrainArriveTime) {
                this.flightTrainArriveTime = flightTrainArriveTime;
            }

            public Object getStatusUrl() {
                return statusUrl;
            }

            public void setStatusUrl(Object statusUrl) {
                this.statusUrl = statusUrl;
            }

            /**
             * Bank fields are Object, so the values are returned exactly as stored, of whatever
             * runtime type the setter received.
             */
            public Object getBankCardNo() {
                return bankCardNo;
            }

            public void setBankCardNo(Object bankCardNo) {
                this.bankCardNo = bankCardNo;
            }

            public Object getBankName() {
                return bankName;
            }

            public void setBankName(Object bankName) {
                this.bankName = bankName;
            }

            public Object getCustomerServicePhone() {
                return customerServicePhone;
            }

            public void setCustomerServicePhone(Object customerServicePhone) {
                this.customerServicePhone = customerServicePhone;
            }

            /**
             * The order of fields in the output differs from declaration order: orderUserList is
             * printed right after lastUpdated even though it is declared last.
             */
            @Override
            public String toString() {
                // A null orderUserList prints orderUserList=null; a non-null list prints through
                // the list's own toString, which calls toString on each OrderUserListBean.
                return "OrderBaseDTOBean{" +
                        "orderId='" + orderId + '\'' +
                        ", orderSn='" + orderSn + '\'' +
                        ", fromOrganName='" + fromOrganName + '\'' +
                        ", fromOrganId='" + fromOrganId + '\'' +
                        ", deploySign='" + deploySign + '\'' +
                        ", userId='" + userId + '\'' +
                        ", applyUserId='" + applyUserId + '\'' +
                        ", applyUserRealName='" + applyUserRealName + '\'' +
                        ", applyUserPhone='" + applyUserPhone + '\'' +
                        ", applyDeptId='" + applyDeptId + '\'' +
                        ", applyDeptName='" + applyDeptName + '\'' +
                        ", scope='" + scope + '\'' +
                        ", num=" + num +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", times='" + times + '\'' +
                        ", note=" + note +
                        ", reason='" + reason + '\'' +
                        ", type='" + type + '\'' +
                        ", typeDesc=" + typeDesc +
                        ", selectCarType='" + selectCarType + '\'' +
                        ", areaId='" + areaId + '\'' +
                        ", dateCreated='" + dateCreated + '\'' +
                        ", lastUpdated='" + lastUpdated + '\'' +
                        ", orderUserList=" + orderUserList +
                        ", orderCarinfoList=" + orderCarinfoList +
                        ", orderDriverInfoList=" + orderDriverInfoList +
                        ", orderBusinessDTO=" + orderBusinessDTO +
                        ", orderAddressList=" + orderAddressList +
                        ", orderCarList=" + orderCarList +
                        ", upOrderAddressDTO=" + upOrderAddressDTO +
                        ", downOrderAddressDTO=" + downOrderAddressDTO +
                        ", viaOrderAddressDTOList=" + viaOrderAddressDTOList +
                        ", orderLogList=" + orderLogList +
                        ", organId='" + organId + '\'' +
                        ", orderType='" + orderType + '\'' +
                        ", orderEntry='" + orderEntry + '\'' +
                        ", orderEntryDesc=" + orderEntryDesc +
                        ", customerType='" + customerType + '\'' +
                        ", applyUserDuty=" + applyUserDuty +
                        ", fixedAddress=" + fixedAddress +
                        ", flightTrainNumber=" + flightTrainNumber +
                        ", billPriceType='" + billPriceType + '\'' +
                        ", userRealNameStr='" + userRealNameStr + '\'' +
                        ", toOrganName=" + toOrganName +
                        ", orderDateCreated=" + orderDateCreated +
                        ", comeBack='" + comeBack + '\'' +
                        ", isComeBack='" + isComeBack + '\'' +
                        ", needDriver=" + needDriver +
                        ", transferFromOrganName=" + transferFromOrganName +
                        ", associatePeople=" + associatePeople +
                        ", associatePhone=" + associatePhone +
                        ", associateAddress=" + associateAddress +
                        ", checkUserRealName=" + checkUserRealName +
                        ", isModify='" + isModify + '\'' +
                        ", dispatchRemark=" + dispatchRemark +
                        ", imgList=" + imgList +
                        ", checkImgList=" + checkImgList +
                        ", applyImgList=" + applyImgList +
                        ", attachmentList=" + attachmentList +
                        ", organName=" + organName +
                        ", orderTravel=" + orderTravel +
                        ", orderTravelSpecList=" + orderTravelSpecList +
                        ", productType='" + productType + '\'' +
                        ", majorType='" + majorType + '\'' +
                        ", rootOrderId=" + rootOrderId +
                        ", applyBillPrintNum=" + applyBillPrintNum +
                        ", flightTrainArriveTime=" + flightTrainArriveTime +
                        ", statusUrl=" + statusUrl +
                        ", bankCardNo=" + bankCardNo +
                        ", bankName=" + bankName +
                        ", customerServicePhone=" + customerServicePhone +
                        '}';
            }
        }
    }
}
