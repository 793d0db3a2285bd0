package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单车辆
 */
public class OrderCarinfoListBean implements Parcelable {
    private String carId;
    private String carNo;

    public OrderCarinfoListBean() {
    }

    protected OrderCarinfoListBean(Parcel in) {
        carId = in.readString();
        carNo = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carId);
        dest.writeString(carNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCarinfoListBean> CREATOR = new Creator<OrderCarinfoListBean>() {
        @Override
        public OrderCarinfoListBean createFromParcel(Parcel in) {
            return new OrderCarinfoListBean(in);
        }

        @Override
        public OrderCarinfoListBean[] newArray(int size) {
            return new OrderCarinfoListBean[size];
        }
    };
}
