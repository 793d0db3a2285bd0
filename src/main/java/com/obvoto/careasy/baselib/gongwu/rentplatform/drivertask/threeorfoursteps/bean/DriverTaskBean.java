package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * DriverTaskBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class DriverTaskBean implements Serializable, Parcelable {

    private String orderCarServiceStatus;
    private OrderBaseDTOBean orderBaseDTO;
    private CarBaseDTOBean carBaseDTO;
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

    public DriverTaskBean() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected DriverTaskBean(Parcel in) {
        orderCarServiceStatus = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriverTaskBean> CREATOR = new Creator<DriverTaskBean>() {
        @Override
        public DriverTaskBean createFromParcel(Parcel in) {
            return new DriverTaskBean(in);
        }

        @Override
        public DriverTaskBean[] newArray(int size) {
            return new DriverTaskBean[size];
        }
    };

    public String getOrderCarServiceStatus() {
        return orderCarServiceStatus;
    }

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
        private String orderType;
        private String productType;
        private String rootOrderId;
        private String orderSn;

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
    }

    /** The car that runs the task. */
    public static class CarBaseDTOBean implements Serializable {
        private String carId;

        public String getCarId() {
            return carId;
        }
    }
}
