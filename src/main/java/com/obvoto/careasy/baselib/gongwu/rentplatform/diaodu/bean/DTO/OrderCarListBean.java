/*
 * Holds one car entry of an order and moves it across Android Parcels. Almost all of its values
 * are Strings: fees, times, addresses, people and status flags. It also carries a nested
 * OrderBaseDTO, a list of OrderCarFeeListBean and a local isSelected boolean. writeToParcel and
 * the protected Parcel constructor share one hand-kept field order that differs from the
 * declaration order, so the two must always be edited together. CREATOR rebuilds instances through
 * that constructor. The nested objects travel through their own Parcelable code, and neither of
 * them writes any data.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderCarListBean implements Parcelable {

    /**
     * Fee values such as this one, runFee, stopFee and washCarFee are kept as text. Nothing here
     * parses or totals them, so any number conversion, and its failure on empty or malformed text,
     * happens in callers.
     */
    private String addOilFee;
    private String billingId;
    private String carId;
    private String carNo;
    private String carTypeName;
    /**
     * Time values such as this one, startTime and endTime are Strings, and no format is checked or
     * parsed here.
     */
    private String confirmReturnTime;
    private String dateCreated;
    private String discount;
    private String dispatchUserId;
    private String dispatchUserRealName;
    private String driverUserId;
    private String driverUserPhone;
    private String driverUserRealName;
    private String endAddress;
    private String endPoint;
    private String endTime;
    private String endWatch;
    private String hours;
    /**
     * isRepair is read and written alphabetically, between isHandWatch and isUserConfirm, not at
     * its declared position.
     */
    private String isRepair;
    private String ladderPrice;
    private String lastUpdated;
    private String nightFee;
    private String note;
    /**
     * Nested Parcelable. writeParcelable records its class name before its data, and
     * readParcelable resolves that name with OrderBaseDTO's class loader. Because OrderBaseDTO
     * parcels no fields, only whether this was null survives a round trip.
     */
    private OrderBaseDTO orderBaseDTO;
    private String orderCarFee;
    /**
     * A typed list of data-less beans. writeTypedList and createTypedArrayList keep a null list
     * null and keep the size of a non-null list: a list of three entries comes back as three
     * fresh, empty beans.
     */
    private List<OrderCarFeeListBean> orderCarFeeList;
    private String orderCarId;
    private String orderId;
    private String organId;
    private String otherFee;
    private String otherFeeNote;
    private String printNum;
    private String roadFee;
    private String runFee;
    private String startAddress;
    private String startPoint;
    private String startTime;
    private String startWatch;
    private String stopFee;
    private String totalMile;
    private String washCarFee;
    /**
     * Local selection state, false by default. Unlike the String flags it is a real boolean, and
     * it is parceled as the very last value. true writes 1 and false writes 0, and on reading any
     * nonzero byte counts as true.
     */
    private boolean isSelected = false;
    /**
     * isDriverConfirm and isUserConfirm are declared here but parceled in alphabetical position,
     * right after hours, together with isHandWatch and isRepair.
     */
    private String isDriverConfirm;
    private String isUserConfirm;
    /**
     * Declared last among these flags, but parceled right after orderCarId and before orderId.
     */
    private String orderCarStatus;
    /**
     * isTimeOut and isOvertime are parceled after washCarFee, just before the isSelected byte.
     */
    private String isTimeOut;
    private String isOvertime;
    /**
     * Declared after isOvertime, but parceled between isDriverConfirm and isRepair, not next to
     * isTimeOut.
     */
    private String isHandWatch;

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(String addOilFee) {
        this.addOilFee = addOilFee;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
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

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public void setConfirmReturnTime(String confirmReturnTime) {
        this.confirmReturnTime = confirmReturnTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndWatch() {
        return endWatch;
    }

    public void setEndWatch(String endWatch) {
        this.endWatch = endWatch;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getIsHandWatch() {
        return isHandWatch;
    }

    public void setIsHandWatch(String isHandWatch) {
        this.isHandWatch = isHandWatch;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(String isRepair) {
        this.isRepair = isRepair;
    }

    public String getLadderPrice() {
        return ladderPrice;
    }

    public void setLadderPrice(String ladderPrice) {
        this.ladderPrice = ladderPrice;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * After unparceling this returns a new OrderBaseDTO built by its CREATOR, not the instance
     * originally set.
     */
    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean. After
     * unparceling it is a new ArrayList created by createTypedArrayList.
     */
    public List<OrderCarFeeListBean> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    public void setOrderCarFeeList(List<OrderCarFeeListBean> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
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

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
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

    public String getPrintNum() {
        return printNum;
    }

    public void setPrintNum(String printNum) {
        this.printNum = printNum;
    }

    public String getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(String roadFee) {
        this.roadFee = roadFee;
    }

    public String getRunFee() {
        return runFee;
    }

    public void setRunFee(String runFee) {
        this.runFee = runFee;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartWatch() {
        return startWatch;
    }

    public void setStartWatch(String startWatch) {
        this.startWatch = startWatch;
    }

    public String getStopFee() {
        return stopFee;
    }

    public void setStopFee(String stopFee) {
        this.stopFee = stopFee;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(String washCarFee) {
        this.washCarFee = washCarFee;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this in-memory object. A copy that was already parceled keeps the value it had
     * when writeToParcel ran.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    /**
     * Needed because the Parcel constructor removes the implicit no-arg constructor. Leaves every
     * field null except isSelected, which starts false.
     */
    public OrderCarListBean() {
    }

    /**
     * Reads 48 values covering every field: 45 Strings, the nested OrderBaseDTO, the fee list and
     * the selection byte. They come in exactly the order writeToParcel produced them. If a write
     * were added before washCarFee with no matching read, washCarFee would receive the new value,
     * isTimeOut would receive washCarFee's, and so on down the line. The final readByte would then
     * consume String data instead of the flag.
     */
    protected OrderCarListBean(Parcel in) {
        this.addOilFee = in.readString();
        this.billingId = in.readString();
        this.carId = in.readString();
        this.carNo = in.readString();
        this.carTypeName = in.readString();
        this.confirmReturnTime = in.readString();
        this.dateCreated = in.readString();
        this.discount = in.readString();
        this.dispatchUserId = in.readString();
        this.dispatchUserRealName = in.readString();
        this.driverUserId = in.readString();
        this.driverUserPhone = in.readString();
        this.driverUserRealName = in.readString();
        this.endAddress = in.readString();
        this.endPoint = in.readString();
        this.endTime = in.readString();
        this.endWatch = in.readString();
        this.hours = in.readString();
        this.isDriverConfirm = in.readString();
        this.isHandWatch = in.readString();
        this.isRepair = in.readString();
        this.isUserConfirm = in.readString();
        this.ladderPrice = in.readString();
        this.lastUpdated = in.readString();
        this.nightFee = in.readString();
        this.note = in.readString();
        // Expects the class name or null marker written by writeParcelable, and returns null when
        // null was written.
        this.orderBaseDTO = in.readParcelable(OrderBaseDTO.class.getClassLoader());
        this.orderCarFee = in.readString();
        // Consumes the size and per-entry markers written by writeTypedList. Each non-null entry
        // is rebuilt through OrderCarFeeListBean.CREATOR, and a list written as null reads back as
        // null.
        this.orderCarFeeList = in.createTypedArrayList(OrderCarFeeListBean.CREATOR);
        this.orderCarId = in.readString();
        this.orderCarStatus = in.readString();
        this.orderId = in.readString();
        this.organId = in.readString();
        this.otherFee = in.readString();
        this.otherFeeNote = in.readString();
        this.printNum = in.readString();
        this.roadFee = in.readString();
        this.runFee = in.readString();
        this.startAddress = in.readString();
        this.startPoint = in.readString();
        this.startTime = in.readString();
        this.startWatch = in.readString();
        this.stopFee = in.readString();
        this.totalMile = in.readString();
        this.washCarFee = in.readString();
        this.isTimeOut = in.readString();
        this.isOvertime = in.readString();
        // Must stay last, matching the final writeByte in writeToParcel.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling. It delegates to the Parcel
     * constructor, so that constructor's read order is the one that matters.
     */
    public static final Creator<OrderCarListBean> CREATOR = new Creator<OrderCarListBean>() {
        @Override
        public OrderCarListBean createFromParcel(Parcel in) {
            return new OrderCarListBean(in);
        }

        @Override
        public OrderCarListBean[] newArray(int size) {
            // Returns an array of nulls, which the caller fills.
            return new OrderCarListBean[size];
        }
    };

    /**
     * Returns 0 because neither this class nor its nested objects hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, not in declaration order. flags is
     * forwarded only to the nested OrderBaseDTO; the Strings, the typed list and the byte do not
     * use it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addOilFee);
        dest.writeString(this.billingId);
        dest.writeString(this.carId);
        dest.writeString(this.carNo);
        dest.writeString(this.carTypeName);
        dest.writeString(this.confirmReturnTime);
        dest.writeString(this.dateCreated);
        dest.writeString(this.discount);
        dest.writeString(this.dispatchUserId);
        dest.writeString(this.dispatchUserRealName);
        dest.writeString(this.driverUserId);
        dest.writeString(this.driverUserPhone);
        dest.writeString(this.driverUserRealName);
        dest.writeString(this.endAddress);
        dest.writeString(this.endPoint);
        dest.writeString(this.endTime);
        dest.writeString(this.endWatch);
        dest.writeString(this.hours);
        dest.writeString(this.isDriverConfirm);
        dest.writeString(this.isHandWatch);
        dest.writeString(this.isRepair);
        dest.writeString(this.isUserConfirm);
        dest.writeString(this.ladderPrice);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.nightFee);
        dest.writeString(this.note);
        // Writes the class name followed by the object's own (empty) data, or a null marker.
        // readParcelable relies on that layout.
        dest.writeParcelable(this.orderBaseDTO, flags);
        dest.writeString(this.orderCarFee);
        // Writes the list size, or -1 for a null list, then a presence marker per entry. Each
        // non-null entry then writes nothing of its own.
        dest.writeTypedList(this.orderCarFeeList);
        dest.writeString(this.orderCarId);
        dest.writeString(this.orderCarStatus);
        dest.writeString(this.orderId);
        dest.writeString(this.organId);
        dest.writeString(this.otherFee);
        dest.writeString(this.otherFeeNote);
        dest.writeString(this.printNum);
        dest.writeString(this.roadFee);
        dest.writeString(this.runFee);
        dest.writeString(this.startAddress);
        dest.writeString(this.startPoint);
        dest.writeString(this.startTime);
        dest.writeString(this.startWatch);
        dest.writeString(this.stopFee);
        dest.writeString(this.totalMile);
        dest.writeString(this.washCarFee);
        dest.writeString(this.isTimeOut);
        dest.writeString(this.isOvertime);
        // The last value in the parcel. A reader that expects one more String at this point would
        // misread it.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }
}
