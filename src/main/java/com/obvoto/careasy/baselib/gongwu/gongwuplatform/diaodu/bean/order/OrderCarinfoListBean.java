/*
 * Holds one car's plate number, car type name, type number and type id, and brand and model
 * strings, all read-only through getters. It travels between Android components by Java
 * serialization or as a Parcelable. The Parcel constructor and writeToParcel move the seven
 * strings in one fixed order, which lets CREATOR rebuild an equal object on the receiving side.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * OrderCarinfoListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderCarinfoListBean implements Serializable, Parcelable {

    private String carNo;
    private String cartypeName;
    private String cartypeNum;
    private String brandName;
    private String modelName;
    private String modelNum;
    private String cartypeId;

    public OrderCarinfoListBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. A field written as null comes back
     * null, so unset values survive the trip.
     */
    protected OrderCarinfoListBean(Parcel in) {
        carNo = in.readString();
        cartypeName = in.readString();
        cartypeNum = in.readString();
        brandName = in.readString();
        modelName = in.readString();
        modelNum = in.readString();
        cartypeId = in.readString();
    }

    public String getCarNo() {
        return carNo;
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

    public String getCartypeId() {
        return cartypeId;
    }

    /**
     * Android finds this creator only by the public static name CREATOR when unparcelling, so
     * renaming it breaks reading.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added here and in the Parcel constructor at the same position, or every
     * later string lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carNo);
        dest.writeString(cartypeName);
        dest.writeString(cartypeNum);
        dest.writeString(brandName);
        dest.writeString(modelName);
        dest.writeString(modelNum);
        dest.writeString(cartypeId);
    }
}
