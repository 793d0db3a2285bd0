/*
 * Holds one car entry of an order (car and driver details, dispatcher, addresses, odometer
 * readings, times, status flags and a fee breakdown) so it can be passed between Android
 * components as a Parcelable or by Java serialization. The Parcel constructor, reached through
 * CREATOR, and writeToParcel must handle the same fields in the same order with matching read and
 * write calls. That order differs from the order in which the fields are declared. The nested
 * order and car objects, and each BigDecimal fee, travel inside the parcel through
 * writeSerializable. The accessors store and return references without checks.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.baselib.base.baseadapter.bean.order.CarBaseDTO;
import com.obvoto.careasy.baselib.base.baseadapter.bean.order.OrderCarFeeBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单中车辆列表bean
 */

public class OrderCarBean implements Parcelable, Serializable {
    /**
     * carImg and receivePeople are declared first but are the last two values in the parcel, so
     * their position in the field list says nothing about their place in the stream.
     */
    private String carImg;//车辆图片
    private String receivePeople;
    private String applyUserConfirmExceptional;
    //取车地点 和 送车地点
    private String startAddress;
    private String endAddress;


    /**
     * The fee amounts start at zero, so a bean made with the no-arg constructor reports 0 rather
     * than null. After unparceling they hold whatever was written, which can be null if a setter
     * stored null.
     */
    private BigDecimal runFee = new BigDecimal(0);//行驶费
    private BigDecimal roadFee = new BigDecimal(0);//过路费
    private BigDecimal stopFee = new BigDecimal(0);//停车费
    private BigDecimal addOilFee = new BigDecimal(0);//加油费
    private BigDecimal washCarFee = new BigDecimal(0);//洗车费
    private BigDecimal nightFee = new BigDecimal(0);//夜间费
    private BigDecimal otherFee = new BigDecimal(0);//其他费
    /**
     * Starts as an empty list. The Parcel constructor always builds a fresh list, so an unparceled
     * bean never shares the list object of the bean that was written.
     */
    private List<OrderCarFeeBean> orderCarFeeList = new ArrayList<>();

    private String deploySign;
    private String billPriceType;//计费类型
    private String driverUserAvatarUrl;
    private String driverUserScore;
    private String carColor;
    private String carBrand;
    private String carModel;

    private String orderCarId;
    private String orderId;
    private String carId;
    private String carNo;//车牌号
    private String driverUserId;
    private String driverUserRealName;//司机姓名
    private String dispatchUserId;
    private String dispatchUserRealName;
    private String startPoint;//出车地址
    private String endPoint;//收车地址
    /**
     * startWatch, endWatch and totalMile are kept as text, and this class does no arithmetic
     * between them; any mileage sum is done elsewhere.
     */
    private String startWatch;//开始里程
    private String endWatch;//结束里程
    private String totalMile;//用车里程
    private String orderCarFee;//费用
    private String orderCarStatus;

    /**
     * Both nested objects are written with writeSerializable, which only accepts Serializable
     * values, so their whole object graph is serialized into the parcel rather than flattened
     * field by field.
     */
    private OrderBaseBean orderBaseDTO;
    private CarBaseDTO carBaseDTO;
    private String startTime;
    private String endTime;
    private String confirmReturnTime;
    /**
     * Kept as a String, unlike the boolean flags below. Two accessor pairs read and write this one
     * field: isDriverConfirm()/setDriverConfirm and getIsDriverConfirm/setIsDriverConfirm.
     */
    private String isDriverConfirm;//主动还车
    /**
     * The three boolean flags, this one, isHandWatch and isRepair, are each parceled as a single
     * byte, 1 for true and 0 for false.
     */
    private boolean isUserConfirm;//后台确认还车
    private boolean isHandWatch;//是否手动填写了水表
    /**
     * Boxed so it can be null. It goes through writeValue/readValue, which record the null case,
     * so a missing print count stays null after a round trip instead of turning into 0.
     */
    private Integer printNum;//打印次数
    private String organId;
    private String dateCreated;
    private String lastUpdated;
    private boolean isRepair;//是否送修
    private String hours;//用车时长

    private String driverAuthId;//驾驶证副本
    private String driverOrganId;//驾驶证副本所属机构

    private String driverUserPhone;
    private String note;
    private String otherFeeNote;

    /**
     * isOvertime, isOvertimeReminded and isTimeOut are free-form strings; the class does not
     * interpret or convert them.
     */
    private String isOvertime;
    private String isOvertimeReminded;
    private String isTimeOut;

    public String getApplyUserConfirmExceptional() {
        return applyUserConfirmExceptional;
    }

    public void setApplyUserConfirmExceptional(String applyUserConfirmExceptional) {
        this.applyUserConfirmExceptional = applyUserConfirmExceptional;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    /**
     * Leaves every String and both nested objects null, the fees at zero, the fee list empty and
     * the boolean flags false.
     */
    public OrderCarBean() {
    }

    /**
     * Rebuilds a bean from a parcel by reading values in exactly the order writeToParcel wrote
     * them. Parcel values carry no names, so a read that is moved, added or dropped without the
     * same change to writeToParcel shifts every later value into the wrong field, or fails with a
     * cast error when a type no longer lines up.
     */
    protected OrderCarBean(Parcel in) {
        deploySign = in.readString();
        billPriceType = in.readString();
        applyUserConfirmExceptional = in.readString();
        driverUserAvatarUrl = in.readString();
        driverUserScore = in.readString();
        carColor = in.readString();
        carBrand = in.readString();
        carModel = in.readString();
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
        // readSerializable returns a plain Serializable, and the cast restores the declared type.
        // A null that was written comes back as null.
        orderBaseDTO = (OrderBaseBean) in.readSerializable();
        carBaseDTO = (CarBaseDTO) in.readSerializable();
        startTime = in.readString();
        endTime = in.readString();
        confirmReturnTime = in.readString();
        isDriverConfirm = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isUserConfirm = in.readByte() != 0;
        isHandWatch = in.readByte() != 0;
        // Uses the Integer class loader to resolve the boxed value that writeValue tagged. A
        // written null returns null, so the cast is safe for that case.
        printNum = (Integer)in.readValue(Integer.class.getClassLoader());
        organId = in.readString();
        dateCreated = in.readString();
        lastUpdated = in.readString();
        isRepair = in.readByte() != 0;
        hours = in.readString();
        // These reads replace the zero defaults from the field initialisers with the values that
        // were written. Their order must match the writeSerializable calls for the seven fees.
        runFee = (BigDecimal) in.readSerializable();
        roadFee = (BigDecimal) in.readSerializable();
        stopFee = (BigDecimal) in.readSerializable();
        addOilFee = (BigDecimal) in.readSerializable();
        washCarFee = (BigDecimal) in.readSerializable();
        nightFee = (BigDecimal) in.readSerializable();
        otherFee = (BigDecimal) in.readSerializable();
        otherFeeNote = in.readString();
        note = in.readString();
        driverUserPhone = in.readString();
        // readList appends to the list it is given, so the list is recreated first; this keeps it
        // from holding anything other than the parceled entries.
        orderCarFeeList = new ArrayList<>();
        // The class loader passed here is used to rebuild each OrderCarFeeBean element that
        // writeList stored.
        in.readList(orderCarFeeList,OrderCarFeeBean.class.getClassLoader());
        driverAuthId = in.readString();
        driverOrganId = in.readString();
        isOvertime = in.readString();
        isOvertimeReminded = in.readString();
        isTimeOut = in.readString();
        carImg = in.readString();
        receivePeople = in.readString();
    }

    /**
     * Android finds this factory by the exact name CREATOR when it unparcels the type, so the
     * field must stay public, static and named this way. newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Creator<OrderCarBean> CREATOR = new Creator<OrderCarBean>() {
        @Override
        public OrderCarBean createFromParcel(Parcel in) {
            return new OrderCarBean(in);
        }

        @Override
        public OrderCarBean[] newArray(int size) {
            return new OrderCarBean[size];
        }
    };

    public String getIsOvertime() {
        return isOvertime;
    }

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getIsOvertimeReminded() {
        return isOvertimeReminded;
    }

    public void setIsOvertimeReminded(String isOvertimeReminded) {
        this.isOvertimeReminded = isOvertimeReminded;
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

    public String getDriverUserAvatarUrl() {
        return driverUserAvatarUrl;
    }

    public void setDriverUserAvatarUrl(String driverUserAvatarUrl) {
        this.driverUserAvatarUrl = driverUserAvatarUrl;
    }

    public String getDriverUserScore() {
        return driverUserScore;
    }

    public void setDriverUserScore(String driverUserScore) {
        this.driverUserScore = driverUserScore;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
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

    public CarBaseDTO getCarBaseDTO() {
        return carBaseDTO;
    }

    public void setCarBaseDTO(CarBaseDTO carBaseDTO) {
        this.carBaseDTO = carBaseDTO;
    }


    /**
     * Returns the isDriverConfirm String despite its boolean-style name. It reads the same field
     * as getIsDriverConfirm.
     */
    public String isDriverConfirm() {
        return isDriverConfirm;
    }

    /**
     * Writes the same field as setIsDriverConfirm, so whichever setter runs last wins.
     */
    public void setDriverConfirm(String driverConfirm) {
        isDriverConfirm = driverConfirm;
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

    public OrderBaseBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseBean orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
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

    /**
     * The boolean getters use a get prefix (getIsUserConfirm, getIsHandWatch, getIsRepair), so
     * their names line up with the field names that start with is.
     */
    public boolean getIsUserConfirm() {
        return isUserConfirm;
    }

    public void setIsUserConfirm(boolean isUserConfirm) {
        this.isUserConfirm = isUserConfirm;
    }

    public boolean getIsHandWatch() {
        return isHandWatch;
    }

    public void setIsHandWatch(boolean isHandWatch) {
        this.isHandWatch = isHandWatch;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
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

    public BigDecimal getRoadFee() {
        return roadFee;
    }

    public void setRoadFee(BigDecimal roadFee) {
        this.roadFee = roadFee;
    }

    public BigDecimal getStopFee() {
        return stopFee;
    }

    public void setStopFee(BigDecimal stopFee) {
        this.stopFee = stopFee;
    }

    public BigDecimal getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(BigDecimal otherFee) {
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

    public BigDecimal getRunFee() {
        return runFee;
    }

    public void setRunFee(BigDecimal runFee) {
        this.runFee = runFee;
    }

    /**
     * Returns the list the bean holds, not a copy, so a caller that adds or removes entries
     * changes this bean and what it will parcel next.
     */
    public List<OrderCarFeeBean> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    /**
     * Stores the reference it is given. Later changes to the caller's list show up here, and a
     * null replaces the empty default.
     */
    public void setOrderCarFeeList(List<OrderCarFeeBean> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
    }

    public BigDecimal getAddOilFee() {
        return addOilFee;
    }

    public void setAddOilFee(BigDecimal addOilFee) {
        this.addOilFee = addOilFee;
    }

    public BigDecimal getWashCarFee() {
        return washCarFee;
    }

    public void setWashCarFee(BigDecimal washCarFee) {
        this.washCarFee = washCarFee;
    }

    public BigDecimal getNightFee() {
        return nightFee;
    }

    public void setNightFee(BigDecimal nightFee) {
        this.nightFee = nightFee;
    }

    public boolean getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(boolean isRepair) {
        this.isRepair = isRepair;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public void setDriverUserPhone(String driverUserPhone) {
        this.driverUserPhone = driverUserPhone;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDriverAuthId() {
        return driverAuthId;
    }

    public void setDriverAuthId(String driverAuthId) {
        this.driverAuthId = driverAuthId;
    }

    public String getDriverOrganId() {
        return driverOrganId;
    }

    public void setDriverOrganId(String driverOrganId) {
        this.driverOrganId = driverOrganId;
    }

    /**
     * Returns 0 because nothing in this bean writes file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; flags is not used. Any
     * new field must be added here and in that constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deploySign);
        dest.writeString(billPriceType);
        dest.writeString(applyUserConfirmExceptional);
        dest.writeString(driverUserAvatarUrl);
        dest.writeString(driverUserScore);
        dest.writeString(carColor);
        dest.writeString(carBrand);
        dest.writeString(carModel);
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
        // Writes the whole nested object graph with Java serialization inside the parcel. This is
        // slower and larger than plain values, but needs no Parcelable support from those classes.
        dest.writeSerializable(orderBaseDTO);
        dest.writeSerializable(carBaseDTO);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(confirmReturnTime);
        dest.writeString(isDriverConfirm);
        // Each boolean becomes one byte, 1 or 0, which the constructor reads back with a nonzero
        // test.
        dest.writeByte((byte) (isUserConfirm ? 1 : 0));
        dest.writeByte((byte) (isHandWatch ? 1 : 0));
        // writeValue tags the value with its type, which lets a null printNum be told apart from a
        // number when it is read back.
        dest.writeValue(printNum);
        dest.writeString(organId);
        dest.writeString(dateCreated);
        dest.writeString(lastUpdated);
        dest.writeByte((byte) (isRepair ? 1 : 0));
        dest.writeString(hours);
        // BigDecimal is Serializable, so each fee keeps its full precision and scale across the
        // parcel. For example, 12.50 comes back as 12.50, not 12.5.
        dest.writeSerializable(runFee);
        dest.writeSerializable(roadFee);
        dest.writeSerializable(stopFee);
        dest.writeSerializable(addOilFee);
        dest.writeSerializable(washCarFee);
        dest.writeSerializable(nightFee);
        dest.writeSerializable(otherFee);
        dest.writeString(otherFeeNote);
        dest.writeString(note);
        dest.writeString(driverUserPhone);
        // writeList stores the list size and then each element with a type tag. A null list cannot
        // be told apart from an empty one after it is read back into the fresh list.
        dest.writeList(orderCarFeeList);
        dest.writeString(driverAuthId);
        dest.writeString(driverOrganId);
        dest.writeString(isOvertime);
        dest.writeString(isOvertimeReminded);
        dest.writeString(isTimeOut);
        // These two are written last to match the end of the Parcel constructor. New fields can be
        // appended after them as long as the constructor reads them in the same place.
        dest.writeString(carImg);
        dest.writeString(receivePeople);
    }
}
