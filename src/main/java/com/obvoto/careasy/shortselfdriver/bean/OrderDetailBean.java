/*
 * Holds one order's detail record as a tree of plain mutable fields, with nested static classes
 * for the pickup record, the return record, fee entries, images, log entries, payment entries and
 * several name/enumType pairs. The `@SerializedName` annotations show the tree is meant for Gson,
 * which binds each JSON key to the field of the same name unless an annotation gives another key.
 * Almost every value, including money, mileage and times, is kept as a String, and nothing here
 * parses or validates it. The only behaviour beyond get/set is the name-based equality of
 * `FeeNameType`. Getters and setters need no call order.
 */
package com.obvoto.careasy.shortselfdriver.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailBean {
	/**
	 * Kept apart from `rentTimes`. The return record also binds a JSON key "actualRentTimes", to
	 * its own field `actualRentTimesX`, so the same key at two levels of the JSON fills two
	 * different fields.
	 */
	private String actualRentTimes;
    private String cancelReason;
    private String cancelTime;
    private String cancelUserName;
    private String carId;
    private String carNo;
    /**
     * The three collect* deposit fields are text. A caller must parse them before doing
     * arithmetic, and must allow for null when the JSON omits the key or sends null.
     */
    private String collectDeposit;
    private String collectRentDeposit;
    private String collectViolationDeposit;
    private String contractNo;
    private String createUserId;
    private String createUserName;
    private String dateCreated;
    private String dispatchCarBrand;
    private String dispatchCarTypeId;
    private String lastUpdated;
    private String note;
    private String orderId;
    private String orderSn;
    /**
     * Stays a String, so a total such as "1280.50" is never rounded or reformatted here; any sum
     * or comparison is the caller's job after parsing.
     */
    private String orderTotalFee;
    private String organId;
    private String contractId;
    private String pickupAddress;
    /**
     * Start and end times are stored exactly as received. No format is checked and nothing ensures
     * that the end comes after the start.
     */
    private String rentEndTime;
    private String rentStartTime;
    private String rentTimes;
    private String rentUserPhone;
    private String rentUserRealName;
    private String reserveCarBrand;
    private String reserveCarTypeId;
    private String reserveCarTypeName;
    /**
     * A bare String, while `orderStatus` below is a name/enumType object. Code that reads the two
     * status values therefore handles them in different ways.
     */
    private String settleStatus;
    private String useOrganId;
    private String useOrganName;
    private String dispatchCarTypeName;
    /**
     * Both nested records stay null when the response has no object under their key. Read them
     * through their getters and check for null before touching their fields.
     */
    private ShortRentPickupCarInfoBean shortRentPickupCarInfo;
    private ShortRentReturnCarInfoBean shortRentReturnCarInfo;
    /**
     * A null list and an empty list are different states: null means the key was missing or null,
     * empty means it was sent as [].
     */
    private List<FeeListBean> shortRentFeeManageList;
    /**
     * The elements use the name-based equality defined in `FeeNameType`. `contains`, `indexOf` and
     * `remove` on this list therefore match entries by name only.
     */
    private List<FeeNameType> shortRentFeeNameList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this bean's state directly.
     */
    public List<FeeNameType> getShortRentFeeNameList() {
        return shortRentFeeNameList;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show through
     * this bean.
     */
    public void setShortRentFeeNameList(List<FeeNameType> shortRentFeeNameList) {
        this.shortRentFeeNameList = shortRentFeeNameList;
    }

    /**
     * A fee name with an optional description. Unlike every other nested class here, it defines
     * equality, so instances can serve as lookup keys in lists, sets and maps.
     */
    public static class FeeNameType{
        /**
         * Sets only `name`. `desc` stays null until `setDesc` is called.
         */
        public FeeNameType(String name) {
            this.name = name;
        }

        /**
         * Has no part in `equals` or `hashCode`, so changing it never moves an instance inside a
         * hashed collection.
         */
        private String desc;
        private String name;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        /**
         * Changing `name` while the instance is in a HashSet or is a HashMap key changes its hash.
         * A later lookup by name then misses it, so remove the instance, rename it, then re-insert
         * it.
         */
        public void setName(String name) {
            this.name = name;
        }

        // Fee name types are equal when their names are equal; desc is ignored
        @Override
        public boolean equals(Object selectedBilling) {
            // The identity check returns true before `name` is read, so comparing an instance with
            // itself works even when its name is null.
            if (this == selectedBilling) return true;
            // `instanceof` is false for null, so `equals(null)` returns false without reading
            // `name`.
            if (!(selectedBilling instanceof FeeNameType)) return false;
            FeeNameType type = (FeeNameType)selectedBilling;
            // Needs a non-null `name` on this instance, since it calls `name.equals`. If only the
            // other side's name is null, the result is false. Example: new FeeNameType("wash")
            // equals another FeeNameType("wash") whose desc is "x".
            return this.name.equals(type.name);
        }

        @Override
        public int hashCode() {
            // Uses the same single field as `equals`, which keeps equal instances in the same hash
            // bucket. Both instances named "wash" get "wash".hashCode(). A null name must not
            // reach this line, because the call dereferences it.
            return this.name.hashCode();
        }
    }

	/**
	 * The order status arrives as an object with a display name and an enum identifier, not as one
	 * string. It stays null if the key is absent.
	 */
	private OrderStatusBean orderStatus;
    /**
     * Shares the `PickupTypeBean` shape (name plus enumType) with three fields of the payment
     * entry class below.
     */
    private PickupTypeBean pickupType;

    public String getActualRentTimes() {
        return actualRentTimes;
    }

    public void setActualRentTimes(String actualRentTimes) {
        this.actualRentTimes = actualRentTimes;
    }

    public String getDispatchCarTypeName() {
        return dispatchCarTypeName;
    }

    public void setDispatchCarTypeName(String dispatchCarTypeName) {
        this.dispatchCarTypeName = dispatchCarTypeName;
    }

    /**
     * One fee entry of the order: an amount as text, with its kind described by the nested
     * `FeeItemTypeBean`.
     */
    public static class FeeListBean{
        /**
         * Kept as text just like the order total. Adding up a list of these means parsing each
         * entry first, and a null amount has to be skipped or handled.
         */
        private String amount;
        private String dateCreated;
        /**
         * Null when the entry has no type object, so read `getFeeItemType()` with a null check
         * before using its name or enumType.
         */
        private FeeItemTypeBean feeItemType;
        private String lastUpdated;
        private String orderId;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public FeeItemTypeBean getFeeItemType() {
            return feeItemType;
        }

        public void setFeeItemType(FeeItemTypeBean feeItemType) {
            this.feeItemType = feeItemType;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * A name/enumType pair that describes the kind of a fee entry. It has the same shape as
         * the other status and type classes but is a separate Java type.
         */
        public static class FeeItemTypeBean {
            private String name;
            private String enumType;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEnumType() {
                return enumType;
            }

            public void setEnumType(String enumType) {
                this.enumType = enumType;
            }
        }
    }

    /**
     * The vehicle's state when it comes back: fees, mileage, fuel or charge level, notes, the
     * returning person, and lists of images.
     */
    public static class ShortRentReturnCarInfoBean {
        private List<ImageBean> carDamageImgList;
        /**
         * The JSON key stays "dateCreated" while the Java field carries an X suffix. Renaming the
         * Java field keeps the binding, but editing the annotation's value breaks it.
         */
        @SerializedName("dateCreated")
        private String dateCreatedX;
        private List<ImageBean> dashboardImgList;
        @SerializedName("lastUpdated")
        private String lastUpdatedX;
        /**
         * Each return-time fee (fuel or electricity, operating, other, repair, wash) is separate
         * text. No total is computed in this class.
         */
        private String oilOrElectricFee;
        private String operatingFee;
        @SerializedName("orderId")
        private String orderIdX;
        private String otherFee;
        /**
         * Despite the suffix, this is a list of `ImageBean`. Gson fills it from a JSON array of
         * objects, each carrying an imgUrl.
         */
        private List<ImageBean> pickupCheckImgListStr;
        private String rentOrderCarId;
        private String repairFee;
        private String returnCarInfoId;
        private String returnCarMile;
        /**
         * Held as a single String, so Gson expects a JSON string at this key and not an array of
         * image objects.
         */
        private String returnCheckImgList;
        private String returnNote;
        private String returnOilOrElectricQuantity;
        private String returnTime;
        private String returnUserName;
        private String returnUserPhone;
        private String washCarFee;
        /**
         * `class` is a reserved word in Java and cannot be a field name, so this field uses
         * another name and the annotation maps it to the JSON key "class".
         */
        @SerializedName("class")
        private String classX;
        @SerializedName("actualRentTimes")
        private String actualRentTimesX;

        /**
         * The accessors keep the X suffix of their fields, so callers use `getActualRentTimesX()`
         * even though the JSON key has no suffix.
         */
        public String getActualRentTimesX() {
            return actualRentTimesX;
        }

        public void setActualRentTimesX(String actualRentTimesX) {
            this.actualRentTimesX = actualRentTimesX;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public List<ImageBean> getCarDamageImgList() {
            return carDamageImgList;
        }

        public void setCarDamageImgList(List<ImageBean> carDamageImgList) {
            this.carDamageImgList = carDamageImgList;
        }

        public String getDateCreatedX() {
            return dateCreatedX;
        }

        public void setDateCreatedX(String dateCreatedX) {
            this.dateCreatedX = dateCreatedX;
        }

        public List<ImageBean> getDashboardImgList() {
            return dashboardImgList;
        }

        public void setDashboardImgList(List<ImageBean> dashboardImgList) {
            this.dashboardImgList = dashboardImgList;
        }

        public String getLastUpdatedX() {
            return lastUpdatedX;
        }

        public void setLastUpdatedX(String lastUpdatedX) {
            this.lastUpdatedX = lastUpdatedX;
        }

        public String getOilOrElectricFee() {
            return oilOrElectricFee;
        }

        public void setOilOrElectricFee(String oilOrElectricFee) {
            this.oilOrElectricFee = oilOrElectricFee;
        }

        public String getOperatingFee() {
            return operatingFee;
        }

        public void setOperatingFee(String operatingFee) {
            this.operatingFee = operatingFee;
        }

        public String getOrderIdX() {
            return orderIdX;
        }

        public void setOrderIdX(String orderIdX) {
            this.orderIdX = orderIdX;
        }

        public String getOtherFee() {
            return otherFee;
        }

        public void setOtherFee(String otherFee) {
            this.otherFee = otherFee;
        }

        public List<ImageBean> getPickupCheckImgListStr() {
            return pickupCheckImgListStr;
        }

        public void setPickupCheckImgListStr(List<ImageBean> pickupCheckImgListStr) {
            this.pickupCheckImgListStr = pickupCheckImgListStr;
        }

        public String getRentOrderCarId() {
            return rentOrderCarId;
        }

        public void setRentOrderCarId(String rentOrderCarId) {
            this.rentOrderCarId = rentOrderCarId;
        }

        public String getRepairFee() {
            return repairFee;
        }

        public void setRepairFee(String repairFee) {
            this.repairFee = repairFee;
        }

        public String getReturnCarInfoId() {
            return returnCarInfoId;
        }

        public void setReturnCarInfoId(String returnCarInfoId) {
            this.returnCarInfoId = returnCarInfoId;
        }

        public String getReturnCarMile() {
            return returnCarMile;
        }

        public void setReturnCarMile(String returnCarMile) {
            this.returnCarMile = returnCarMile;
        }

        public String getReturnCheckImgList() {
            return returnCheckImgList;
        }

        public void setReturnCheckImgList(String returnCheckImgList) {
            this.returnCheckImgList = returnCheckImgList;
        }

        public String getReturnNote() {
            return returnNote;
        }

        public void setReturnNote(String returnNote) {
            this.returnNote = returnNote;
        }

        public String getReturnOilOrElectricQuantity() {
            return returnOilOrElectricQuantity;
        }

        public void setReturnOilOrElectricQuantity(String returnOilOrElectricQuantity) {
            this.returnOilOrElectricQuantity = returnOilOrElectricQuantity;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public void setReturnTime(String returnTime) {
            this.returnTime = returnTime;
        }

        public String getReturnUserName() {
            return returnUserName;
        }

        public void setReturnUserName(String returnUserName) {
            this.returnUserName = returnUserName;
        }

        public String getReturnUserPhone() {
            return returnUserPhone;
        }

        public void setReturnUserPhone(String returnUserPhone) {
            this.returnUserPhone = returnUserPhone;
        }

        public String getWashCarFee() {
            return washCarFee;
        }

        public void setWashCarFee(String washCarFee) {
            this.washCarFee = washCarFee;
        }

    }
    /**
     * One image reference. `imgUrl` has package access rather than private, so code in this
     * package can read it without the getter.
     */
    public static class ImageBean{
        String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
    /**
     * The vehicle's state when it is handed out. It has the same three image lists and the same
     * X-suffixed, annotated fields as the return record, but different field names for mileage,
     * note, time and person.
     */
    public static class ShortRentPickupCarInfoBean {
        private List<ImageBean> carDamageImgList;
        @SerializedName("dateCreated")
        private String dateCreatedX;
        private List<ImageBean> dashboardImgList;
        @SerializedName("lastUpdated")
        private String lastUpdatedX;
        @SerializedName("orderId")
        private String orderIdX;
        /**
         * An identifier of this pickup record, separate from `orderIdX` and `rentOrderCarId`,
         * which link it to the order and the vehicle.
         */
        private String pickupCarInfoId;
        /**
         * Mileage and fuel or charge level are text here too. Comparing them with the return
         * record's `returnCarMile` means parsing both first.
         */
        private String pickupMile;
        private List<ImageBean> pickupCheckImgListStr;
        private String pickupNote;
        private String pickupOilOrElectricQuantity;
        private String pickupTime;
        private String pickupUserName;
        private String pickupUserPhone;
        private String rentOrderCarId;
        /**
         * Mapped from the reserved word "class" the same way as in the return record.
         */
        @SerializedName("class")
        private String classX;

        public List<ImageBean> getCarDamageImgList() {
            return carDamageImgList;
        }

        public void setCarDamageImgList(List<ImageBean> carDamageImgList) {
            this.carDamageImgList = carDamageImgList;
        }

        public List<ImageBean> getDashboardImgList() {
            return dashboardImgList;
        }

        public void setDashboardImgList(List<ImageBean> dashboardImgList) {
            this.dashboardImgList = dashboardImgList;
        }

        public List<ImageBean> getPickupCheckImgListStr() {
            return pickupCheckImgListStr;
        }

        public void setPickupCheckImgListStr(List<ImageBean> pickupCheckImgListStr) {
            this.pickupCheckImgListStr = pickupCheckImgListStr;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getDateCreatedX() {
            return dateCreatedX;
        }

        public void setDateCreatedX(String dateCreatedX) {
            this.dateCreatedX = dateCreatedX;
        }

        public String getLastUpdatedX() {
            return lastUpdatedX;
        }

        public void setLastUpdatedX(String lastUpdatedX) {
            this.lastUpdatedX = lastUpdatedX;
        }

        public String getOrderIdX() {
            return orderIdX;
        }

        public void setOrderIdX(String orderIdX) {
            this.orderIdX = orderIdX;
        }

        public String getPickupCarInfoId() {
            return pickupCarInfoId;
        }

        public void setPickupCarInfoId(String pickupCarInfoId) {
            this.pickupCarInfoId = pickupCarInfoId;
        }

        public String getPickupMile() {
            return pickupMile;
        }

        public void setPickupMile(String pickupMile) {
            this.pickupMile = pickupMile;
        }

        public String getPickupNote() {
            return pickupNote;
        }

        public void setPickupNote(String pickupNote) {
            this.pickupNote = pickupNote;
        }

        public String getPickupOilOrElectricQuantity() {
            return pickupOilOrElectricQuantity;
        }

        public void setPickupOilOrElectricQuantity(String pickupOilOrElectricQuantity) {
            this.pickupOilOrElectricQuantity = pickupOilOrElectricQuantity;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public String getPickupUserName() {
            return pickupUserName;
        }

        public void setPickupUserName(String pickupUserName) {
            this.pickupUserName = pickupUserName;
        }

        public String getPickupUserPhone() {
            return pickupUserPhone;
        }

        public void setPickupUserPhone(String pickupUserPhone) {
            this.pickupUserPhone = pickupUserPhone;
        }

        public String getRentOrderCarId() {
            return rentOrderCarId;
        }

        public void setRentOrderCarId(String rentOrderCarId) {
            this.rentOrderCarId = rentOrderCarId;
        }
    }

    /**
     * An entry of an order's history: who (userId, realname), when (dateCreated, lastUpdated),
     * free text (note, remark), and a typed kind in `TypeBean`.
     */
    public static class ShortRentOrderLogListBean {
        @SerializedName("class")
        private String classX;
        private String dateCreated;
        private String lastUpdated;
        private String note;
        private String orderId;
        private String orderLogId;
        private String realname;
        private String remark;
        /**
         * Null when the entry carries no type object.
         */
        private TypeBean type;
        private String userId;

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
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

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderLogId() {
            return orderLogId;
        }

        public void setOrderLogId(String orderLogId) {
            this.orderLogId = orderLogId;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public TypeBean getType() {
            return type;
        }

        public void setType(TypeBean type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * A name/enumType pair that describes a log entry's kind. It has the same shape as the
         * other pair classes but is not interchangeable with them in Java.
         */
        public static class TypeBean {
            private String name;
            private String enumType;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEnumType() {
                return enumType;
            }

            public void setEnumType(String enumType) {
                this.enumType = enumType;
            }
        }
    }

    /**
     * A payment entry: amount, receipt image URL, deposit, vehicle data, and three kind fields
     * that share the `PickupTypeBean` shape.
     */
    public static class ShortRentPayManageListBean {
        private String amount;
        private String billImgUrl;
        private String carDeposit;
        /**
         * The annotations keep the JSON keys carNo, createUserName, dateCreated, lastUpdated, note
         * and orderId while the Java fields carry an X suffix.
         */
        @SerializedName("carNo")
        private String carNoX;
        private String carTypeName;
        @SerializedName("class")
        private String classX;
        /**
         * `collectType`, `depositFeeType` and `rentFeeType` all use `PickupTypeBean`, so each one
         * holds a display name and an enum identifier, and each can be null on its own.
         */
        private PickupTypeBean collectType;
        @SerializedName("createUserName")
        private String createUserNameX;
        @SerializedName("dateCreated")
        private String dateCreatedX;
        private PickupTypeBean depositFeeType;
        @SerializedName("lastUpdated")
        private String lastUpdatedX;
        @SerializedName("note")
        private String noteX;
        @SerializedName("orderId")
        private String orderIdX;
        private String payManageId;
        private String payType;
        private PickupTypeBean rentFeeType;
        private String rentOrderCarId;
        private String rentOrderId;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBillImgUrl() {
            return billImgUrl;
        }

        public void setBillImgUrl(String billImgUrl) {
            this.billImgUrl = billImgUrl;
        }

        public String getCarDeposit() {
            return carDeposit;
        }

        public void setCarDeposit(String carDeposit) {
            this.carDeposit = carDeposit;
        }

        public String getCarNoX() {
            return carNoX;
        }

        public void setCarNoX(String carNoX) {
            this.carNoX = carNoX;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public PickupTypeBean getCollectType() {
            return collectType;
        }

        public void setCollectType(PickupTypeBean collectType) {
            this.collectType = collectType;
        }

        public String getCreateUserNameX() {
            return createUserNameX;
        }

        public void setCreateUserNameX(String createUserNameX) {
            this.createUserNameX = createUserNameX;
        }

        public String getDateCreatedX() {
            return dateCreatedX;
        }

        public void setDateCreatedX(String dateCreatedX) {
            this.dateCreatedX = dateCreatedX;
        }

        public PickupTypeBean getDepositFeeType() {
            return depositFeeType;
        }

        public void setDepositFeeType(PickupTypeBean depositFeeType) {
            this.depositFeeType = depositFeeType;
        }

        public String getLastUpdatedX() {
            return lastUpdatedX;
        }

        public void setLastUpdatedX(String lastUpdatedX) {
            this.lastUpdatedX = lastUpdatedX;
        }

        public String getNoteX() {
            return noteX;
        }

        public void setNoteX(String noteX) {
            this.noteX = noteX;
        }

        public String getOrderIdX() {
            return orderIdX;
        }

        public void setOrderIdX(String orderIdX) {
            this.orderIdX = orderIdX;
        }

        public String getPayManageId() {
            return payManageId;
        }

        public void setPayManageId(String payManageId) {
            this.payManageId = payManageId;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public PickupTypeBean getRentFeeType() {
            return rentFeeType;
        }

        public void setRentFeeType(PickupTypeBean rentFeeType) {
            this.rentFeeType = rentFeeType;
        }

        public String getRentOrderCarId() {
            return rentOrderCarId;
        }

        public void setRentOrderCarId(String rentOrderCarId) {
            this.rentOrderCarId = rentOrderCarId;
        }

        public String getRentOrderId() {
            return rentOrderId;
        }

        public void setRentOrderId(String rentOrderId) {
            this.rentOrderId = rentOrderId;
        }

    }

    /**
     * Returns the live fee list. Callers that iterate it must check for null first, because the
     * field is never set to an empty list here.
     */
    public List<FeeListBean> getShortRentFeeManageList() {
        return shortRentFeeManageList;
    }

    public void setShortRentFeeManageList(List<FeeListBean> shortRentFeeManageList) {
        this.shortRentFeeManageList = shortRentFeeManageList;
    }

    public String getReserveCarTypeId() {
        return reserveCarTypeId;
    }

    public void setReserveCarTypeId(String reserveCarTypeId) {
        this.reserveCarTypeId = reserveCarTypeId;
    }

    public String getReserveCarTypeName() {
        return reserveCarTypeName;
    }

    public void setReserveCarTypeName(String reserveCarTypeName) {
        this.reserveCarTypeName = reserveCarTypeName;
    }

    public String getSettleStatus() {
        return settleStatus;
    }

    public void setSettleStatus(String settleStatus) {
        this.settleStatus = settleStatus;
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

    /**
     * Null until a pickup object is set or bound from JSON.
     */
    public ShortRentPickupCarInfoBean getShortRentPickupCarInfo() {
        return shortRentPickupCarInfo;
    }

    public void setShortRentPickupCarInfo(ShortRentPickupCarInfoBean shortRentPickupCarInfo) {
        this.shortRentPickupCarInfo = shortRentPickupCarInfo;
    }

    /**
     * Null until a return object is set or bound from JSON. Check it before reading any return fee
     * or image list.
     */
    public ShortRentReturnCarInfoBean getShortRentReturnCarInfo() {
        return shortRentReturnCarInfo;
    }

    public void setShortRentReturnCarInfo(ShortRentReturnCarInfoBean shortRentReturnCarInfo) {
        this.shortRentReturnCarInfo = shortRentReturnCarInfo;
    }


	public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCancelUserName() {
        return cancelUserName;
    }

    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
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

    public String getCollectDeposit() {
        return collectDeposit;
    }

    public void setCollectDeposit(String collectDeposit) {
        this.collectDeposit = collectDeposit;
    }

    public String getCollectRentDeposit() {
        return collectRentDeposit;
    }

    public void setCollectRentDeposit(String collectRentDeposit) {
        this.collectRentDeposit = collectRentDeposit;
    }

    public String getCollectViolationDeposit() {
        return collectViolationDeposit;
    }

    public void setCollectViolationDeposit(String collectViolationDeposit) {
        this.collectViolationDeposit = collectViolationDeposit;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDispatchCarBrand() {
        return dispatchCarBrand;
    }

    public void setDispatchCarBrand(String dispatchCarBrand) {
        this.dispatchCarBrand = dispatchCarBrand;
    }

    public String getDispatchCarTypeId() {
        return dispatchCarTypeId;
    }

    public void setDispatchCarTypeId(String dispatchCarTypeId) {
        this.dispatchCarTypeId = dispatchCarTypeId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    /**
     * The returned object is shared with the bean, so setting its name or enumType changes this
     * order's status as well.
     */
    public OrderStatusBean getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatusBean orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTotalFee() {
        return orderTotalFee;
    }

    public void setOrderTotalFee(String orderTotalFee) {
        this.orderTotalFee = orderTotalFee;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }


    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * Same sharing rule as `getOrderStatus`: the result is the stored object, not a copy.
     */
    public PickupTypeBean getPickupType() {
        return pickupType;
    }

    public void setPickupType(PickupTypeBean pickupType) {
        this.pickupType = pickupType;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public void setRentEndTime(String rentEndTime) {
        this.rentEndTime = rentEndTime;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public void setRentStartTime(String rentStartTime) {
        this.rentStartTime = rentStartTime;
    }

    public String getRentTimes() {
        return rentTimes;
    }

    public void setRentTimes(String rentTimes) {
        this.rentTimes = rentTimes;
    }

    public String getRentUserPhone() {
        return rentUserPhone;
    }

    public void setRentUserPhone(String rentUserPhone) {
        this.rentUserPhone = rentUserPhone;
    }

    public String getRentUserRealName() {
        return rentUserRealName;
    }

    public void setRentUserRealName(String rentUserRealName) {
        this.rentUserRealName = rentUserRealName;
    }

    public String getReserveCarBrand() {
        return reserveCarBrand;
    }

    public void setReserveCarBrand(String reserveCarBrand) {
        this.reserveCarBrand = reserveCarBrand;
    }

    /**
     * The order's status as a display name plus an enum identifier. Compare on `enumType` rather
     * than `name` when the display text may vary, since both are just strings here.
     */
    public static class OrderStatusBean {
        private String name;
        private String enumType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }
    }

    /**
     * The same name/enumType shape, named for settlement status. The order's own `settleStatus`
     * field is a plain String.
     */
    public static class SettlementStatusBean {
        private String name;
        private String enumType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }
    }

    /**
     * The name/enumType pair reused for the order's `pickupType` and for the three kind fields of
     * the payment entry. A change to this class changes all four bindings at once.
     */
    public static class PickupTypeBean {
        private String name;
        private String enumType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            // Stores the value as given. Null and empty strings pass through unchanged.
            this.enumType = enumType;
        }
    }
}
