/*
 * Holds the data for a set of intercity tasks as plain mutable Java objects. The root carries a
 * phone number, two city names and two lists of OrderCarListBean; each entry nests an
 * OrderBaseDTOBean (with its own user, address and business beans), a CarBaseDTOBean and an
 * optional HeadBean. Every accessor only reads or writes its field, with no validation, copying or
 * conversion, so null and any other stored value come back exactly as stored. All the classes
 * implement Serializable, but Java serialization of a filled graph succeeds only if every value
 * actually held in the Object and List fields is serializable too. Many fields are typed Object,
 * so callers must check and convert them before use.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the bean graph. No serialVersionUID is declared, so the runtime derives one from the
 * class structure; adding, removing or retyping a field changes that value, and bytes written by
 * the earlier shape then fail to deserialize with InvalidClassException. The same holds for each
 * nested class below, since each also implements Serializable without declaring one.
 */
public class CityInterTaskBean implements Serializable {

    /**
     * List of order-car entries, null until setOrderCarList is called. The setter keeps the
     * caller's list reference rather than a copy, so adding to or removing from that list later
     * also changes what getOrderCarList returns, and the reverse.
     */
    private List<OrderCarListBean> orderCarList;
    /**
     * A second list with the same element type, kept entirely apart from orderCarList: no code
     * here fills one from the other or keeps them in step. If both lists hold the same
     * OrderCarListBean objects, then setting headBean or the title flag on an entry through one
     * list is visible through the other, because only references are stored.
     */
    private List<OrderCarListBean> mOrderCarUiList;
    /**
     * Returns the stored reference, which is null until setmOrderCarUiList runs; callers must use
     * this exact accessor name, lowercase m included, and null-check the result before iterating.
     */
    public List<OrderCarListBean> getmOrderCarUiList() {
        return mOrderCarUiList;
    }
    /**
     * Replaces the whole list in one step; passing null clears it, and nothing is merged with the
     * list that was held before.
     */
    public void setmOrderCarUiList(List<OrderCarListBean> mOrderCarUiList) {
        this.mOrderCarUiList = mOrderCarUiList;
    }
    /**
     * Kept as a String, so leading zeros, a plus sign or separators survive exactly as given; no
     * format or length check is made on set.
     */
    private String phoneNum;
    public String getPhoneNum() {
        return phoneNum;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    /**
     * These two city names at the root are separate from the fields of the same names in HeadBean;
     * setting one pair leaves the other unchanged, so code that shows both must fill both.
     */
    private String openCityName;
    private String destinationCityName ;
    /**
     * Returns null until setOpenCityName is called; no default is substituted.
     */
    public String getOpenCityName() {
        return openCityName;
    }
    public void setOpenCityName(String openCityName) {
        this.openCityName = openCityName;
    }
    public String getDestinationCityName() {
        return destinationCityName;
    }
    /**
     * Accepts null or an empty string as given, with no trimming.
     */
    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    /**
     * Returns the same list object that was passed to setOrderCarList, not a copy; the result is
     * null if the setter was never called.
     */
    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    /**
     * Stores the reference only; a later setmOrderCarUiList call does not affect this field.
     */
    public void setOrderCarList(List<OrderCarListBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    /**
     * One order-car record. Being a static nested class, it holds no reference to an enclosing
     * CityInterTaskBean, so it can be created as new CityInterTaskBean.OrderCarListBean() and
     * serialized or passed around on its own.
     */
    public static class OrderCarListBean implements Serializable{
        /**
         * 自定义几个字段用来标识当前数据是否是第一条call ,以及当前多少条call单
         */
        private HeadBean headBean;
        /**
         * Returns null for any entry whose headBean was never set, so readers must check for null
         * before reading city names or counts from it.
         */
        public HeadBean getHeadBean() {
            return headBean;
        }
        /**
         * One HeadBean may be assigned to several entries; they then share it, and a change made
         * through any one of them shows in all.
         */
        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
        }

        /**
         * Starts false, the same value Java gives an unset boolean; because the accessors are
         * isShowTitleView and setShowTitleView, bean-accessor based tools see a property named
         * showTitleView, while tools that map by field name see isShowTitleView.
         */
        private boolean isShowTitleView = false;

        /**
         * Plain read of the flag; nothing in these classes sets it except the setter below.
         */
        public boolean isShowTitleView() {
            return isShowTitleView;
        }

        /**
         * The parameter name drops the is prefix while the field keeps it, so the assignment
         * targets isShowTitleView.
         */
        public void setShowTitleView(boolean showTitleView) {
            isShowTitleView = showTitleView;
        }


        /**
         * The fields from here to orderCarFeeList each have a matching getter and setter further
         * down. Fields typed String hold text as given; fields typed Object accept any value at
         * all, so a reader must test the runtime type before casting.
         */
        private String orderCarId;
        /**
         * Typed Object, so reading it as text needs String.valueOf or an instanceof check; a
         * direct cast to String throws ClassCastException whenever the held value is some other
         * type.
         */
        private Object orderCarSn;
        private String orderId;
        private String carId;
        /**
         * carNo and carId also exist in CarBaseDTOBean; the two copies are independent fields and
         * nothing here checks that they agree.
         */
        private String carNo;
        /**
         * idCard appears both here and in CarBaseDTOBean as separate String fields.
         */
        private String idCard;
        /**
         * The car description fields from carBrand to carColor are typed Object here, while
         * CarBaseDTOBean holds brand, model and color as Strings; code that shows these must pick
         * one source and convert if it reads these ones.
         */
        private Object carBrand;
        private Object carImg;
        private Object carModel;
        private Object carColor;
        /**
         * Driver identity fields; id and real name are Strings, while avatar URL and score are
         * Object and need conversion before display or arithmetic.
         */
        private String driverUserId;
        private Object driverUserAvatarUrl;
        private Object driverUserScore;
        private String driverUserRealName;
        /**
         * Three dispatcher fields, all Strings; a null phone must be handled by callers before
         * dialing or formatting.
         */
        private String dispatchUserId;
        private String dispatchUserPhone;
        private String dispatchUserRealName;
        /**
         * The address fields from here to viaAddressList are typed Object, so this class imposes
         * no shape on them; readers must inspect the runtime type.
         */
        private Object startAddress;
        private Object endAddress;
        private Object applyUpAddress;
        private Object applyDownAddress;
        /**
         * Here the up and down address fields are plain Object, whereas OrderBaseDTOBean declares
         * fields of the same names with the concrete UpOrderAddressDTOBean and
         * DownOrderAddressDTOBean types; they are different fields and are not linked.
         */
        private Object upOrderAddressDTO;
        private Object downOrderAddressDTO;
        private Object viaAddressList;
        /**
         * A time kept as text; any comparison or arithmetic requires parsing it first, and parsing
         * a null or empty value fails.
         */
        private String actualDispatchCarTime;
        /**
         * Point fields are typed Object and carry no coordinate type here; see the lng and lat
         * Strings in the address beans for the typed form.
         */
        private Object startPoint;
        private Object endPoint;
        /**
         * startWatch and endWatch are Object, so no subtraction between them is possible without
         * first converting both to numbers.
         */
        private Object startWatch;
        private Object endWatch;
        /**
         * totalMile and orderCarFee are Object; arithmetic on them needs a numeric conversion, and
         * a null value must be treated separately.
         */
        private Object totalMile;
        private Object orderCarFee;
        /**
         * Status held as a String; compare with equals rather than ==, because two equal strings
         * need not be the same object.
         */
        private String orderCarStatus;
        /**
         * Typed reference to the order-level bean; null when unset, so a chain such as
         * getOrderBaseDTO().getOrderSn() must null-check the first call.
         */
        private OrderBaseDTOBean orderBaseDTO;
        private Object startTime;
        private Object endTime;
        private Object confirmReturnTime;
        /**
         * isDriverConfirm and isUserConfirm are Strings, not booleans, so each reader decides
         * which text counts as true; a null value is neither.
         */
        private String isDriverConfirm;
        private String isUserConfirm;
        private Object isHandWatch;
        /**
         * Organization id at the car level; OrderBaseDTOBean and CarBaseDTOBean each hold their
         * own organId field.
         */
        private String organId;
        /**
         * dateCreated and lastUpdated are Strings here, while OrderBusinessDTOBean and
         * CarBaseDTOBean hold fields of those names as long; code that moves values between them
         * must convert.
         */
        private String dateCreated;
        private String lastUpdated;
        private String driverUserPhone;
        /**
         * billPriceType also appears on OrderBaseDTOBean; the two are separate String fields and
         * may differ.
         */
        private String billPriceType;
        private Object billStandardId;
        private Object billName;
        /**
         * carTypeId and carTypeName are Strings here; OrderBaseDTOBean holds carTypeName as
         * Object.
         */
        private String carTypeId;
        private String carTypeName;
        /**
         * discount and originalOrderCarFee are Object; both need numeric conversion before use in
         * fee arithmetic.
         */
        private Object discount;
        private Object originalOrderCarFee;
        private Object branchId;
        private Object branchName;
        /**
         * Typed reference to the car detail bean; null when unset, and its fields are independent
         * of the car fields above.
         */
        private CarBaseDTOBean carBaseDTO;
        private Object orderCarMileDTO;
        /**
         * The ready, start and end service groups each pair an address, a point and a time, all
         * typed Object.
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
         * Service status typed Object, unlike orderCarStatus above which is a String; equals
         * against a String only matches if the held value is a String.
         */
        private Object orderCarServiceStatus;
        /**
         * Mode held as text; compare with equals and handle null.
         */
        private String driverTaskMode;
        /**
         * The return group mirrors the service groups with a time, address, point and a further
         * time, all Object.
         */
        private Object returnCarTime;
        private Object returnAddress;
        private Object returnPoint;
        private Object returnTime;
        /**
         * deploySign exists here, in OrderBaseDTOBean and in OrderBusinessDTOBean as separate
         * String fields.
         */
        private String deploySign;
        private Object evaluateRecord;
        private Object receivePeople;
        private Object isCanRepair;
        /**
         * times is Object here and also Object in OrderBaseDTOBean; they are different fields.
         */
        private Object times;
        private Object modeId;
        private Object feeTypeStr;
        private Object driverHandWatch;
        private Object dispatchBillPrintNum;
        private Object settlementBillPrintNum;
        /**
         * feeMap and dispatchFeeMap are typed Object, not Map, so reading entries requires an
         * instanceof Map check and a cast.
         */
        private Object feeMap;
        private Object dispatchFeeMap;
        /**
         * isHandModifyMile and isHandModifyFee are String flags; the meaning of each stored text
         * is left to callers.
         */
        private String isHandModifyMile;
        private String isHandModifyFee;
        /**
         * A primitive int starts at 0 and cannot hold null, so an absent value and a real zero
         * look the same to readers.
         */
        private int ridingNum;
        /**
         * Stored as a String, so callers test it with equals; null is possible and must be
         * handled.
         */
        private String enableRidingNumCharge;
        /**
         * The subsidy and missed-meal fields through missDinnerCount are Object; counts and fees
         * both need conversion before they are added up.
         */
        private Object driverSubsidy;
        private Object missMealFee;
        private Object missBreakfastCount;
        private Object missLunchCount;
        private Object missDinnerCount;
        /**
         * overKmNum and overHourNum are Object; numeric comparison requires conversion first.
         */
        private Object overKmNum;
        private Object overHourNum;
        /**
         * A union id typed Object, so no equality by value is guaranteed unless both sides hold
         * the same type.
         */
        private Object intercityOrderCarUnionId;
        /**
         * The travel fee fields and their paid counterparts are all Object; a difference such as
         * fee minus paid needs both converted to numbers.
         */
        private Object travelOrderFee;
        private Object paidTravelOrderFee;
        private Object travelCommissionFee;
        private Object paidTravelCommissionFee;
        /**
         * The confirmation fields from isAllCheck through applyUserConfirmPoint are Object here,
         * although OrderBusinessDTOBean holds applyUserConfirmExceptional as a String.
         */
        private Object isAllCheck;
        private Object applyUserConfirmExceptional;
        private Object applyUserConfirmNormal;
        private Object applyUserConfirmPoint;
        private Object evaluateContent;
        private Object orderCarRouteList;
        /**
         * The signature URL fields are Object; they must be converted to text before being loaded
         * as images.
         */
        private Object driverHandSignUrl;
        private Object useCarPersonHandSignUrl;
        private Object isSendRemindSms;
        /**
         * Account, invoice and, further down, finance status are typed Object, unlike the String
         * status fields elsewhere.
         */
        private Object accountStatus;
        private Object invoiceStatus;
        /**
         * A String flag; compare with equals and treat null separately.
         */
        private String isOvertime;
        private Object isReimbursed;
        /**
         * This list is typed Object and also appears on OrderBaseDTOBean under the same name; the
         * two fields are unrelated.
         */
        private Object driverReimbursementOrderCarFeeList;
        private Object managerRealName;
        private Object makeInvoiceTime;
        private Object orderCreateTime;
        private Object financeStatus;
        /**
         * The allocation flag is a String while the related organ and order fields after it are
         * Object.
         */
        private String isAllocateOrder;
        private Object allocateOrganId;
        private Object allocateOrganName;
        private Object allocateOrderId;
        /**
         * List<?> lets readers take elements only as Object, and the compiler accepts only null as
         * an element to add through this type; the setter accepts a list of any element type.
         */
        private List<?> orderCarFeeList;

        public String getOrderCarId() {
            return orderCarId;
        }

        public void setOrderCarId(String orderCarId) {
            this.orderCarId = orderCarId;
        }

        /**
         * Returns the raw Object; see the field note for converting it to text.
         */
        public Object getOrderCarSn() {
            return orderCarSn;
        }

        public void setOrderCarSn(Object orderCarSn) {
            this.orderCarSn = orderCarSn;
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

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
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

        public Object getApplyUpAddress() {
            return applyUpAddress;
        }

        public void setApplyUpAddress(Object applyUpAddress) {
            this.applyUpAddress = applyUpAddress;
        }

        public Object getApplyDownAddress() {
            return applyDownAddress;
        }

        public void setApplyDownAddress(Object applyDownAddress) {
            this.applyDownAddress = applyDownAddress;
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

        public Object getViaAddressList() {
            return viaAddressList;
        }

        public void setViaAddressList(Object viaAddressList) {
            this.viaAddressList = viaAddressList;
        }

        public String getActualDispatchCarTime() {
            return actualDispatchCarTime;
        }

        public void setActualDispatchCarTime(String actualDispatchCarTime) {
            this.actualDispatchCarTime = actualDispatchCarTime;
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

        public Object getStartWatch() {
            return startWatch;
        }

        public void setStartWatch(Object startWatch) {
            this.startWatch = startWatch;
        }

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

        /**
         * The value comes back untyped; callers computing totals must convert and null-check it.
         */
        public Object getOrderCarFee() {
            return orderCarFee;
        }

        public void setOrderCarFee(Object orderCarFee) {
            this.orderCarFee = orderCarFee;
        }

        /**
         * Returns the String status as stored; an unset status reads as null.
         */
        public String getOrderCarStatus() {
            return orderCarStatus;
        }

        public void setOrderCarStatus(String orderCarStatus) {
            this.orderCarStatus = orderCarStatus;
        }

        /**
         * Returns null until set; every chain through the order-level bean starts with this check.
         */
        public OrderBaseDTOBean getOrderBaseDTO() {
            return orderBaseDTO;
        }

        public void setOrderBaseDTO(OrderBaseDTOBean orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

        public Object getStartTime() {
            return startTime;
        }

        public void setStartTime(Object startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getConfirmReturnTime() {
            return confirmReturnTime;
        }

        public void setConfirmReturnTime(Object confirmReturnTime) {
            this.confirmReturnTime = confirmReturnTime;
        }

        /**
         * String flag returned unchanged; an absent value reads as null, not false.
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

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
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

        /**
         * Returns null until set, so car detail access must check it first.
         */
        public CarBaseDTOBean getCarBaseDTO() {
            return carBaseDTO;
        }

        public void setCarBaseDTO(CarBaseDTOBean carBaseDTO) {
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

        public Object getTimes() {
            return times;
        }

        public void setTimes(Object times) {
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
         * Returns 0 both when the value was set to zero and when it was never set.
         */
        public int getRidingNum() {
            return ridingNum;
        }

        /**
         * Any int is accepted, negative values included; no range check is made.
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

        public Object getDriverSubsidy() {
            return driverSubsidy;
        }

        public void setDriverSubsidy(Object driverSubsidy) {
            this.driverSubsidy = driverSubsidy;
        }

        public Object getMissMealFee() {
            return missMealFee;
        }

        public void setMissMealFee(Object missMealFee) {
            this.missMealFee = missMealFee;
        }

        public Object getMissBreakfastCount() {
            return missBreakfastCount;
        }

        public void setMissBreakfastCount(Object missBreakfastCount) {
            this.missBreakfastCount = missBreakfastCount;
        }

        public Object getMissLunchCount() {
            return missLunchCount;
        }

        public void setMissLunchCount(Object missLunchCount) {
            this.missLunchCount = missLunchCount;
        }

        public Object getMissDinnerCount() {
            return missDinnerCount;
        }

        public void setMissDinnerCount(Object missDinnerCount) {
            this.missDinnerCount = missDinnerCount;
        }

        public Object getOverKmNum() {
            return overKmNum;
        }

        public void setOverKmNum(Object overKmNum) {
            this.overKmNum = overKmNum;
        }

        public Object getOverHourNum() {
            return overHourNum;
        }

        public void setOverHourNum(Object overHourNum) {
            this.overHourNum = overHourNum;
        }

        public Object getIntercityOrderCarUnionId() {
            return intercityOrderCarUnionId;
        }

        public void setIntercityOrderCarUnionId(Object intercityOrderCarUnionId) {
            this.intercityOrderCarUnionId = intercityOrderCarUnionId;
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

        public Object getApplyUserConfirmNormal() {
            return applyUserConfirmNormal;
        }

        public void setApplyUserConfirmNormal(Object applyUserConfirmNormal) {
            this.applyUserConfirmNormal = applyUserConfirmNormal;
        }

        public Object getApplyUserConfirmPoint() {
            return applyUserConfirmPoint;
        }

        public void setApplyUserConfirmPoint(Object applyUserConfirmPoint) {
            this.applyUserConfirmPoint = applyUserConfirmPoint;
        }

        public Object getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(Object evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public Object getOrderCarRouteList() {
            return orderCarRouteList;
        }

        public void setOrderCarRouteList(Object orderCarRouteList) {
            this.orderCarRouteList = orderCarRouteList;
        }

        public Object getDriverHandSignUrl() {
            return driverHandSignUrl;
        }

        public void setDriverHandSignUrl(Object driverHandSignUrl) {
            this.driverHandSignUrl = driverHandSignUrl;
        }

        public Object getUseCarPersonHandSignUrl() {
            return useCarPersonHandSignUrl;
        }

        public void setUseCarPersonHandSignUrl(Object useCarPersonHandSignUrl) {
            this.useCarPersonHandSignUrl = useCarPersonHandSignUrl;
        }

        public Object getIsSendRemindSms() {
            return isSendRemindSms;
        }

        public void setIsSendRemindSms(Object isSendRemindSms) {
            this.isSendRemindSms = isSendRemindSms;
        }

        public Object getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(Object accountStatus) {
            this.accountStatus = accountStatus;
        }

        public Object getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(Object invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public String getIsOvertime() {
            return isOvertime;
        }

        public void setIsOvertime(String isOvertime) {
            this.isOvertime = isOvertime;
        }

        public Object getIsReimbursed() {
            return isReimbursed;
        }

        public void setIsReimbursed(Object isReimbursed) {
            this.isReimbursed = isReimbursed;
        }

        public Object getDriverReimbursementOrderCarFeeList() {
            return driverReimbursementOrderCarFeeList;
        }

        public void setDriverReimbursementOrderCarFeeList(Object driverReimbursementOrderCarFeeList) {
            this.driverReimbursementOrderCarFeeList = driverReimbursementOrderCarFeeList;
        }

        public Object getManagerRealName() {
            return managerRealName;
        }

        public void setManagerRealName(Object managerRealName) {
            this.managerRealName = managerRealName;
        }

        public Object getMakeInvoiceTime() {
            return makeInvoiceTime;
        }

        public void setMakeInvoiceTime(Object makeInvoiceTime) {
            this.makeInvoiceTime = makeInvoiceTime;
        }

        public Object getOrderCreateTime() {
            return orderCreateTime;
        }

        public void setOrderCreateTime(Object orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        public Object getFinanceStatus() {
            return financeStatus;
        }

        public void setFinanceStatus(Object financeStatus) {
            this.financeStatus = financeStatus;
        }

        public String getIsAllocateOrder() {
            return isAllocateOrder;
        }

        public void setIsAllocateOrder(String isAllocateOrder) {
            this.isAllocateOrder = isAllocateOrder;
        }

        public Object getAllocateOrganId() {
            return allocateOrganId;
        }

        public void setAllocateOrganId(Object allocateOrganId) {
            this.allocateOrganId = allocateOrganId;
        }

        public Object getAllocateOrganName() {
            return allocateOrganName;
        }

        public void setAllocateOrganName(Object allocateOrganName) {
            this.allocateOrganName = allocateOrganName;
        }

        public Object getAllocateOrderId() {
            return allocateOrderId;
        }

        public void setAllocateOrderId(Object allocateOrderId) {
            this.allocateOrderId = allocateOrderId;
        }

        /**
         * The result is read-only in practice through this type, since only null can be added to a
         * List<?>.
         */
        public List<?> getOrderCarFeeList() {
            return orderCarFeeList;
        }

        /**
         * Stores the reference given; later changes to that list show through the getter.
         */
        public void setOrderCarFeeList(List<?> orderCarFeeList) {
            this.orderCarFeeList = orderCarFeeList;
        }

        /**
         * Order-level bean nested inside OrderCarListBean, so its full name is
         * CityInterTaskBean.OrderCarListBean.OrderBaseDTOBean; being static it holds no reference
         * to the car entry that owns it, and several entries can point at one instance.
         */
        public static class OrderBaseDTOBean implements Serializable{

            /**
             * orderId here is a separate field from the orderId on OrderCarListBean and on
             * OrderBusinessDTOBean; nothing checks that they match.
             */
            private String orderId;
            /**
             * Order serial as text, unlike orderCarSn on the car entry, which is Object.
             */
            private String orderSn;
            /**
             * applyId, applyDeptId and applyDeptName are Object, while the applicant's user id,
             * name and phone are Strings.
             */
            private Object applyId;
            private String fromOrganName;
            private String fromOrganId;
            private String deploySign;
            /**
             * userId is separate from applyUserId; both are Strings and either may be null.
             */
            private String userId;
            private String applyUserId;
            private String applyUserRealName;
            private String applyUserPhone;
            private Object applyDeptId;
            private Object applyDeptName;
            private String applyOrganName;
            /**
             * scope is Object and carries no type constraint here.
             */
            private Object scope;
            /**
             * Primitive int, so it reads 0 when unset and cannot represent an absent value.
             */
            private int num;
            /**
             * startTime is a String here but Object on OrderCarListBean, and endTime on this bean
             * is Object; parsing is needed before any time arithmetic.
             */
            private String startTime;
            private Object endTime;
            private Object times;
            /**
             * note is a String while reason is Object; both may be null.
             */
            private String note;
            private Object reason;
            /**
             * type is a String that callers compare with equals; typeDesc beside it is Object.
             */
            private String type;
            private Object typeDesc;
            private String selectCarType;
            /**
             * areaId is a String here and also a String on CarBaseDTOBean; they are separate
             * fields.
             */
            private String areaId;
            /**
             * dateCreated and lastUpdated are Strings on this bean but long on
             * OrderBusinessDTOBean, so copying between the two needs conversion.
             */
            private String dateCreated;
            private String lastUpdated;
            /**
             * The user, apply, car-info and driver-info holders are Object, so only the typed
             * fields of this bean can be read without casting.
             */
            private Object orderUserDTO;
            private Object applyBaseDTO;
            private Object orderCarinfoList;
            private Object orderDriverInfoList;
            /**
             * Typed reference to the business bean; null until set.
             */
            private OrderBusinessDTOBean orderBusinessDTO;
            /**
             * Typed Object here, unlike the List field of the same name at the root of the graph;
             * the two are unrelated.
             */
            private Object orderCarList;
            /**
             * These two are typed with the concrete address beans, so they can be read without
             * casting, unlike the Object fields of the same names on OrderCarListBean.
             */
            private UpOrderAddressDTOBean upOrderAddressDTO;
            private DownOrderAddressDTOBean downOrderAddressDTO;
            private Object orderLogList;
            /**
             * organId on this bean is one of three organId fields in the graph.
             */
            private String organId;
            /**
             * orderType, orderEntry and originOrderEntry are Strings; compare with equals and
             * handle null.
             */
            private String orderType;
            private String orderEntry;
            private String originOrderEntry;
            private Object transferInOrganName;
            private Object orderEntryDesc;
            /**
             * customerType is a String while customerOrganType further down is Object.
             */
            private String customerType;
            private Object applyUserDuty;
            private Object fixedAddress;
            private Object flightTrainNumber;
            /**
             * billPriceType on the order is separate from the one on the car entry.
             */
            private String billPriceType;
            /**
             * A single String that holds names as text; it is separate from orderUserList, and
             * nothing here builds one from the other.
             */
            private String userRealNameStr;
            private Object toOrganName;
            private Object orderDateCreated;
            /**
             * comeBack and isComeBack are both Object and separate fields; a reader must decide
             * which to use.
             */
            private Object comeBack;
            private Object ensureScope;
            private Object isComeBack;
            private Object needDriver;
            private Object transferFromOrganName;
            /**
             * The associate contact fields are Object; convert before showing or dialing.
             */
            private Object associatePeople;
            private Object associatePhone;
            private Object associateAddress;
            private Object checkUserRealName;
            /**
             * isModify is a String flag; null must be handled by callers.
             */
            private String isModify;
            private Object dispatchRemark;
            private Object addTripRemarkUser;
            private Object tripRemark;
            private Object checkUserInfo;
            private Object statusInfo;
            /**
             * The image and attachment list fields are typed Object, not List, so an instanceof
             * List check comes before any iteration.
             */
            private Object imgList;
            private Object checkImgList;
            private Object applyImgList;
            private Object signImgList;
            private Object attachmentList;
            private Object organName;
            private Object orderTravel;
            private Object orderTravelSpecList;
            /**
             * productType and majorType are Strings compared with equals.
             */
            private String productType;
            private String majorType;
            /**
             * rootOrderId is a String; nothing here relates it to orderId.
             */
            private String rootOrderId;
            private Object applyBillPrintNum;
            private Object flightTrainArriveTime;
            private Object statusUrl;
            /**
             * applyTime is a String, so ordering by time needs parsing first.
             */
            private String applyTime;
            private Object oldFromOrganName;
            private Object oldFromOrganId;
            private Object branchId;
            /**
             * isDirectionalAssign and settleTransferOutOrgan are Strings; their accepted values
             * are left to callers.
             */
            private String isDirectionalAssign;
            private String settleTransferOutOrgan;
            private Object customerOrganType;
            /**
             * buyoutPrice is Object; any fee use needs numeric conversion.
             */
            private Object buyoutPrice;
            private Object terminalType;
            /**
             * orderIntercity is Object and imposes no structure here.
             */
            private Object orderIntercity;
            /**
             * carTypeName here is Object, while OrderCarListBean holds a String carTypeName.
             */
            private Object carTypeName;
            /**
             * The bank fields are Object; converting them to text before display is the caller's
             * job.
             */
            private Object bankCardNo;
            private Object bankName;
            private Object customerServicePhone;
            private Object fromOrganCompanySealPath;
            /**
             * The check-related fields are Object, including isShowCheckOrder, which cannot be
             * used as a boolean without conversion.
             */
            private Object dispatchCheckStatus;
            private Object isShowCheckOrder;
            private Object checkLevel;
            private Object checkOrderSn;
            private Object storeInfo;
            /**
             * Same name as a field on OrderCarListBean, but a separate Object field.
             */
            private Object driverReimbursementOrderCarFeeList;
            /**
             * Typed list of user beans; null until set, and elements may themselves be null.
             */
            private List<OrderUserListBean> orderUserList;
            /**
             * Typed list of address beans, holding the same field shape as the up and down address
             * beans but as a distinct type.
             */
            private List<OrderAddressListBean> orderAddressList;
            /**
             * List<?> so elements can be read only as Object.
             */
            private List<?> viaOrderAddressDTOList;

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

            public Object getApplyId() {
                return applyId;
            }

            public void setApplyId(Object applyId) {
                this.applyId = applyId;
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

            public Object getApplyDeptId() {
                return applyDeptId;
            }

            public void setApplyDeptId(Object applyDeptId) {
                this.applyDeptId = applyDeptId;
            }

            public Object getApplyDeptName() {
                return applyDeptName;
            }

            public void setApplyDeptName(Object applyDeptName) {
                this.applyDeptName = applyDeptName;
            }

            public String getApplyOrganName() {
                return applyOrganName;
            }

            public void setApplyOrganName(String applyOrganName) {
                this.applyOrganName = applyOrganName;
            }

            public Object getScope() {
                return scope;
            }

            public void setScope(Object scope) {
                this.scope = scope;
            }

            /**
             * Returns 0 when unset.
             */
            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * Returns the String as stored; no parsing is done.
             */
            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public Object getTimes() {
                return times;
            }

            public void setTimes(Object times) {
                this.times = times;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public Object getReason() {
                return reason;
            }

            public void setReason(Object reason) {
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

            public Object getOrderUserDTO() {
                return orderUserDTO;
            }

            public void setOrderUserDTO(Object orderUserDTO) {
                this.orderUserDTO = orderUserDTO;
            }

            public Object getApplyBaseDTO() {
                return applyBaseDTO;
            }

            public void setApplyBaseDTO(Object applyBaseDTO) {
                this.applyBaseDTO = applyBaseDTO;
            }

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

            /**
             * Returns null until set; readers must check before reading status or fee.
             */
            public OrderBusinessDTOBean getOrderBusinessDTO() {
                return orderBusinessDTO;
            }

            public void setOrderBusinessDTO(OrderBusinessDTOBean orderBusinessDTO) {
                this.orderBusinessDTO = orderBusinessDTO;
            }

            /**
             * Returns Object, so it must be checked with instanceof before any use as a
             * collection.
             */
            public Object getOrderCarList() {
                return orderCarList;
            }

            public void setOrderCarList(Object orderCarList) {
                this.orderCarList = orderCarList;
            }

            /**
             * Returns the typed up-address bean or null.
             */
            public UpOrderAddressDTOBean getUpOrderAddressDTO() {
                return upOrderAddressDTO;
            }

            public void setUpOrderAddressDTO(UpOrderAddressDTOBean upOrderAddressDTO) {
                this.upOrderAddressDTO = upOrderAddressDTO;
            }

            /**
             * Returns the typed down-address bean or null.
             */
            public DownOrderAddressDTOBean getDownOrderAddressDTO() {
                return downOrderAddressDTO;
            }

            public void setDownOrderAddressDTO(DownOrderAddressDTOBean downOrderAddressDTO) {
                this.downOrderAddressDTO = downOrderAddressDTO;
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

            public String getOriginOrderEntry() {
                return originOrderEntry;
            }

            public void setOriginOrderEntry(String originOrderEntry) {
                this.originOrderEntry = originOrderEntry;
            }

            public Object getTransferInOrganName() {
                return transferInOrganName;
            }

            public void setTransferInOrganName(Object transferInOrganName) {
                this.transferInOrganName = transferInOrganName;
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

            public Object getComeBack() {
                return comeBack;
            }

            public void setComeBack(Object comeBack) {
                this.comeBack = comeBack;
            }

            public Object getEnsureScope() {
                return ensureScope;
            }

            public void setEnsureScope(Object ensureScope) {
                this.ensureScope = ensureScope;
            }

            public Object getIsComeBack() {
                return isComeBack;
            }

            public void setIsComeBack(Object isComeBack) {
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

            public Object getAddTripRemarkUser() {
                return addTripRemarkUser;
            }

            public void setAddTripRemarkUser(Object addTripRemarkUser) {
                this.addTripRemarkUser = addTripRemarkUser;
            }

            public Object getTripRemark() {
                return tripRemark;
            }

            public void setTripRemark(Object tripRemark) {
                this.tripRemark = tripRemark;
            }

            public Object getCheckUserInfo() {
                return checkUserInfo;
            }

            public void setCheckUserInfo(Object checkUserInfo) {
                this.checkUserInfo = checkUserInfo;
            }

            public Object getStatusInfo() {
                return statusInfo;
            }

            public void setStatusInfo(Object statusInfo) {
                this.statusInfo = statusInfo;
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

            public Object getSignImgList() {
                return signImgList;
            }

            public void setSignImgList(Object signImgList) {
                this.signImgList = signImgList;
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

            public String getRootOrderId() {
                return rootOrderId;
            }

            public void setRootOrderId(String rootOrderId) {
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

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public Object getOldFromOrganName() {
                return oldFromOrganName;
            }

            public void setOldFromOrganName(Object oldFromOrganName) {
                this.oldFromOrganName = oldFromOrganName;
            }

            public Object getOldFromOrganId() {
                return oldFromOrganId;
            }

            public void setOldFromOrganId(Object oldFromOrganId) {
                this.oldFromOrganId = oldFromOrganId;
            }

            public Object getBranchId() {
                return branchId;
            }

            public void setBranchId(Object branchId) {
                this.branchId = branchId;
            }

            public String getIsDirectionalAssign() {
                return isDirectionalAssign;
            }

            public void setIsDirectionalAssign(String isDirectionalAssign) {
                this.isDirectionalAssign = isDirectionalAssign;
            }

            public String getSettleTransferOutOrgan() {
                return settleTransferOutOrgan;
            }

            public void setSettleTransferOutOrgan(String settleTransferOutOrgan) {
                this.settleTransferOutOrgan = settleTransferOutOrgan;
            }

            public Object getCustomerOrganType() {
                return customerOrganType;
            }

            public void setCustomerOrganType(Object customerOrganType) {
                this.customerOrganType = customerOrganType;
            }

            public Object getBuyoutPrice() {
                return buyoutPrice;
            }

            public void setBuyoutPrice(Object buyoutPrice) {
                this.buyoutPrice = buyoutPrice;
            }

            public Object getTerminalType() {
                return terminalType;
            }

            public void setTerminalType(Object terminalType) {
                this.terminalType = terminalType;
            }

            public Object getOrderIntercity() {
                return orderIntercity;
            }

            public void setOrderIntercity(Object orderIntercity) {
                this.orderIntercity = orderIntercity;
            }

            public Object getCarTypeName() {
                return carTypeName;
            }

            public void setCarTypeName(Object carTypeName) {
                this.carTypeName = carTypeName;
            }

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

            public Object getFromOrganCompanySealPath() {
                return fromOrganCompanySealPath;
            }

            public void setFromOrganCompanySealPath(Object fromOrganCompanySealPath) {
                this.fromOrganCompanySealPath = fromOrganCompanySealPath;
            }

            public Object getDispatchCheckStatus() {
                return dispatchCheckStatus;
            }

            public void setDispatchCheckStatus(Object dispatchCheckStatus) {
                this.dispatchCheckStatus = dispatchCheckStatus;
            }

            public Object getIsShowCheckOrder() {
                return isShowCheckOrder;
            }

            public void setIsShowCheckOrder(Object isShowCheckOrder) {
                this.isShowCheckOrder = isShowCheckOrder;
            }

            public Object getCheckLevel() {
                return checkLevel;
            }

            public void setCheckLevel(Object checkLevel) {
                this.checkLevel = checkLevel;
            }

            public Object getCheckOrderSn() {
                return checkOrderSn;
            }

            public void setCheckOrderSn(Object checkOrderSn) {
                this.checkOrderSn = checkOrderSn;
            }

            public Object getStoreInfo() {
                return storeInfo;
            }

            public void setStoreInfo(Object storeInfo) {
                this.storeInfo = storeInfo;
            }

            public Object getDriverReimbursementOrderCarFeeList() {
                return driverReimbursementOrderCarFeeList;
            }

            public void setDriverReimbursementOrderCarFeeList(Object driverReimbursementOrderCarFeeList) {
                this.driverReimbursementOrderCarFeeList = driverReimbursementOrderCarFeeList;
            }

            /**
             * Returns the same list that was set, so changes to it are shared with the caller that
             * supplied it.
             */
            public List<OrderUserListBean> getOrderUserList() {
                return orderUserList;
            }

            public void setOrderUserList(List<OrderUserListBean> orderUserList) {
                this.orderUserList = orderUserList;
            }

            /**
             * Same sharing rule as the user list: the stored reference is returned.
             */
            public List<OrderAddressListBean> getOrderAddressList() {
                return orderAddressList;
            }

            public void setOrderAddressList(List<OrderAddressListBean> orderAddressList) {
                this.orderAddressList = orderAddressList;
            }

            /**
             * Elements come back as Object only.
             */
            public List<?> getViaOrderAddressDTOList() {
                return viaOrderAddressDTOList;
            }

            public void setViaOrderAddressDTOList(List<?> viaOrderAddressDTOList) {
                this.viaOrderAddressDTOList = viaOrderAddressDTOList;
            }

            /**
             * One user attached to an order; static, so it can exist and be serialized without any
             * enclosing bean.
             */
            public static class OrderUserListBean implements Serializable{

                /**
                 * orderUserId identifies this record, orderId links it to an order, and userId
                 * refers to the user; all are Strings and nothing here checks them.
                 */
                private String orderUserId;
                private String orderId;
                private String userId;
                private String userRealName;
                /**
                 * Phone kept as text; may be null or empty.
                 */
                private String userPhone;
                /**
                 * userDuty and the department fields are Object.
                 */
                private Object userDuty;
                private Object userDeptId;
                private Object userDeptName;
                /**
                 * Timestamps here are Strings.
                 */
                private String dateCreated;
                private String lastUpdated;

                public String getOrderUserId() {
                    return orderUserId;
                }

                public void setOrderUserId(String orderUserId) {
                    this.orderUserId = orderUserId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUserRealName() {
                    return userRealName;
                }

                public void setUserRealName(String userRealName) {
                    this.userRealName = userRealName;
                }

                public String getUserPhone() {
                    return userPhone;
                }

                public void setUserPhone(String userPhone) {
                    this.userPhone = userPhone;
                }

                public Object getUserDuty() {
                    return userDuty;
                }

                public void setUserDuty(Object userDuty) {
                    this.userDuty = userDuty;
                }

                public Object getUserDeptId() {
                    return userDeptId;
                }

                public void setUserDeptId(Object userDeptId) {
                    this.userDeptId = userDeptId;
                }

                public Object getUserDeptName() {
                    return userDeptName;
                }

                public void setUserDeptName(Object userDeptName) {
                    this.userDeptName = userDeptName;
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
            }

            /**
             * Address record with the same fields as UpOrderAddressDTOBean and
             * DownOrderAddressDTOBean; the three are distinct types, so an instance of one cannot
             * be assigned or cast to another and copying requires field-by-field assignment.
             */
            public static class OrderAddressListBean implements Serializable{

                private String orderAddressId;
                private String orderId;
                private String address;
                /**
                 * type is a String; callers compare it with equals.
                 */
                private String type;
                /**
                 * lng and lat are Strings; Double.parseDouble throws NullPointerException on null
                 * and NumberFormatException on empty or malformed text, so parsing must be guarded
                 * before any map or distance use.
                 */
                private String lng;
                private String lat;
                /**
                 * actionTime is Object.
                 */
                private Object actionTime;
                private String dateCreated;
                private String lastUpdated;
                /**
                 * sortNo is Object, so ordering addresses by it needs conversion to a number
                 * first; a null value has no place in the order until handled.
                 */
                private Object sortNo;

                public String getOrderAddressId() {
                    return orderAddressId;
                }

                public void setOrderAddressId(String orderAddressId) {
                    this.orderAddressId = orderAddressId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Returns the stored text; conversion is the caller's job.
                 */
                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public Object getActionTime() {
                    return actionTime;
                }

                public void setActionTime(Object actionTime) {
                    this.actionTime = actionTime;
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
                 * Returns the raw sort value.
                 */
                public Object getSortNo() {
                    return sortNo;
                }

                public void setSortNo(Object sortNo) {
                    this.sortNo = sortNo;
                }
            }

            /**
             * Business status bean for an order; static nested, holding no reference to its owner.
             */
            public static class OrderBusinessDTOBean implements Serializable{

                private String orderId;
                /**
                 * dateCreated and lastUpdated are long, so they read 0 when unset and can't show
                 * absence; the String fields of the same names elsewhere read null instead.
                 */
                private long dateCreated;
                private long lastUpdated;
                /**
                 * isPay, isBill, isConfirm and isOfficial are String flags; payType beside them is
                 * Object.
                 */
                private String isPay;
                private Object payType;
                private String isBill;
                private String isConfirm;
                private String isOfficial;
                /**
                 * orderStatus is a String compared with equals.
                 */
                private String orderStatus;
                /**
                 * orderFee is a String, so sums need parsing, for example with new BigDecimal,
                 * which throws NumberFormatException on empty or malformed text.
                 */
                private String orderFee;
                private Object isRepair;
                /**
                 * orderTotalMile is an int, so it holds whole numbers only and reads 0 when unset.
                 */
                private int orderTotalMile;
                /**
                 * evaluatedOrderCarNum is an int and reads 0 when unset.
                 */
                private int evaluatedOrderCarNum;
                /**
                 * A String here, whereas OrderCarListBean holds applyUserConfirmExceptional as
                 * Object.
                 */
                private String applyUserConfirmExceptional;
                private String deploySign;
                /**
                 * cancelReason and cancelLabel are Object.
                 */
                private Object cancelReason;
                private Object cancelLabel;

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                /**
                 * Returns 0 when never set.
                 */
                public long getDateCreated() {
                    return dateCreated;
                }

                public void setDateCreated(long dateCreated) {
                    this.dateCreated = dateCreated;
                }

                public long getLastUpdated() {
                    return lastUpdated;
                }

                public void setLastUpdated(long lastUpdated) {
                    this.lastUpdated = lastUpdated;
                }

                public String getIsPay() {
                    return isPay;
                }

                public void setIsPay(String isPay) {
                    this.isPay = isPay;
                }

                public Object getPayType() {
                    return payType;
                }

                public void setPayType(Object payType) {
                    this.payType = payType;
                }

                public String getIsBill() {
                    return isBill;
                }

                public void setIsBill(String isBill) {
                    this.isBill = isBill;
                }

                public String getIsConfirm() {
                    return isConfirm;
                }

                public void setIsConfirm(String isConfirm) {
                    this.isConfirm = isConfirm;
                }

                public String getIsOfficial() {
                    return isOfficial;
                }

                public void setIsOfficial(String isOfficial) {
                    this.isOfficial = isOfficial;
                }

                public String getOrderStatus() {
                    return orderStatus;
                }

                public void setOrderStatus(String orderStatus) {
                    this.orderStatus = orderStatus;
                }

                public String getOrderFee() {
                    return orderFee;
                }

                public void setOrderFee(String orderFee) {
                    this.orderFee = orderFee;
                }

                public Object getIsRepair() {
                    return isRepair;
                }

                public void setIsRepair(Object isRepair) {
                    this.isRepair = isRepair;
                }

                /**
                 * Returns the whole-number mileage or 0.
                 */
                public int getOrderTotalMile() {
                    return orderTotalMile;
                }

                public void setOrderTotalMile(int orderTotalMile) {
                    this.orderTotalMile = orderTotalMile;
                }

                public int getEvaluatedOrderCarNum() {
                    return evaluatedOrderCarNum;
                }

                public void setEvaluatedOrderCarNum(int evaluatedOrderCarNum) {
                    this.evaluatedOrderCarNum = evaluatedOrderCarNum;
                }

                public String getApplyUserConfirmExceptional() {
                    return applyUserConfirmExceptional;
                }

                public void setApplyUserConfirmExceptional(String applyUserConfirmExceptional) {
                    this.applyUserConfirmExceptional = applyUserConfirmExceptional;
                }

                public String getDeploySign() {
                    return deploySign;
                }

                public void setDeploySign(String deploySign) {
                    this.deploySign = deploySign;
                }

                public Object getCancelReason() {
                    return cancelReason;
                }

                public void setCancelReason(Object cancelReason) {
                    this.cancelReason = cancelReason;
                }

                public Object getCancelLabel() {
                    return cancelLabel;
                }

                public void setCancelLabel(Object cancelLabel) {
                    this.cancelLabel = cancelLabel;
                }
            }

            /**
             * Up-address bean, shaped like OrderAddressListBean but a separate type.
             */
            public static class UpOrderAddressDTOBean implements Serializable{

                private String orderAddressId;
                private String orderId;
                private String address;
                private String type;
                /**
                 * As with the other address beans, lng and lat need guarded parsing before numeric
                 * use.
                 */
                private String lng;
                private String lat;
                private Object actionTime;
                private String dateCreated;
                private String lastUpdated;
                /**
                 * sortNo is Object here too.
                 */
                private Object sortNo;

                public String getOrderAddressId() {
                    return orderAddressId;
                }

                public void setOrderAddressId(String orderAddressId) {
                    this.orderAddressId = orderAddressId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public Object getActionTime() {
                    return actionTime;
                }

                public void setActionTime(Object actionTime) {
                    this.actionTime = actionTime;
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

                public Object getSortNo() {
                    return sortNo;
                }

                public void setSortNo(Object sortNo) {
                    this.sortNo = sortNo;
                }
            }

            /**
             * Down-address bean, again with the same fields but a distinct type from the
             * up-address bean.
             */
            public static class DownOrderAddressDTOBean implements Serializable{

                private String orderAddressId;
                private String orderId;
                private String address;
                private String type;
                /**
                 * lng and lat are Strings; parse with a null and format check.
                 */
                private String lng;
                private String lat;
                private Object actionTime;
                private String dateCreated;
                private String lastUpdated;
                /**
                 * sortNo is Object.
                 */
                private Object sortNo;

                public String getOrderAddressId() {
                    return orderAddressId;
                }

                public void setOrderAddressId(String orderAddressId) {
                    this.orderAddressId = orderAddressId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public Object getActionTime() {
                    return actionTime;
                }

                public void setActionTime(Object actionTime) {
                    this.actionTime = actionTime;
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

                public Object getSortNo() {
                    return sortNo;
                }

                public void setSortNo(Object sortNo) {
                    this.sortNo = sortNo;
                }
            }
        }

        /**
         * Car detail bean nested in OrderCarListBean; static, so it can be built and serialized
         * without its owner.
         */
        public static class CarBaseDTOBean implements Serializable{

            /**
             * carId, carNo and idCard here are independent of the fields of the same names on
             * OrderCarListBean.
             */
            private String carId;
            private String carNo;
            /**
             * brand, model and color are Strings here, unlike the Object car fields on
             * OrderCarListBean.
             */
            private String brand;
            private String model;
            private String color;
            /**
             * logicDelete is a String flag compared with equals.
             */
            private String logicDelete;
            /**
             * img and imgUrl are two separate String fields, each with its own accessors; nothing
             * here derives one from the other.
             */
            private String img;
            private String imgUrl;
            private String carTypeId;
            private String areaId;
            /**
             * uniqueCode and onlineCarCheckStatus are Strings.
             */
            private String uniqueCode;
            private String onlineCarCheckStatus;
            private String idCard;
            /**
             * seatNum is Object, so a seat count needs conversion before arithmetic.
             */
            private Object seatNum;
            private String organId;
            /**
             * The deptId accessors come before the field they use; Java allows this because a
             * field is in scope across its whole class body.
             */
            public Object getDeptId() {
                return deptId;
            }

            public void setDeptId(Object deptId) {
                this.deptId = deptId;
            }

            /**
             * deptId is Object.
             */
            private Object deptId;
            /**
             * leagueCar and bindDriverTour are Strings; their accepted values are left to callers.
             */
            private String leagueCar;
            private String bindDriverTour;
            /**
             * long timestamps read 0 when unset.
             */
            private long dateCreated;
            private long lastUpdated;

            public String getCarId() {
                return carId;
            }

            public void setCarId(String carId) {
                this.carId = carId;
            }
            /**
             * Returns the car's own idCard, independent of the car entry's field.
             */
            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }
            public String getOnlineCarCheckStatus() {
                return onlineCarCheckStatus;
            }

            public void setOnlineCarCheckStatus(String onlineCarCheckStatus) {
                this.onlineCarCheckStatus = onlineCarCheckStatus;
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

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getLogicDelete() {
                return logicDelete;
            }

            public void setLogicDelete(String logicDelete) {
                this.logicDelete = logicDelete;
            }

            /**
             * Returns imgUrl as stored; getImg returns the separate img field.
             */
            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getCarTypeId() {
                return carTypeId;
            }

            public void setCarTypeId(String carTypeId) {
                this.carTypeId = carTypeId;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public Object getSeatNum() {
                return seatNum;
            }

            public void setSeatNum(Object seatNum) {
                this.seatNum = seatNum;
            }

            public String getUniqueCode() {
                return uniqueCode;
            }

            public void setUniqueCode(String uniqueCode) {
                this.uniqueCode = uniqueCode;
            }

            public String getOrganId() {
                return organId;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }


            public String getLeagueCar() {
                return leagueCar;
            }

            public void setLeagueCar(String leagueCar) {
                this.leagueCar = leagueCar;
            }

            public String getBindDriverTour() {
                return bindDriverTour;
            }

            public void setBindDriverTour(String bindDriverTour) {
                this.bindDriverTour = bindDriverTour;
            }


            /**
             * Returns 0 when unset.
             */
            public long getDateCreated() {
                return dateCreated;
            }

            public void setDateCreated(long dateCreated) {
                this.dateCreated = dateCreated;
            }

            public long getLastUpdated() {
                return lastUpdated;
            }

            public void setLastUpdated(long lastUpdated) {
                this.lastUpdated = lastUpdated;
            }

            /**
             * Returns the img field, not imgUrl.
             */
            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }

    /**
     * 这里的Bean可以用来放一些其他辅助信息，这些信息只是作为数据是否显示的辅助判断
     */
    public static class HeadBean implements Serializable{
        /**
         * openCityName and destinationCityName here are separate from the root fields of the same
         * names, so each needs its own set.
         */
        private String openCityName;
        private String destinationCityName;
        /**
         * personNum, amountFee and taskNum are Strings, so any sum or comparison first needs
         * Integer.parseInt or a decimal parse, which fails on null or non-numeric text.
         */
        private String personNum;
        private String amountFee;
        private String taskNum;

        public String getOpenCityName() {
            return openCityName;
        }

        public void setOpenCityName(String openCityName) {
            this.openCityName = openCityName;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public void setDestinationCityName(String destinationCityName) {
            this.destinationCityName = destinationCityName;
        }

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }

        /**
         * Returns the count as text; parse it before comparing.
         */
        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        /**
         * Returns the fee as text; parse with a decimal type before arithmetic to avoid rounding
         * drift.
         */
        public String getAmountFee() {
            return amountFee;
        }

        public void setAmountFee(String amountFee) {
            this.amountFee = amountFee;
        }
    }
}
