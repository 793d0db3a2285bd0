/*
 * Models one driver task: the assigned car, the order it serves, timing, mileage, status and
 * several flag strings, plus two nested object graphs, CarBaseDTOBean and OrderBaseDTOBean. It
 * implements Parcelable so a task can travel in an Intent or a Bundle. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The two nested beans are not parcelled field by field; each is written with
 * Java serialization, so they and every object they reference must be Serializable. All other
 * state is plain strings with getters and setters.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;

import java.io.Serializable;
import java.util.List;

public class DriverTaskBean implements Parcelable {

    /**
     * These are plain strings, including the is-flags, the status and numeric-looking values such
     * as totalMile and hours; nothing here parses or validates them.
     */
    private String carNo;
    private String isDriverConfirm;
    private String orderCarId;
    private String totalMile;
    private String orderCarStatus;
    private String note;
    private String startTime;
    private String endTime;
    private String hours;
    private String carTypeName;
    private String dispatchUserPhone;
    private String isOvertime;
    /**
     * rejectOrderSwitch and rejectOrder are the last two entries in both writeToParcel and the
     * Parcel constructor, so a new field must be added at the same position on both sides.
     */
    private String rejectOrderSwitch;
    private String rejectOrder;

    public String getRejectOrder() {
        return rejectOrder;
    }

    public void setRejectOrder(String rejectOrder) {
        this.rejectOrder = rejectOrder;
    }

    public String getRejectOrderSwitch() {
        return rejectOrderSwitch;
    }

    public void setRejectOrderSwitch(String rejectOrderSwitch) {
        this.rejectOrderSwitch = rejectOrderSwitch;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Declared after the accessors above but still parcelled, as the seventh entry, right after
     * orderCarId.
     */
    private String orderId;
    /**
     * Both DTO fields are parcelled with writeSerializable, so a null value round-trips as null. A
     * non-null value comes back as a newly deserialized copy, not the same instance.
     */
    private CarBaseDTOBean carBaseDTO;
    private OrderBaseDTOBean orderBaseDTO;

    /**
     * Leaves every field null, so getters return null until the setters run.
     */
    public DriverTaskBean() {
    }

    /**
     * Rebuilds a task from a parcel produced by writeToParcel. Parcel reads carry no field names,
     * so each read must match the write at the same position. Swapping two readString calls would
     * silently put the car number into carTypeName, and a shifted position around the
     * readSerializable calls breaks the read.
     */
    protected DriverTaskBean(Parcel in) {
        // The cast relies on the first entry holding the CarBaseDTOBean that writeToParcel writes
        // first.
        carBaseDTO = (CarBaseDTOBean) in.readSerializable();
        carNo = in.readString();
        carTypeName = in.readString();
        isDriverConfirm = in.readString();
        // The fifth read matches the fifth write and deserializes the full order graph, including
        // its user and address lists.
        orderBaseDTO = (OrderBaseDTOBean) in.readSerializable();
        orderCarId = in.readString();
        orderId = in.readString();
        totalMile = in.readString();
        orderCarStatus = in.readString();
        note = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        hours = in.readString();
        dispatchUserPhone = in.readString();
        isOvertime = in.readString();
        rejectOrderSwitch = in.readString();
        rejectOrder = in.readString();
    }

    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public void setDispatchUserPhone(String dispatchUserPhone) {
        this.dispatchUserPhone = dispatchUserPhone;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public CarBaseDTOBean getCarBaseDTO() {
        return carBaseDTO;
    }

    public void setCarBaseDTO(CarBaseDTOBean carBaseDTO) {
        this.carBaseDTO = carBaseDTO;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public OrderBaseDTOBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTOBean orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventeen fields in the order the Parcel constructor reads them; the flags
     * argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeSerializable serializes the whole CarBaseDTOBean; if any object reachable from it
        // is not Serializable, Android's Parcel throws a RuntimeException here.
        parcel.writeSerializable(carBaseDTO);
        parcel.writeString(carNo);
        parcel.writeString(carTypeName);
        parcel.writeString(isDriverConfirm);
        // The same rule applies to the order: its List fields must hold serializable list
        // implementations and elements, such as an ArrayList of serializable OrderAddressBean
        // objects, or this write throws.
        parcel.writeSerializable(orderBaseDTO);
        parcel.writeString(orderCarId);
        parcel.writeString(orderId);
        parcel.writeString(totalMile);
        parcel.writeString(orderCarStatus);
        parcel.writeString(note);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(hours);
        parcel.writeString(dispatchUserPhone);
        parcel.writeString(isOvertime);
        parcel.writeString(rejectOrderSwitch);
        parcel.writeString(rejectOrder);
    }

    /**
     * CREATOR is the static field the Parcelable contract requires for unparcelling this class. It
     * is declared with the raw Creator type, so the interface methods return Object;
     * createFromParcel and newArray just delegate to the typed helpers readFromParcel and
     * newTypedArray.
     */
    public static final Creator<DriverTaskBean> CREATOR = new Creator() {
        // Typed helper that runs the Parcel constructor on the given parcel.
        public DriverTaskBean readFromParcel(Parcel p1) {
            return new DriverTaskBean(p1);
        }

        // Allocates an array of p1 null slots for the framework to fill; for example, p1 = 3 gives
        // three nulls.
        public DriverTaskBean[] newTypedArray(int p1) {
            return new DriverTaskBean[p1];
        }

        // Returns the DriverTaskBean[] from newTypedArray as Object[], which is allowed because
        // Java arrays are covariant.
        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }

        // Entry point used when unparcelling; it hands the parcel to readFromParcel, so callers
        // receive an Object that is always a DriverTaskBean.
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
    };

    /**
     * Car summary attached to a task. It is Serializable because the outer bean writes it with
     * writeSerializable, so its five string fields travel together through Java serialization.
     */
    public static class CarBaseDTOBean implements Serializable {

        private String carId;
        /**
         * This carNo is separate from the outer task's carNo, and nothing here keeps the two
         * equal.
         */
        private String carNo;
        private String color;
        private String model;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

    /**
     * Order details for the task, parcelled as a single serialized graph. Besides strings it holds
     * two address beans and two lists, and every object reachable from here must be Serializable
     * for the outer writeToParcel to succeed.
     */
    public static class OrderBaseDTOBean  implements Serializable {

        private String applyDeptName;
        private String applyUserPhone;
        private String applyUserRealName;
        private String deploySign;
        private DownOrderAddressDTOBean downOrderAddressDTO;
        private String endPoint;
        private String endTime;
        private String flightTrainNumber;
        private String fromOrganName;
        private String isComeBack;
        private String note;
        /**
         * num is the only primitive in the order, so it reads 0 when never set, while every other
         * field reads null.
         */
        private int num;
        private String orderId;
        private String orderSn;
        private String organId;
        private String psign;
        private String reason;
        private String selectCarType;
        private String startPoint;
        private String startTime;
        private String times;
        private String type;
        private UpOrderAddressDTOBean upOrderAddressDTO;
        /**
         * Typed as List, which is not Serializable itself; serialization succeeds only when the
         * list object at runtime and its OrderAddressBean elements are serializable.
         */
        private List<OrderAddressBean> viaOrderAddressDTOList;
        /**
         * Same rule for the users: OrderUserBean is Serializable, so only the list implementation
         * decides whether the order can be written.
         */
        private List<OrderUserBean> orderUserList;
        private String orderEntry;
        private String productType;
        private String applyOrganName;
        private String dispatchRemark;
        private String backUpUserPhone;
        private String backUpUserRealName;
        private String passengerAdultCount;
        private String passengerChildCount;
        /**
         * rootOrderId and originOrderEntry are serialized with the rest of the order; no code here
         * ties them to orderId or orderEntry.
         */
        private String rootOrderId;
        private String originOrderEntry;
        private String orderType;


        public String getOriginOrderEntry() {
            return originOrderEntry;
        }

        public void setOriginOrderEntry(String originOrderEntry) {
            this.originOrderEntry = originOrderEntry;
        }

        public String getRootOrderId() {
            return rootOrderId;
        }

        public void setRootOrderId(String rootOrderId) {
            this.rootOrderId = rootOrderId;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public void setApplyOrganName(String applyOrganName) {
            this.applyOrganName = applyOrganName;
        }

        public String getDispatchRemark() {
            return dispatchRemark;
        }

        public void setDispatchRemark(String dispatchRemark) {
            this.dispatchRemark = dispatchRemark;
        }

        public String getBackUpUserPhone() {
            return backUpUserPhone;
        }

        public void setBackUpUserPhone(String backUpUserPhone) {
            this.backUpUserPhone = backUpUserPhone;
        }

        public String getBackUpUserRealName() {
            return backUpUserRealName;
        }

        public void setBackUpUserRealName(String backUpUserRealName) {
            this.backUpUserRealName = backUpUserRealName;
        }

        public String getPassengerAdultCount() {
            return passengerAdultCount;
        }

        public void setPassengerAdultCount(String passengerAdultCount) {
            this.passengerAdultCount = passengerAdultCount;
        }

        public String getPassengerChildCount() {
            return passengerChildCount;
        }

        public void setPassengerChildCount(String passengerChildCount) {
            this.passengerChildCount = passengerChildCount;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this order's state.
         */
        public List<OrderAddressBean> getViaOrderAddressDTOList() {
            return viaOrderAddressDTOList;
        }

        public void setViaOrderAddressDTOList(List<OrderAddressBean> viaOrderAddressDTOList) {
            this.viaOrderAddressDTOList = viaOrderAddressDTOList;
        }

        public List<OrderUserBean> getOrderUserList() {
            return orderUserList;
        }

        /**
         * Stores the given reference, not a copy, and a null list stays null.
         */
        public void setOrderUserList(List<OrderUserBean> orderUserList) {
            this.orderUserList = orderUserList;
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

        public String getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(String startPoint) {
            this.startPoint = startPoint;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public String getApplyDeptName() {
            return applyDeptName;
        }

        public void setApplyDeptName(String applyDeptName) {
            this.applyDeptName = applyDeptName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public void setApplyUserPhone(String applyUserPhone) {
            this.applyUserPhone = applyUserPhone;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public void setApplyUserRealName(String applyUserRealName) {
            this.applyUserRealName = applyUserRealName;
        }

        public DownOrderAddressDTOBean getDownOrderAddressDTO() {
            return downOrderAddressDTO;
        }

        public void setDownOrderAddressDTO(DownOrderAddressDTOBean downOrderAddressDTO) {
            this.downOrderAddressDTO = downOrderAddressDTO;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFromOrganName() {
            return fromOrganName;
        }

        public void setFromOrganName(String fromOrganName) {
            this.fromOrganName = fromOrganName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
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

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getPsign() {
            return psign;
        }

        public void setPsign(String psign) {
            this.psign = psign;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSelectCarType() {
            return selectCarType;
        }

        public void setSelectCarType(String selectCarType) {
            this.selectCarType = selectCarType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public UpOrderAddressDTOBean getUpOrderAddressDTO() {
            return upOrderAddressDTO;
        }

        public void setUpOrderAddressDTO(UpOrderAddressDTOBean upOrderAddressDTO) {
            this.upOrderAddressDTO = upOrderAddressDTO;
        }

        public String getFlightTrainNumber() {
            return flightTrainNumber;
        }

        public void setFlightTrainNumber(String flightTrainNumber) {
            this.flightTrainNumber = flightTrainNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * One person on the order: ids, organisation and department names, duty, phone, name and
         * two flag strings. It is Serializable so it can sit in orderUserList when the order is
         * serialized.
         */
        public static class OrderUserBean implements  Serializable {

            /**
             * boolContact and boolLeader are strings, not booleans, so callers compare them as
             * text.
             */
            private String boolContact;
            private String boolLeader;
            private String orderId;
            private String orderUserId;
            private String userDeptName;
            private String userDuty;
            private String userId;
            private String userOrganName;
            private String userPhone;
            private String userRealName;

            public String getBoolContact() {
                return boolContact;
            }

            public void setBoolContact(String boolContact) {
                this.boolContact = boolContact;
            }

            public String getBoolLeader() {
                return boolLeader;
            }

            public void setBoolLeader(String boolLeader) {
                this.boolLeader = boolLeader;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderUserId() {
                return orderUserId;
            }

            public void setOrderUserId(String orderUserId) {
                this.orderUserId = orderUserId;
            }

            public String getUserDeptName() {
                return userDeptName;
            }

            public void setUserDeptName(String userDeptName) {
                this.userDeptName = userDeptName;
            }

            public String getUserDuty() {
                return userDuty;
            }

            public void setUserDuty(String userDuty) {
                this.userDuty = userDuty;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserOrganName() {
                return userOrganName;
            }

            public void setUserOrganName(String userOrganName) {
                this.userOrganName = userOrganName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getUserRealName() {
                return userRealName;
            }

            public void setUserRealName(String userRealName) {
                this.userRealName = userRealName;
            }
        }

        /**
         * An address with latitude and longitude as strings. It has the same fields as
         * UpOrderAddressDTOBean but is a separate type, so one cannot be assigned where the other
         * is expected.
         */
        public static class DownOrderAddressDTOBean implements Serializable {

            private String address;
            /**
             * Coordinates are text and must be parsed before any map or distance use; an unset one
             * is null.
             */
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * Counterpart held in upOrderAddressDTO; it is Serializable for the same reason as its
         * sibling, since it is written inside the order graph.
         */
        public static class UpOrderAddressDTOBean implements Serializable {

            private String address;
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
