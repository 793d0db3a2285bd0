/*
 * Carries one driver task between screens: the task's own status, time and fee fields, the order
 * it belongs to (OrderBaseDTOBean, with its boarding and drop-off points, via points and
 * passengers) and the car that runs it (CarBaseDTOBean). It can travel as Serializable or through
 * a Parcel. The Parcel path writes sixteen strings plus the two nested objects, which go in with
 * Java serialization. The Parcel constructor and writeToParcel must keep the same field order, and
 * the nested classes, with everything they hold, must stay Serializable for either path to work.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * DriverTaskBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class DriverTaskBean implements Serializable, Parcelable {

    /**
     * Status and flag values are kept as the raw strings they arrive as. Nothing here checks or
     * converts them, so any comparison is up to the screens.
     */
    private String orderCarServiceStatus;
    /**
     * The nested objects are null until set, and both Parcel methods pass null through unchanged.
     */
    private OrderBaseDTOBean orderBaseDTO;
    private CarBaseDTOBean carBaseDTO;
    /**
     * carNo and carTypeName repeat values that CarBaseDTOBean also holds, and startTime, endTime,
     * orderId and note repeat those of OrderBaseDTOBean. They are separate copies, and nothing in
     * this class keeps them in step.
     */
    private String carNo;
    private String orderCarId;
    private String startTime;
    private String orderId;
    private String dispatchUserPhone;
    private String orderCarStatus;
    private String carTypeName;
    private String isOvertime;
    private String endTime;
    private String rejectOrderSwitch;
    private String rejectOrder;
    private String note;
    private String isDriverConfirm;
    private String totalMile;
    private String orderCarFee;

    /**
     * No-argument constructor for an empty task; every field starts null.
     */
    public DriverTaskBean() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected DriverTaskBean(Parcel in) {
        orderCarServiceStatus = in.readString();
        // The casts hold only because writeToParcel writes these two slots with exactly these
        // types. Reordering either method alone would make reading pick up the wrong kind of
        // value.
        orderBaseDTO = (OrderBaseDTOBean) in.readSerializable();
        carBaseDTO = (CarBaseDTOBean) in.readSerializable();
        carNo = in.readString();
        orderCarId = in.readString();
        startTime = in.readString();
        orderId = in.readString();
        dispatchUserPhone = in.readString();
        orderCarStatus = in.readString();
        carTypeName = in.readString();
        isOvertime = in.readString();
        endTime = in.readString();
        rejectOrderSwitch = in.readString();
        rejectOrder = in.readString();
        note = in.readString();
        isDriverConfirm = in.readString();
        totalMile = in.readString();
        orderCarFee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderCarServiceStatus);
        // Java serialization inside the parcel writes the whole order, including its address and
        // user lists, as one blob, so every class reachable from it must implement Serializable.
        dest.writeSerializable(orderBaseDTO);
        dest.writeSerializable(carBaseDTO);
        dest.writeString(carNo);
        dest.writeString(orderCarId);
        dest.writeString(startTime);
        dest.writeString(orderId);
        dest.writeString(dispatchUserPhone);
        dest.writeString(orderCarStatus);
        dest.writeString(carTypeName);
        dest.writeString(isOvertime);
        dest.writeString(endTime);
        dest.writeString(rejectOrderSwitch);
        dest.writeString(rejectOrder);
        dest.writeString(note);
        dest.writeString(isDriverConfirm);
        dest.writeString(totalMile);
        dest.writeString(orderCarFee);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the task from a Parcel; it hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<DriverTaskBean> CREATOR = new Creator<DriverTaskBean>() {
        @Override
        public DriverTaskBean createFromParcel(Parcel in) {
            return new DriverTaskBean(in);
        }

        // Used by Android to size arrays of tasks read from a Parcel; the slots start null.
        @Override
        public DriverTaskBean[] newArray(int size) {
            return new DriverTaskBean[size];
        }
    };

    public String getOrderCarServiceStatus() {
        return orderCarServiceStatus;
    }

    /**
     * This is one of the two fields with a setter, so a screen can update the service status on
     * the bean it holds without rebuilding it.
     */
    public void setOrderCarServiceStatus(String orderCarServiceStatus) {
        this.orderCarServiceStatus = orderCarServiceStatus;
    }

    public OrderBaseDTOBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public CarBaseDTOBean getCarBaseDTO() {
        return carBaseDTO;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDispatchUserPhone() {
        return dispatchUserPhone;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    /**
     * This is the other settable field; the change travels with the bean the next time it is
     * parcelled or serialized.
     */
    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRejectOrderSwitch() {
        return rejectOrderSwitch;
    }

    public String getRejectOrder() {
        return rejectOrder;
    }

    public String getNote() {
        return note;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    /** The order the task belongs to. */
    public static class OrderBaseDTOBean implements Serializable {
        /**
         * The order exposes getters only, so its values come from whatever deserializes it, and
         * the task's Parcel carries it as one serialized object.
         */
        private String orderType;
        private String productType;
        private String rootOrderId;
        private String orderSn;
        private String orderId;
        private String startTime;
        private String endTime;
        private String times;
        /**
         * num is the only boxed number here. It is null when absent, so unboxing it to int without
         * a check throws.
         */
        private Integer num;
        private String reason;
        private String note;
        private String isComeBack;
        private String deploySign;
        private String orderEntry;
        private String originOrderEntry;
        private String flightTrainNumber;
        private String applyUserRealName;
        private String applyUserPhone;
        private String applyOrganName;
        private String applyDeptName;
        private String fromOrganName;
        /**
         * Boarding and drop-off points, each with its address and coordinates as strings; nothing
         * here parses the coordinates.
         */
        private UpOrderAddressDTOBean upOrderAddressDTO;
        private DownOrderAddressDTOBean downOrderAddressDTO;
        /**
         * The via-point and passenger lists may be null as well as empty, and nothing here
         * replaces null with an empty list.
         */
        private List<OrderAddressBean> viaOrderAddressDTOList;
        private List<OrderUserBean> orderUserList;

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getProductType() {
            return productType;
        }

        public String getRootOrderId() {
            return rootOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTimes() {
            return times;
        }

        public Integer getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public String getNote() {
            return note;
        }

        public String getIsComeBack() {
            return isComeBack;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public String getOrderEntry() {
            return orderEntry;
        }

        public String getOriginOrderEntry() {
            return originOrderEntry;
        }

        public String getFlightTrainNumber() {
            return flightTrainNumber;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public String getApplyDeptName() {
            return applyDeptName;
        }

        public String getFromOrganName() {
            return fromOrganName;
        }

        public UpOrderAddressDTOBean getUpOrderAddressDTO() {
            return upOrderAddressDTO;
        }

        public DownOrderAddressDTOBean getDownOrderAddressDTO() {
            return downOrderAddressDTO;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean and in
         * anything parcelled from it later.
         */
        public List<OrderAddressBean> getViaOrderAddressDTOList() {
            return viaOrderAddressDTOList;
        }

        public List<OrderUserBean> getOrderUserList() {
            return orderUserList;
        }

        /** Where the passengers get on. */
        public static class UpOrderAddressDTOBean implements Serializable {
            private String address;
            private String lat;
            private String lng;

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }

        /** Where the passengers get off. */
        public static class DownOrderAddressDTOBean implements Serializable {
            private String address;
            private String lat;
            private String lng;

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }

    /** The car that runs the task. */
    public static class CarBaseDTOBean implements Serializable {
        private String carId;
        private String carNo;
        private String carTypeName;
        private String brand;
        private String color;
        private String imgUrl;

        public String getCarId() {
            return carId;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getBrand() {
            return brand;
        }

        public String getColor() {
            return color;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /** A person who uses the car on the order. */
    public static class OrderUserBean implements Serializable {
        /**
         * This class offers no way to set these fields in code; each one is null until something
         * outside fills it.
         */
        private String userRealName;
        private String userPhone;
        private String userDuty;
        private String userDeptName;
        private String boolContact;
        private String boolLeader;

        public String getUserRealName() {
            return userRealName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserDuty() {
            return userDuty;
        }

        public String getUserDeptName() {
            return userDeptName;
        }

        /** YES when the person is the order's contact. */
        public String getBoolContact() {
            return boolContact;
        }

        /** YES when the person is a leader. */
        public String getBoolLeader() {
            return boolLeader;
        }
    }
}
