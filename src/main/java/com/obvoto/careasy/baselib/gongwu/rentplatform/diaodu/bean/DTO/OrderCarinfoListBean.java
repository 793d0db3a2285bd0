/*
 * Holds one car line of an order and carries it between Android components through a Parcel: car
 * id and plate, plus the asked-for type, brand and model with their counts, all as strings.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单车辆
 */
public class OrderCarinfoListBean implements Parcelable {
    /**
     * Only carId and carNo have setters. Within this class the other five fields get values only
     * from the Parcel constructor, so a bean made with the no-argument constructor leaves them
     * null.
     */
    private String carId;
    private String carNo;
    /** Car type, brand and model asked for, with their counts (the dispatch list shows them). */
    private String cartypeName;
    /**
     * The counts are strings, not numbers, and nothing here parses them.
     */
    private String cartypeNum;
    private String brandName;
    private String modelName;
    private String modelNum;

    public OrderCarinfoListBean() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. A change to either
     * list must be made to the other, or values land in the wrong fields.
     */
    protected OrderCarinfoListBean(Parcel in) {
        carId = in.readString();
        carNo = in.readString();
        cartypeName = in.readString();
        cartypeNum = in.readString();
        brandName = in.readString();
        modelName = in.readString();
        modelNum = in.readString();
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

    public String getCartypeName() {
        return cartypeName;
    }

    public String getCartypeNum() {
        return cartypeNum;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNum() {
        return modelNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carId);
        dest.writeString(carNo);
        dest.writeString(cartypeName);
        dest.writeString(cartypeNum);
        dest.writeString(brandName);
        dest.writeString(modelName);
        dest.writeString(modelNum);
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
