/*
 * Holds the vehicle-request part of an application: its ids, text timestamps, car type, car,
 * brand, model with an image URL, and two counts. It is parcelled for Android. Strings go through
 * writeString while the two Integer counts go through writeValue, so each count can stay null. The
 * Parcel constructor reads every field back in write order. OrderBean embeds one of these and
 * stores it with writeParcelable.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des : 申请信息 车型 品牌 节点等 没有具体派车信息
 */


public class OrderApplyBean  implements Parcelable {

    private String applyCarinfoId;
    private String applyId;
    private String dateCreated;
    private String lastUpdated;
    private String cartypeId;
    private String carId;
    private String cartypeName;
    private String carNo;
    /**
     * Boxed Integer rather than int, so an unset count stays null instead of becoming 0; the
     * parcel code below keeps that distinction.
     */
    private Integer cartypeNum;
    private String brandName;
    private String modelName;
    private String modelImgUrl;
    private Integer modelNum;

    public String getApplyCarinfoId() {
        return applyCarinfoId;
    }

    public void setApplyCarinfoId(String applyCarinfoId) {
        this.applyCarinfoId = applyCarinfoId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getCartypeId() {
        return cartypeId;
    }

    public void setCartypeId(String cartypeId) {
        this.cartypeId = cartypeId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCartypeName() {
        return cartypeName;
    }

    public void setCartypeName(String cartypeName) {
        this.cartypeName = cartypeName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Integer getCartypeNum() {
        return cartypeNum;
    }

    public void setCartypeNum(Integer cartypeNum) {
        this.cartypeNum = cartypeNum;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelImgUrl() {
        return modelImgUrl;
    }

    public void setModelImgUrl(String modelImgUrl) {
        this.modelImgUrl = modelImgUrl;
    }

    public Integer getModelNum() {
        return modelNum;
    }

    public void setModelNum(Integer modelNum) {
        this.modelNum = modelNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyCarinfoId);
        dest.writeString(this.applyId);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.cartypeId);
        dest.writeString(this.carId);
        dest.writeString(this.cartypeName);
        dest.writeString(this.carNo);
        // writeValue writes a type tag before the value, so a null count goes out as a null marker
        // and a count of 3 as an Integer tag plus 3. The matching readValue returns null or
        // Integer 3. An int-based write would unbox and throw on null.
        dest.writeValue(this.cartypeNum);
        dest.writeString(this.brandName);
        dest.writeString(this.modelName);
        dest.writeString(this.modelImgUrl);
        dest.writeValue(this.modelNum);
    }

    public OrderApplyBean() {
    }

    /**
     * Reads the thirteen values in write order; if the order shifted, readValue would meet a
     * String where it expects a tagged value and decode the wrong data.
     */
    protected OrderApplyBean(Parcel in) {
        this.applyCarinfoId = in.readString();
        this.applyId = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.cartypeId = in.readString();
        this.carId = in.readString();
        this.cartypeName = in.readString();
        this.carNo = in.readString();
        // readValue returns Object, hence the cast. The Integer class loader is enough because the
        // stored value is a platform type. This read has to sit between carNo and brandName to
        // mirror the write.
        this.cartypeNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brandName = in.readString();
        this.modelName = in.readString();
        this.modelImgUrl = in.readString();
        this.modelNum = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * When OrderBean calls readParcelable, it resolves this class by the name that was written and
     * then uses this CREATOR to rebuild the instance.
     */
    public static final Parcelable.Creator<OrderApplyBean> CREATOR = new Parcelable.Creator<OrderApplyBean>() {

        @Override
        public OrderApplyBean createFromParcel(Parcel source) {
            return new OrderApplyBean(source);
        }

        @Override
        public OrderApplyBean[] newArray(int size) {
            return new OrderApplyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
