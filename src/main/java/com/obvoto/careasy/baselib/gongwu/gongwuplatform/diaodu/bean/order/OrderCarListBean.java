/*
 * Parcelable record of one car on an order, with plain getters and setters over 41 fields. There
 * are 38 Strings for ids, names, addresses, points, watch readings, mileage, status, times,
 * confirmations, fee amounts and notes, plus a nested OrderBaseDTO, a List of fee strings and the
 * isSelected boolean. Android rebuilds it through CREATOR, which calls the Parcel constructor, and
 * that constructor reads back what writeToParcel wrote, field by field in the same order. Numbers
 * and flags are all held as text, so no parsing, totals or checks happen here.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderCarListBean implements Parcelable {

    private String orderCarId;
    private String orderId;
    private String carId;
    private String carNo;
    private String driverUserId;
    private String driverUserRealName;
    private String dispatchUserId;
    private String dispatchUserRealName;
    private String startAddress;
    private String endAddress;
    private String startPoint;
    private String endPoint;
    private String startWatch;
    private String endWatch;
    private String totalMile;
    /**
     * Kept separately from the per-category fee fields below. Nothing in this class sums runFee,
     * roadFee, stopFee and the others into orderCarFee, or checks that they agree.
     */
    private String orderCarFee;
    private String orderCarStatus;
    /**
     * May be null: writeParcelable writes a null marker and readParcelable returns null for it. A
     * non-null value round-trips as a fresh OrderBaseDTO, which has no fields of its own.
     */
    private OrderBaseDTO orderBaseDTO;
    private String startTime;
    private String endTime;
    private String confirmReturnTime;
    /**
     * These confirmation and watch flags are Strings, so unset values read as null; the only true
     * boolean in this class is isSelected.
     */
    private String isDriverConfirm;
    private String isUserConfirmId;
    private String isHandWatch;
    private String organId;
    private String dateCreated;
    private String lastUpdated;
    private String isRepair;
    private String hours;
    private String runFee;
    private String roadFee;
    private String stopFee;
    private String addOilFee;
    private String washCarFee;
    private String nightFee;
    private String otherFee;
    private String otherFeeNote;
    private String note;
    private String driverUserPhone;
    /**
     * Written with writeStringList and read with createStringArrayList. After a round trip it is
     * therefore an ArrayList, whatever List type was set, and a null list comes back as null.
     */
    private List<String> orderCarFeeList;
    //选中标志
    private boolean isSelected = false;

    /**
     * Must read in the exact order writeToParcel writes: 17 strings, the nested OrderBaseDTO, 21
     * more strings, the string list, then one byte. Reading orderBaseDTO one line earlier, for
     * example, would treat the orderCarStatus string data as the parcelable header and misalign
     * every field after it.
     */
    protected OrderCarListBean(Parcel in) {
        orderCarId = in.readString();
        orderId = in.readString();
        carId = in.readString();
        carNo = in.readString();
        driverUserId = in.readString();
        driverUserRealName = in.readString();
        dispatchUserId = in.readString();
        dispatchUserRealName = in.readString();
        startAddress = in.readString();
        endAddress = in.readString();
        startPoint = in.readString();
        endPoint = in.readString();
        startWatch = in.readString();
        endWatch = in.readString();
        totalMile = in.readString();
        orderCarFee = in.readString();
        orderCarStatus = in.readString();
        // The class loader of OrderBaseDTO is passed so the nested object's CREATOR can be
        // resolved.
        orderBaseDTO = in.readParcelable(OrderBaseDTO.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        confirmReturnTime = in.readString();
        isDriverConfirm = in.readString();
        isUserConfirmId = in.readString();
        isHandWatch = in.readString();
        organId = in.readString();
        dateCreated = in.readString();
        lastUpdated = in.readString();
        isRepair = in.readString();
        hours = in.readString();
        runFee = in.readString();
        roadFee = in.readString();
        stopFee = in.readString();
        addOilFee = in.readString();
        washCarFee = in.readString();
        nightFee = in.readString();
        otherFee = in.readString();
        otherFeeNote = in.readString();
        note = in.readString();
        driverUserPhone = in.readString();
        orderCarFeeList = in.createStringArrayList();
        // Any non-zero byte reads back as true, and zero reads back as false; writeToParcel only
        // ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    /**
     * Leaves every reference field null and isSelected false.
     */
    public OrderCarListBean() {
    }

    /**
     * Android finds this static field by name; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OrderCarListBean> CREATOR = new Creator<OrderCarListBean>() {
        @Override
        public OrderCarListBean createFromParcel(Parcel in) {
            return new OrderCarListBean(in);
        }

        @Override
        public OrderCarListBean[] newArray(int size) {
            return new OrderCarListBean[size];
        }
    };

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

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    /**
     * Stores the given object by reference, so later changes to it are visible through this bean.
     */
    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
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

    public String getIsUserConfirmId() {
        return isUserConfirmId;
    }

    public void setIsUserConfirmId(String isUserConfirmId) {
        this.isUserConfirmId = isUserConfirmId;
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

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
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

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    /**
     * Returns the stored list itself, so changes made through it modify this bean's list.
     */
    public List<String> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    public void setOrderCarFeeList(List<String> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
    }

    /**
     * isSelected is parceled along with the data fields, so the selection state survives a pass
     * through a Parcel.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field, including the nested OrderBaseDTO, holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout. Adding a field means one write here and
        // one read at the same position in the Parcel constructor, since all the strings look
        // alike and a shift raises no error.
        dest.writeString(orderCarId);
        dest.writeString(orderId);
        dest.writeString(carId);
        dest.writeString(carNo);
        dest.writeString(driverUserId);
        dest.writeString(driverUserRealName);
        dest.writeString(dispatchUserId);
        dest.writeString(dispatchUserRealName);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeString(startPoint);
        dest.writeString(endPoint);
        dest.writeString(startWatch);
        dest.writeString(endWatch);
        dest.writeString(totalMile);
        dest.writeString(orderCarFee);
        dest.writeString(orderCarStatus);
        // flags is passed on to the nested writeToParcel, which in OrderBaseDTO writes nothing and
        // ignores it.
        dest.writeParcelable(orderBaseDTO, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(confirmReturnTime);
        dest.writeString(isDriverConfirm);
        dest.writeString(isUserConfirmId);
        dest.writeString(isHandWatch);
        dest.writeString(organId);
        dest.writeString(dateCreated);
        dest.writeString(lastUpdated);
        dest.writeString(isRepair);
        dest.writeString(hours);
        dest.writeString(runFee);
        dest.writeString(roadFee);
        dest.writeString(stopFee);
        dest.writeString(addOilFee);
        dest.writeString(washCarFee);
        dest.writeString(nightFee);
        dest.writeString(otherFee);
        dest.writeString(otherFeeNote);
        dest.writeString(note);
        dest.writeString(driverUserPhone);
        // Handles a null list by writing a marker that createStringArrayList turns back into null.
        dest.writeStringList(orderCarFeeList);
        // Encodes the boolean as 1 for true and 0 for false, matching the != 0 test in the Parcel
        // constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
