/*
 * Carries one car assignment record for an order (vehicle, driver, dispatcher, route, odometer
 * readings, times, confirmation flags and itemised fees) between Android components as a
 * Parcelable. Nearly every field is a String with a plain getter and setter, so no parsing,
 * validation or arithmetic happens here, and hours is the one Integer. writeToParcel and the
 * protected Parcel constructor walk the fields in one identical order, and CREATOR hands each
 * parcel to that constructor, so the three must change together. Fields start as null, except
 * hours, which starts at 0 only on the no-argument path.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalOrderPaicheBean implements Parcelable {


    /**
     * Identifiers are kept as opaque strings; nothing here checks their format or that orderId and
     * carId agree with other records.
     */
    private String orderCarId;

    private String orderId;

    private String carId;

    private String carNo;

    private String driverUserId;

    private String driverUserRealName;

    private String driverUserPhone;

    private String dispatchUserId;

    private String dispatchUserRealName;

    private String dispatchUserPhone;

    private String startAddress;

    private String endAddress;

    private String startPoint;

    private String endPoint;

    /**
     * startWatch, endWatch and totalMile are independent strings; the class never derives one from
     * the others, so whoever sets them must keep them consistent.
     */
    private String startWatch;

    private String endWatch;

    private String totalMile;

    private String orderCarFee;

    /**
     * Times are strings in whatever format the setter was given; no date parsing and no ordering
     * check between startTime, endTime and confirmReturnTime is done here.
     */
    private String startTime;

    private String endTime;

    private String confirmReturnTime;

    /**
     * The is-prefixed flags are Strings, not booleans, so any text or null can be stored and
     * callers decide which values count as true.
     */
    private String isDriverConfirm;

    private String isUserConfirm;

    private String isHandWatch;

    private String organId;

    /**
     * Set to 0 only for objects built with the no-argument constructor; the Parcel constructor
     * replaces it with whatever was written, which can be null, and setHours accepts null too.
     */
    private Integer hours = 0;

    /**
     * Fee fields are text; the class neither sums them nor relates them to orderCarFee.
     */
    private String runFee;

    private String roadFee;

    private String stopFee;

    private String addOilFee;

    private String washCarFee;

    private String nightFee;

    private String otherFee;

    private String otherFeeNote;

    private String note;

    private String carColor;

    private String driverUserAvatarUrl;

    private String carBrand;

    private String carModel;

    private String driverUserScore;

    private String carTypeName;

    private String carImg;

    private String receivePeople;

    private String orderCarServiceStatus;

    /**
     * Leaves every String null and hours at 0, for callers that fill the object through setters.
     */
    public PersonalOrderPaicheBean() {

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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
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

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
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

    public String getStartWatch() {
        return startWatch;
    }

    public void setStartWatch(String startWatch) {
        this.startWatch = startWatch;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public void setEndWatch(String endWatch) {
        this.endWatch = endWatch;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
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

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public void setConfirmReturnTime(String confirmReturnTime) {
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

    public String getIsHandWatch() {
        return isHandWatch;
    }

    public void setIsHandWatch(String isHandWatch) {
        this.isHandWatch = isHandWatch;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /**
     * Returns the boxed value, so unboxing it into an int throws NullPointerException when hours
     * is null.
     */
    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }

    public String getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(String roadFee) {
        this.roadFee = roadFee;
    }

    public String getStopFee() {
        return stopFee;
    }

    public void setStopFee(String stopFee) {
        this.stopFee = stopFee;
    }

    public String getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    public String getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        this.washCarFee = washCarFee;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getOtherFeeNote() {
        return otherFeeNote;
    }

    public void setOtherFeeNote(String otherFeeNote) {
        this.otherFeeNote = otherFeeNote;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getDriverUserAvatarUrl() {
        return driverUserAvatarUrl;
    }

    public void setDriverUserAvatarUrl(String driverUserAvatarUrl) {
        this.driverUserAvatarUrl = driverUserAvatarUrl;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getDriverUserScore() {
        return driverUserScore;
    }

    public void setDriverUserScore(String driverUserScore) {
        this.driverUserScore = driverUserScore;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public String getOrderCarServiceStatus() {
        return orderCarServiceStatus;
    }

    public void setOrderCarServiceStatus(String orderCarServiceStatus) {
        this.orderCarServiceStatus = orderCarServiceStatus;
    }


    /**
     * Returns 0 because the fields are only Strings and an Integer, none of which is a file
     * descriptor needing the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 44 fields in declaration order and does not consult flags. A parcel holds no
     * field names, so the Parcel constructor must read them in exactly this order with the
     * matching read method; one slip shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderCarId);
        dest.writeString(this.orderId);
        dest.writeString(this.carId);
        dest.writeString(this.carNo);
        dest.writeString(this.driverUserId);
        dest.writeString(this.driverUserRealName);
        dest.writeString(this.driverUserPhone);
        dest.writeString(this.dispatchUserId);
        dest.writeString(this.dispatchUserRealName);
        dest.writeString(this.dispatchUserPhone);
        dest.writeString(this.startAddress);
        dest.writeString(this.endAddress);
        dest.writeString(this.startPoint);
        dest.writeString(this.endPoint);
        dest.writeString(this.startWatch);
        dest.writeString(this.endWatch);
        dest.writeString(this.totalMile);
        dest.writeString(this.orderCarFee);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.confirmReturnTime);
        dest.writeString(this.isDriverConfirm);
        dest.writeString(this.isUserConfirm);
        dest.writeString(this.isHandWatch);
        dest.writeString(this.organId);
        // writeValue stores a type tag along with the value and so keeps a null hours intact,
        // whereas writeInt would need a non-null value to unbox.
        dest.writeValue(this.hours);
        dest.writeString(this.runFee);
        dest.writeString(this.roadFee);
        dest.writeString(this.stopFee);
        dest.writeString(this.addOilFee);
        dest.writeString(this.washCarFee);
        dest.writeString(this.nightFee);
        dest.writeString(this.otherFee);
        dest.writeString(this.otherFeeNote);
        dest.writeString(this.note);
        dest.writeString(this.carColor);
        dest.writeString(this.driverUserAvatarUrl);
        dest.writeString(this.carBrand);
        dest.writeString(this.carModel);
        dest.writeString(this.driverUserScore);
        dest.writeString(this.carTypeName);
        dest.writeString(this.carImg);
        dest.writeString(this.receivePeople);
        dest.writeString(this.orderCarServiceStatus);
    }

    /**
     * Mirror of writeToParcel: each read consumes the next value in the parcel, so the sequence
     * here is the wire format. It is reached through CREATOR and, being protected, cannot be
     * called directly from outside the package or subclasses.
     */
    protected PersonalOrderPaicheBean(Parcel in) {
        this.orderCarId = in.readString();
        this.orderId = in.readString();
        this.carId = in.readString();
        this.carNo = in.readString();
        this.driverUserId = in.readString();
        this.driverUserRealName = in.readString();
        this.driverUserPhone = in.readString();
        this.dispatchUserId = in.readString();
        this.dispatchUserRealName = in.readString();
        this.dispatchUserPhone = in.readString();
        this.startAddress = in.readString();
        this.endAddress = in.readString();
        this.startPoint = in.readString();
        this.endPoint = in.readString();
        this.startWatch = in.readString();
        this.endWatch = in.readString();
        this.totalMile = in.readString();
        this.orderCarFee = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.confirmReturnTime = in.readString();
        this.isDriverConfirm = in.readString();
        this.isUserConfirm = in.readString();
        this.isHandWatch = in.readString();
        this.organId = in.readString();
        // readValue returns an Object, so the cast restores the Integer; a null written by
        // writeValue comes back as null rather than 0.
        this.hours = (Integer) in.readValue(Integer.class.getClassLoader());
        this.runFee = in.readString();
        this.roadFee = in.readString();
        this.stopFee = in.readString();
        this.addOilFee = in.readString();
        this.washCarFee = in.readString();
        this.nightFee = in.readString();
        this.otherFee = in.readString();
        this.otherFeeNote = in.readString();
        this.note = in.readString();
        this.carColor = in.readString();
        this.driverUserAvatarUrl = in.readString();
        this.carBrand = in.readString();
        this.carModel = in.readString();
        this.driverUserScore = in.readString();
        this.carTypeName = in.readString();
        this.carImg = in.readString();
        this.receivePeople = in.readString();
        this.orderCarServiceStatus = in.readString();
    }




    /**
     * Parcelable requires a public static field named exactly CREATOR, which Android looks up by
     * name to rebuild objects, so renaming it breaks unparcelling.
     */
    public final static Creator<PersonalOrderPaicheBean> CREATOR = new Creator<PersonalOrderPaicheBean>() {
        @Override
        public PersonalOrderPaicheBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new PersonalOrderPaicheBean(source);
        }

        @Override
        public PersonalOrderPaicheBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null until filled.
            return new PersonalOrderPaicheBean[size];
        }
    };
}
