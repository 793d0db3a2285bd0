/*
 * Describes the vehicle attached to an order: its identity, department, look, mileage and
 * collection status. It can be filled from JSON, and it is Parcelable so it can be passed between
 * Android components. The Parcel constructor and writeToParcel must handle the same fifteen
 * strings in the same order, because a Parcel is read back strictly in sequence. Mileage is stored
 * as text, and nothing here checks it or works out distances.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderCarDTO implements Parcelable {

    private String orderCarId;

    private String orderId;

    private String carId;

    private String carNo;

    private String carDeptId;

    private String carDeptName;

    private String brand;

    private String model;

    private String color;

    private String mile;//本次行驶里程

    /**
     * When reading, Gson accepts either "lastMile" or "lastOilMile" for this field. When writing,
     * it always emits "lastMile".
     */
    @SerializedName(value = "lastMile", alternate = "lastOilMile")
    private String lastMile;//上次行驶里程

    private String applyOrderId;

    private String carImg;

    private String carTypeName;

    private String carCollectStatusEnum;//当前车辆领车状态

    /**
     * A no-argument constructor lets Gson and callers create an empty instance and fill it through
     * the setters.
     */
    public OrderCarDTO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field needs a
     * readString here and a writeString there at the same position. If they are out of step, every
     * later value shifts: swapping the carId and carNo lines would put the plate number into carId
     * and the id into carNo.
     */
    protected OrderCarDTO(Parcel in) {
        orderCarId = in.readString();
        orderId = in.readString();
        carId = in.readString();
        carNo = in.readString();
        carDeptId = in.readString();
        carDeptName = in.readString();
        brand = in.readString();
        model = in.readString();
        color = in.readString();
        mile = in.readString();
        lastMile = in.readString();
        applyOrderId = in.readString();
        carImg = in.readString();
        carTypeName = in.readString();
        carCollectStatusEnum = in.readString();
    }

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

    public String getCarDeptId() {
        return carDeptId;
    }

    public void setCarDeptId(String carDeptId) {
        this.carDeptId = carDeptId;
    }

    public String getCarDeptName() {
        return carDeptName;
    }

    public void setCarDeptName(String carDeptName) {
        this.carDeptName = carDeptName;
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

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getLastMile() {
        return lastMile;
    }

    public void setLastMile(String lastMile) {
        this.lastMile = lastMile;
    }

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarCollectStatusEnum() {
        return carCollectStatusEnum;
    }

    public void setCarCollectStatusEnum(String carCollectStatusEnum) {
        this.carCollectStatusEnum = carCollectStatusEnum;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<OrderCarDTO> CREATOR = new Creator<OrderCarDTO>() {
        @Override
        public OrderCarDTO createFromParcel(Parcel in) {
            return new OrderCarDTO(in);
        }

        @Override
        public OrderCarDTO[] newArray(int size) {
            return new OrderCarDTO[size];
        }
    };

    /**
     * Returns 0 because the object writes only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and null fields go through writeString and readString
     * unchanged. Any change to this sequence must be made to the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderCarId);
        parcel.writeString(orderId);
        parcel.writeString(carId);
        parcel.writeString(carNo);
        parcel.writeString(carDeptId);
        parcel.writeString(carDeptName);
        parcel.writeString(brand);
        parcel.writeString(model);
        parcel.writeString(color);
        parcel.writeString(mile);
        parcel.writeString(lastMile);
        parcel.writeString(applyOrderId);
        parcel.writeString(carImg);
        parcel.writeString(carTypeName);
        parcel.writeString(carCollectStatusEnum);
    }

}
