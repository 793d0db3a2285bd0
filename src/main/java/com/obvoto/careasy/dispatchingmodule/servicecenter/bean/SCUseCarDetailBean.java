/*
 * Holds one order's detail as plain mutable data: a top-level record, a list of OrderUserListBean
 * records and a list of OrderCarListBean records, each of which can carry one CarBaseDTOBean. Each
 * field is private and is read or written directly by its getter and setter, with no checks,
 * conversion or derived values. Lists and nested objects are held by reference, so whoever fills
 * an instance and whoever reads it share the same objects. The toString methods render the tree,
 * reaching into the lists through List.toString. No constructor is declared, so an instance starts
 * with null references and zero numbers until the setters run.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import java.util.List;

/**
 * The top-level record. Its fields mix String, int and Object types. Object-typed fields accept
 * any value, so a reader has to check the runtime type before casting. The class has only the
 * implicit public no-argument constructor, so every String, Object and List field starts as null
 * and every int field as 0.
 */
public class SCUseCarDetailBean {

    /**
     * OrderUserListBean and OrderCarListBean each declare their own orderId. Nothing in these
     * classes copies this value down to them or checks that they match. A caller that changes the
     * order's id must update every nested record itself.
     */
    private String orderId;
    private String orderSn;
    private String fromOrganName;
    private String fromOrganId;
    private String deploySign;
    private String userId;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyUserJobNo;
    private String applyDeptId;
    private String applyDeptName;
    /**
     * The String scope and the Object scopeDesc are stored independently. Setting one never
     * touches the other, so the two can disagree. The same holds for type and typeDesc below.
     */
    private String scope;
    private Object scopeDesc;
    /**
     * A primitive int, so an unset value reads as 0. A reader cannot tell "never set" from an
     * explicit zero. toString prints it bare, as num=0.
     */
    private int num;
    /**
     * Times are kept as raw strings. No parsing or format check happens here, so any comparison or
     * arithmetic on startTime and endTime needs the caller to parse them first.
     */
    private String startTime;
    private String endTime;
    private String times;
    private String reason;
    private String type;
    private Object typeDesc;
    private String selectCarType;
    private String areaId;
    private String dateCreated;
    private String lastUpdated;
    private String organId;
    private String orderType;
    /**
     * hours and minutes are stored apart from startTime and endTime. This class never derives them
     * from those strings, so they can disagree if only some fields are set. Both default to 0.
     */
    private int hours;
    private int minutes;
    private String userRealNameStr;
    /**
     * Typed as a bare Object and unrelated to the typed orderCarList field. Setting one leaves the
     * other unchanged, so readers must know which of the two the filling code populated.
     */
    private Object orderCarinfoList;
    private Object orderDriverInfoList;
    private Object orderBusinessDTO;
    /**
     * orderAddressList, upOrderAddressDTO, downOrderAddressDTO and viaOrderAddressDTOList are
     * separate Object references. Nothing here keeps the single up, down and via values in step
     * with the list.
     */
    private Object orderAddressList;
    private Object upOrderAddressDTO;
    private Object downOrderAddressDTO;
    private Object viaOrderAddressDTOList;
    private String applyUserDuty;
    private Object fixedAddress;
    private Object flightTrainNumber;
    private String orderEntry;
    /**
     * A flag held as a String, while isNeedDriver beside it is an Object. No boolean conversion is
     * done, so callers must compare against whatever exact value the filler stored.
     */
    private String isComeBack;
    private Object isNeedDriver;
    private Object associatePeople;
    private Object associatePhone;
    private Object associateAddress;
    private String checkUserRealName;
    private Object expenseProjectNo;
    private Object freeTravelLine1;
    private Object freeTravelLine2;
    /**
     * Declared as String here, but OrderCarListBean declares its own billPriceType as Object. The
     * two fields are independent, and comparing them needs a type conversion by the caller.
     */
    private String billPriceType;
    /**
     * Null until setOrderUserList runs. An empty list and null are distinct states, and toString
     * prints them as [] and null.
     */
    private List<OrderUserListBean> orderUserList;
    /**
     * Each element carries its own orderId, organId and billPriceType, stored apart from this
     * bean's fields. The list itself can be null, empty, or hold repeated elements; nothing here
     * checks for duplicates.
     */
    private List<OrderCarListBean> orderCarList;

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

    public String getApplyUserJobNo() {
        return applyUserJobNo;
    }

    public void setApplyUserJobNo(String applyUserJobNo) {
        this.applyUserJobNo = applyUserJobNo;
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

    public Object getScopeDesc() {
        return scopeDesc;
    }

    public void setScopeDesc(Object scopeDesc) {
        this.scopeDesc = scopeDesc;
    }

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

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getUserRealNameStr() {
        return userRealNameStr;
    }

    public void setUserRealNameStr(String userRealNameStr) {
        this.userRealNameStr = userRealNameStr;
    }

    /**
     * Returns the raw Object. Whatever the filler stored, a list, a map or null, comes back
     * unchanged and uncast.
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

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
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

    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    public String getIsComeBack() {
        return isComeBack;
    }

    public void setIsComeBack(String isComeBack) {
        this.isComeBack = isComeBack;
    }

    public Object getIsNeedDriver() {
        return isNeedDriver;
    }

    public void setIsNeedDriver(Object isNeedDriver) {
        this.isNeedDriver = isNeedDriver;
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

    public String getCheckUserRealName() {
        return checkUserRealName;
    }

    public void setCheckUserRealName(String checkUserRealName) {
        this.checkUserRealName = checkUserRealName;
    }

    public Object getExpenseProjectNo() {
        return expenseProjectNo;
    }

    public void setExpenseProjectNo(Object expenseProjectNo) {
        this.expenseProjectNo = expenseProjectNo;
    }

    public Object getFreeTravelLine1() {
        return freeTravelLine1;
    }

    public void setFreeTravelLine1(Object freeTravelLine1) {
        this.freeTravelLine1 = freeTravelLine1;
    }

    public Object getFreeTravelLine2() {
        return freeTravelLine2;
    }

    public void setFreeTravelLine2(Object freeTravelLine2) {
        this.freeTravelLine2 = freeTravelLine2;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    /**
     * Returns the stored list itself, or null. Any change a caller makes through it, such as
     * adding an element, is seen by every other holder of this bean.
     */
    public List<OrderUserListBean> getOrderUserList() {
        return orderUserList;
    }

    /**
     * Stores the caller's list rather than a copy. Later changes the caller makes to that list
     * show through getOrderUserList and in toString.
     */
    public void setOrderUserList(List<OrderUserListBean> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<OrderCarListBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    /**
     * Builds the text by concatenating every field in declaration order. String fields are wrapped
     * in single quotes and numeric and Object fields are not. So a null String prints as
     * orderId='null', while a null Object prints as scopeDesc=null.
     */
    @Override
    public String toString() {
        // The two list fields go through List.toString, which calls each element's toString and
        // nests the result in square brackets. For example, with orderId "A1" and one user whose
        // orderUserId is "U1", the output starts SCUseCarDetailBean{orderId='A1' and later holds
        // orderUserList=[OrderUserListBean{orderUserId='U1', orderId='null', ...}].
        return "SCUseCarDetailBean{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", fromOrganName='" + fromOrganName + '\'' +
                ", fromOrganId='" + fromOrganId + '\'' +
                ", deploySign='" + deploySign + '\'' +
                ", userId='" + userId + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", applyUserRealName='" + applyUserRealName + '\'' +
                ", applyUserPhone='" + applyUserPhone + '\'' +
                ", applyUserJobNo='" + applyUserJobNo + '\'' +
                ", applyDeptId='" + applyDeptId + '\'' +
                ", applyDeptName='" + applyDeptName + '\'' +
                ", scope='" + scope + '\'' +
                ", scopeDesc=" + scopeDesc +
                ", num=" + num +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", times='" + times + '\'' +
                ", reason='" + reason + '\'' +
                ", type='" + type + '\'' +
                ", typeDesc=" + typeDesc +
                ", selectCarType='" + selectCarType + '\'' +
                ", areaId='" + areaId + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", organId='" + organId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", hours=" + hours +
                ", minutes=" + minutes +
                ", userRealNameStr='" + userRealNameStr + '\'' +
                ", orderCarinfoList=" + orderCarinfoList +
                ", orderDriverInfoList=" + orderDriverInfoList +
                ", orderBusinessDTO=" + orderBusinessDTO +
                ", orderAddressList=" + orderAddressList +
                ", upOrderAddressDTO=" + upOrderAddressDTO +
                ", downOrderAddressDTO=" + downOrderAddressDTO +
                ", viaOrderAddressDTOList=" + viaOrderAddressDTOList +
                ", applyUserDuty='" + applyUserDuty + '\'' +
                ", fixedAddress=" + fixedAddress +
                ", flightTrainNumber=" + flightTrainNumber +
                ", orderEntry='" + orderEntry + '\'' +
                ", isComeBack='" + isComeBack + '\'' +
                ", isNeedDriver=" + isNeedDriver +
                ", associatePeople=" + associatePeople +
                ", associatePhone=" + associatePhone +
                ", associateAddress=" + associateAddress +
                ", checkUserRealName='" + checkUserRealName + '\'' +
                ", expenseProjectNo=" + expenseProjectNo +
                ", freeTravelLine1=" + freeTravelLine1 +
                ", freeTravelLine2=" + freeTravelLine2 +
                ", billPriceType='" + billPriceType + '\'' +
                ", orderUserList=" + orderUserList +
                ", orderCarList=" + orderCarList +
                '}';
    }

    /**
     * Static nested, so it holds no reference to an enclosing SCUseCarDetailBean and can be
     * created on its own. Its only link to an order is the orderId string, which nothing here
     * checks against the parent.
     */
    public static class OrderUserListBean {

        private String orderUserId;
        private String orderId;
        private String userId;
        private String userRealName;
        private String userPhone;
        /**
         * userDuty, userDeptName and userJobNo are Object here, while the outer bean keeps
         * applyUserDuty, applyDeptName and applyUserJobNo as String. Values moved between them
         * need a conversion by the caller.
         */
        private Object userDuty;
        private Object userDeptName;
        private Object userJobNo;
        /**
         * Both timestamps are unparsed strings, with no format enforced. Ordering records by them
         * only works if the caller parses them or the stored format sorts lexically.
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

        public Object getUserDeptName() {
            return userDeptName;
        }

        public void setUserDeptName(Object userDeptName) {
            this.userDeptName = userDeptName;
        }

        public Object getUserJobNo() {
            return userJobNo;
        }

        public void setUserJobNo(Object userJobNo) {
            this.userJobNo = userJobNo;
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
         * Follows the same quoting rule as the outer toString: String fields are quoted and Object
         * fields are bare. This text is what appears inside orderUserList=[...] when the outer
         * bean is printed.
         */
        @Override
        public String toString() {
            return "OrderUserListBean{" +
                    "orderUserId='" + orderUserId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userRealName='" + userRealName + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", userDuty=" + userDuty +
                    ", userDeptName=" + userDeptName +
                    ", userJobNo=" + userJobNo +
                    ", dateCreated='" + dateCreated + '\'' +
                    ", lastUpdated='" + lastUpdated + '\'' +
                    '}';
        }
    }

    /**
     * A static nested record for one car. It repeats several outer fields with separate storage,
     * among them orderId, organId, startTime, endTime, hours, minutes and billPriceType. Some
     * repeat with a different type: endTime is Object here but String in the outer class. Nothing
     * keeps the copies in sync.
     */
    public static class OrderCarListBean {

        private String orderCarId;
        private String orderId;
        private String carId;
        private String carNo;
        /**
         * idCard and cartypeName are Object here. CarBaseDTOBean holds fields of the same names,
         * with cartypeName also Object. The two sets are stored apart and are not copied either
         * way.
         */
        private Object idCard;
        private Object cartypeName;
        private Object carImg;
        private Object receivePeople;
        private String driverUserId;
        private String driverUserRealName;
        private String dispatchUserId;
        private String dispatchUserRealName;
        private String dispatchUserPhone;
        private Object startAddress;
        private Object endAddress;
        private Object startPoint;
        private Object endPoint;
        /**
         * startWatch and endWatch are the only double fields in the file, and each defaults to
         * 0.0. totalMile is a separate Object and is never computed from their difference here.
         * For example, setting 120.5 and 150.0 leaves totalMile untouched rather than producing
         * 29.5.
         */
        private double startWatch;
        private double endWatch;
        private Object totalMile;
        private Object orderCarFee;
        /**
         * The status is kept as a raw String. No allowed set of values is enforced here, so any
         * string, including null, is accepted.
         */
        private String orderCarStatus;
        private Object orderBaseDTO;
        private String startTime;
        private Object endTime;
        private Object confirmReturnTime;
        /**
         * The two confirmation flags are Strings, and isHandWatch and isRepair are Objects. No
         * boolean conversion or cross-check between them happens in this class.
         */
        private String isDriverConfirm;
        private String isUserConfirm;
        private Object isHandWatch;
        private Object printNum;
        private String organId;
        private String dateCreated;
        private String lastUpdated;
        private Object isRepair;
        /**
         * The per-car hours, minutes and orderCarHours are three separate ints that default to 0.
         * None is derived from another or from the outer bean's hours and minutes.
         */
        private int hours;
        private int minutes;
        private int orderCarHours;
        /**
         * Each fee is its own int, so values are whole numbers and an unset fee reads the same as
         * a charged zero. No total is stored or updated: orderCarFee is a separate Object. A
         * caller who wants 125 from runFee 100, roadFee 20 and stopFee 5 must add them itself,
         * under int overflow rules.
         */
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
         * otherFeeNote is an Object not tied to the int otherFee. Setting either one leaves the
         * other unchanged.
         */
        private Object otherFeeNote;
        private Object note;
        private String driverUserPhone;
        /**
         * orderCarFeeList, feeMap and feeJson are Object fields kept apart from the int fee fields
         * above. None is rebuilt when a fee setter runs, so they can describe different amounts.
         */
        private Object orderCarFeeList;
        private Object organBaseDTO;
        private Object orderCarMileDTO;
        private Object carColor;
        private Object carBrand;
        private Object carModel;
        private Object driverUserAvatarUrl;
        /**
         * An int defaulting to 0, so a driver with no score set and a score of 0 look the same.
         */
        private int driverUserScore;
        private Object feeMap;
        private Object feeJson;
        private Object billPriceType;

        /**
         * The only field in this class typed as a nested bean. It is null until set, so readers
         * must check it before calling its getters. Its carId and carNo duplicate fields of this
         * bean and are not synced with them.
         */
        private CarBaseDTOBean carBaseDTO;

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

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public Object getCartypeName() {
            return cartypeName;
        }

        public void setCartypeName(Object cartypeName) {
            this.cartypeName = cartypeName;
        }

        public Object getCarImg() {
            return carImg;
        }

        public void setCarImg(Object carImg) {
            this.carImg = carImg;
        }

        public Object getReceivePeople() {
            return receivePeople;
        }

        public void setReceivePeople(Object receivePeople) {
            this.receivePeople = receivePeople;
        }

        public String getDriverUserId() {
            return driverUserId;
        }

        public void setDriverUserId(String driverUserId) {
            this.driverUserId = driverUserId;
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

        public String getDispatchUserRealName() {
            return dispatchUserRealName;
        }

        public void setDispatchUserRealName(String dispatchUserRealName) {
            this.dispatchUserRealName = dispatchUserRealName;
        }

        public String getDispatchUserPhone() {
            return dispatchUserPhone;
        }

        public void setDispatchUserPhone(String dispatchUserPhone) {
            this.dispatchUserPhone = dispatchUserPhone;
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

        public double getStartWatch() {
            return startWatch;
        }

        public void setStartWatch(double startWatch) {
            this.startWatch = startWatch;
        }

        public double getEndWatch() {
            return endWatch;
        }

        public void setEndWatch(double endWatch) {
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

        public Object getOrderBaseDTO() {
            return orderBaseDTO;
        }

        public void setOrderBaseDTO(Object orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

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

        public Object getConfirmReturnTime() {
            return confirmReturnTime;
        }

        public void setConfirmReturnTime(Object confirmReturnTime) {
            this.confirmReturnTime = confirmReturnTime;
        }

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

        public Object getPrintNum() {
            return printNum;
        }

        public void setPrintNum(Object printNum) {
            this.printNum = printNum;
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

        public int getHours() {
            return hours;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public int getOrderCarHours() {
            return orderCarHours;
        }

        public void setOrderCarHours(int orderCarHours) {
            this.orderCarHours = orderCarHours;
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

        public Object getOrderCarFeeList() {
            return orderCarFeeList;
        }

        public void setOrderCarFeeList(Object orderCarFeeList) {
            this.orderCarFeeList = orderCarFeeList;
        }

        public Object getOrganBaseDTO() {
            return organBaseDTO;
        }

        public void setOrganBaseDTO(Object organBaseDTO) {
            this.organBaseDTO = organBaseDTO;
        }

        public Object getOrderCarMileDTO() {
            return orderCarMileDTO;
        }

        public void setOrderCarMileDTO(Object orderCarMileDTO) {
            this.orderCarMileDTO = orderCarMileDTO;
        }

        public Object getCarColor() {
            return carColor;
        }

        public void setCarColor(Object carColor) {
            this.carColor = carColor;
        }

        public Object getCarBrand() {
            return carBrand;
        }

        public void setCarBrand(Object carBrand) {
            this.carBrand = carBrand;
        }

        public Object getCarModel() {
            return carModel;
        }

        public void setCarModel(Object carModel) {
            this.carModel = carModel;
        }

        public Object getDriverUserAvatarUrl() {
            return driverUserAvatarUrl;
        }

        public void setDriverUserAvatarUrl(Object driverUserAvatarUrl) {
            this.driverUserAvatarUrl = driverUserAvatarUrl;
        }

        public int getDriverUserScore() {
            return driverUserScore;
        }

        public void setDriverUserScore(int driverUserScore) {
            this.driverUserScore = driverUserScore;
        }

        public Object getFeeMap() {
            return feeMap;
        }

        public void setFeeMap(Object feeMap) {
            this.feeMap = feeMap;
        }

        public Object getFeeJson() {
            return feeJson;
        }

        public void setFeeJson(Object feeJson) {
            this.feeJson = feeJson;
        }

        public Object getBillPriceType() {
            return billPriceType;
        }

        public void setBillPriceType(Object billPriceType) {
            this.billPriceType = billPriceType;
        }

        /**
         * Returns the stored instance or null. Edits made through the returned object change the
         * one held here.
         */
        public CarBaseDTOBean getCarBaseDTO() {
            return carBaseDTO;
        }

        /**
         * Keeps the given instance by reference, not a copy. Later edits to that CarBaseDTOBean
         * are visible through getCarBaseDTO.
         */
        public void setCarBaseDTO(CarBaseDTOBean carBaseDTO) {
            this.carBaseDTO = carBaseDTO;
        }

        /**
         * Renders the fields in declaration order with the same quoting rule as the other beans.
         * The doubles print through Double.toString, so unset meter values appear as
         * startWatch=0.0 and endWatch=0.0.
         */
        @Override
        public String toString() {
            // carBaseDTO is appended by string concatenation, which calls its toString.
            // CarBaseDTOBean declares none, so Object.toString applies. It prints the binary class
            // name, SCUseCarDetailBean$OrderCarListBean$CarBaseDTOBean with its package prefix,
            // then '@' and a hexadecimal hash code, not the car's fields.
            return "OrderCarListBean{" +
                    "orderCarId='" + orderCarId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", carId='" + carId + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", idCard=" + idCard +
                    ", cartypeName=" + cartypeName +
                    ", carImg=" + carImg +
                    ", receivePeople=" + receivePeople +
                    ", driverUserId='" + driverUserId + '\'' +
                    ", driverUserRealName='" + driverUserRealName + '\'' +
                    ", dispatchUserId='" + dispatchUserId + '\'' +
                    ", dispatchUserRealName='" + dispatchUserRealName + '\'' +
                    ", dispatchUserPhone='" + dispatchUserPhone + '\'' +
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
                    ", startTime='" + startTime + '\'' +
                    ", endTime=" + endTime +
                    ", confirmReturnTime=" + confirmReturnTime +
                    ", isDriverConfirm='" + isDriverConfirm + '\'' +
                    ", isUserConfirm='" + isUserConfirm + '\'' +
                    ", isHandWatch=" + isHandWatch +
                    ", printNum=" + printNum +
                    ", organId='" + organId + '\'' +
                    ", dateCreated='" + dateCreated + '\'' +
                    ", lastUpdated='" + lastUpdated + '\'' +
                    ", isRepair=" + isRepair +
                    ", hours=" + hours +
                    ", minutes=" + minutes +
                    ", orderCarHours=" + orderCarHours +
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
                    ", orderCarFeeList=" + orderCarFeeList +
                    ", organBaseDTO=" + organBaseDTO +
                    ", orderCarMileDTO=" + orderCarMileDTO +
                    ", carColor=" + carColor +
                    ", carBrand=" + carBrand +
                    ", carModel=" + carModel +
                    ", driverUserAvatarUrl=" + driverUserAvatarUrl +
                    ", driverUserScore=" + driverUserScore +
                    ", feeMap=" + feeMap +
                    ", feeJson=" + feeJson +
                    ", billPriceType=" + billPriceType +
                    ", carBaseDTO=" + carBaseDTO +
                    '}';
        }

        /**
         * Static nested inside OrderCarListBean, so its binary name runs through both enclosing
         * classes, yet it keeps no reference to either. It holds car data in String, int and
         * Object fields, and its only logic is the accessors.
         */
        public static class CarBaseDTOBean {
            private String carId;
            private Object idCard;
            private String dateCreated;
            private String lastUpdated;
            private String carNo;
            private String brand;
            private String model;
            private String color;
            /**
             * Kept as a String. This class does not hide, filter or reject anything based on its
             * value.
             */
            private String logicDelete;
            private String img;
            private String cartypeId;
            private Object cartypeName;
            private String areaId;
            /**
             * An int defaulting to 0, so an unset seat count and zero seats read the same.
             */
            private int seatNum;
            private Object carCode;
            private String organId;
            private String deptId;
            /**
             * carBusinessDTO, carExtendDTO, carTypeBaseDTO and deptBaseDTO are plain Object
             * references. This class does not type, copy or validate them, so casting is left to
             * the reader.
             */
            private Object carBusinessDTO;
            private Object carExtendDTO;
            private Object carTypeBaseDTO;
            private Object deptBaseDTO;
            /**
             * Separate from the organBaseDTO field in OrderCarListBean. The two are not linked,
             * and setting one does not change the other.
             */
            private Object organBaseDTO;
            private Object isCollect;
            private Object collectUnnecessaryInfoDTO;

            public String getCarId() {
                return carId;
            }

            public void setCarId(String carId) {
                this.carId = carId;
            }

            public Object getIdCard() {
                return idCard;
            }

            public void setIdCard(Object idCard) {
                this.idCard = idCard;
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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getCartypeId() {
                return cartypeId;
            }

            public void setCartypeId(String cartypeId) {
                this.cartypeId = cartypeId;
            }

            public Object getCartypeName() {
                return cartypeName;
            }

            public void setCartypeName(Object cartypeName) {
                this.cartypeName = cartypeName;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public int getSeatNum() {
                return seatNum;
            }

            public void setSeatNum(int seatNum) {
                this.seatNum = seatNum;
            }

            public Object getCarCode() {
                return carCode;
            }

            public void setCarCode(Object carCode) {
                this.carCode = carCode;
            }

            public String getOrganId() {
                return organId;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public Object getCarBusinessDTO() {
                return carBusinessDTO;
            }

            public void setCarBusinessDTO(Object carBusinessDTO) {
                this.carBusinessDTO = carBusinessDTO;
            }

            public Object getCarExtendDTO() {
                return carExtendDTO;
            }

            public void setCarExtendDTO(Object carExtendDTO) {
                this.carExtendDTO = carExtendDTO;
            }

            public Object getCarTypeBaseDTO() {
                return carTypeBaseDTO;
            }

            public void setCarTypeBaseDTO(Object carTypeBaseDTO) {
                this.carTypeBaseDTO = carTypeBaseDTO;
            }

            public Object getDeptBaseDTO() {
                return deptBaseDTO;
            }

            public void setDeptBaseDTO(Object deptBaseDTO) {
                this.deptBaseDTO = deptBaseDTO;
            }

            public Object getOrganBaseDTO() {
                return organBaseDTO;
            }

            public void setOrganBaseDTO(Object organBaseDTO) {
                this.organBaseDTO = organBaseDTO;
            }

            public Object getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(Object isCollect) {
                this.isCollect = isCollect;
            }

            public Object getCollectUnnecessaryInfoDTO() {
                return collectUnnecessaryInfoDTO;
            }

            public void setCollectUnnecessaryInfoDTO(Object collectUnnecessaryInfoDTO) {
                this.collectUnnecessaryInfoDTO = collectUnnecessaryInfoDTO;
            }
        }
    }
}
