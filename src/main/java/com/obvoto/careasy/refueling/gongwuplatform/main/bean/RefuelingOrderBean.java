/*
 * Holds one refuelling order as strings for the driver, fuel, station, route and payment, plus a
 * nested OrderCarDTO and a Baidu PoiInfo, and moves it between screens as an Android Parcelable.
 * writeToParcel puts every field into the parcel in one fixed sequence, and the Parcel constructor
 * reads them back in that same sequence when CREATOR rebuilds the object. Coordinates, amounts and
 * flags stay strings, so callers parse them before use.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Parent of RefuelingMyOrderBean, written from its callers: the order fields that the lists and the
 * execute-task screen read through the subclass. They are parcelled first; the subclass appends its
 * own after these.
 */
public class RefuelingOrderBean implements Parcelable {

    /**
     * The parcel carries no field names, only values in sequence; the fields are written and read
     * in the order declared here, so a new field must go into both writeToParcel and the Parcel
     * constructor at the same position.
     */
    private String applyOrderId;
    private String sn;
    private String status;
    private String taskId;
    private String applyTime;
    private String companyKey;
    private String dateEnd;
    private String driverUserId;
    private String driverRealName;
    private String dirverUserPhone;
    private String isExternalDriver;
    private String isHistory;
    /**
     * isSelfDrive, like isExternalDriver and isHistory, is text rather than a boolean; compare it
     * as a string after a null check.
     */
    private String isSelfDrive;
    private String oilAmount;
    private String oilCardId;
    private String oilCardNo;
    private String oilStationId;
    private String oilStationName;
    private String oilStationAddress;
    private String oilTime;
    private String oilType;
    private String oilVolume;
    private String payType;
    private String possessOrganId;
    private String possessOrganName;
    private String startAddress;
    /**
     * Latitudes and longitudes are strings here; parse them before building map points, and expect
     * null when they were never set.
     */
    private String startLatitude;
    private String startLongitude;
    private String arriveAddress;
    private String arriveLatitude;
    private String arriveLongitude;
    private OrderCarDTO orderCarVO;
    /**
     * PoiInfo comes from the Baidu map SDK and is parcelled as a nested Parcelable, which
     * writeParcelable only accepts because that class implements Parcelable itself.
     */
    private PoiInfo poiInfo;

    /**
     * The no-arg constructor leaves every field null; callers fill it through the setters.
     */
    public RefuelingOrderBean() {
    }

    /**
     * Protected so a subclass can call super(in) first and then read its own values. Each
     * readString must line up with its writeString: if writeToParcel gained a field after sn but
     * this constructor did not, status would receive that field's value, every later string would
     * shift by one, and the readParcelable calls at the end would start on a string, corrupting or
     * failing the read.
     */
    protected RefuelingOrderBean(Parcel in) {
        // A null written by writeString comes back as null here, so an unset field stays unset
        // after the round trip.
        this.applyOrderId = in.readString();
        this.sn = in.readString();
        this.status = in.readString();
        this.taskId = in.readString();
        this.applyTime = in.readString();
        this.companyKey = in.readString();
        this.dateEnd = in.readString();
        this.driverUserId = in.readString();
        this.driverRealName = in.readString();
        this.dirverUserPhone = in.readString();
        this.isExternalDriver = in.readString();
        this.isHistory = in.readString();
        this.isSelfDrive = in.readString();
        this.oilAmount = in.readString();
        this.oilCardId = in.readString();
        this.oilCardNo = in.readString();
        this.oilStationId = in.readString();
        this.oilStationName = in.readString();
        this.oilStationAddress = in.readString();
        this.oilTime = in.readString();
        this.oilType = in.readString();
        this.oilVolume = in.readString();
        this.payType = in.readString();
        this.possessOrganId = in.readString();
        this.possessOrganName = in.readString();
        this.startAddress = in.readString();
        this.startLatitude = in.readString();
        this.startLongitude = in.readString();
        this.arriveAddress = in.readString();
        this.arriveLatitude = in.readString();
        this.arriveLongitude = in.readString();
        // The class loader lets readParcelable find OrderCarDTO; a null written by writeParcelable
        // comes back as null, so an order without a car round-trips.
        this.orderCarVO = in.readParcelable(OrderCarDTO.class.getClassLoader());
        // PoiInfo is read last, matching its last place in writeToParcel.
        this.poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
    }

    /**
     * Writes the fields in the exact sequence the Parcel constructor reads them, and passes the
     * flags on unchanged to both nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyOrderId);
        dest.writeString(this.sn);
        dest.writeString(this.status);
        dest.writeString(this.taskId);
        dest.writeString(this.applyTime);
        dest.writeString(this.companyKey);
        dest.writeString(this.dateEnd);
        dest.writeString(this.driverUserId);
        dest.writeString(this.driverRealName);
        dest.writeString(this.dirverUserPhone);
        dest.writeString(this.isExternalDriver);
        dest.writeString(this.isHistory);
        dest.writeString(this.isSelfDrive);
        dest.writeString(this.oilAmount);
        dest.writeString(this.oilCardId);
        dest.writeString(this.oilCardNo);
        dest.writeString(this.oilStationId);
        dest.writeString(this.oilStationName);
        dest.writeString(this.oilStationAddress);
        dest.writeString(this.oilTime);
        dest.writeString(this.oilType);
        dest.writeString(this.oilVolume);
        dest.writeString(this.payType);
        dest.writeString(this.possessOrganId);
        dest.writeString(this.possessOrganName);
        dest.writeString(this.startAddress);
        dest.writeString(this.startLatitude);
        dest.writeString(this.startLongitude);
        dest.writeString(this.arriveAddress);
        dest.writeString(this.arriveLatitude);
        dest.writeString(this.arriveLongitude);
        // writeParcelable also writes the class name, which readParcelable uses with the given
        // class loader to pick the matching creator.
        dest.writeParcelable(this.orderCarVO, flags);
        dest.writeParcelable(this.poiInfo, flags);
    }

    /**
     * Returns 0 because no field here is a file descriptor, the only special content this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getApplyOrderId() {
        return applyOrderId;
    }

    public void setApplyOrderId(String applyOrderId) {
        this.applyOrderId = applyOrderId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getDriverRealName() {
        return driverRealName;
    }

    public void setDriverRealName(String driverRealName) {
        this.driverRealName = driverRealName;
    }

    public String getDirverUserPhone() {
        return dirverUserPhone;
    }

    public void setDirverUserPhone(String dirverUserPhone) {
        this.dirverUserPhone = dirverUserPhone;
    }

    public String getIsExternalDriver() {
        return isExternalDriver;
    }

    public void setIsExternalDriver(String isExternalDriver) {
        this.isExternalDriver = isExternalDriver;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getIsSelfDrive() {
        return isSelfDrive;
    }

    public void setIsSelfDrive(String isSelfDrive) {
        this.isSelfDrive = isSelfDrive;
    }

    public String getOilAmount() {
        return oilAmount;
    }

    public void setOilAmount(String oilAmount) {
        this.oilAmount = oilAmount;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOilCardNo() {
        return oilCardNo;
    }

    public void setOilCardNo(String oilCardNo) {
        this.oilCardNo = oilCardNo;
    }

    public String getOilStationId() {
        return oilStationId;
    }

    public void setOilStationId(String oilStationId) {
        this.oilStationId = oilStationId;
    }

    public String getOilStationName() {
        return oilStationName;
    }

    public void setOilStationName(String oilStationName) {
        this.oilStationName = oilStationName;
    }

    public String getOilStationAddress() {
        return oilStationAddress;
    }

    public void setOilStationAddress(String oilStationAddress) {
        this.oilStationAddress = oilStationAddress;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public void setOilVolume(String oilVolume) {
        this.oilVolume = oilVolume;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPossessOrganId() {
        return possessOrganId;
    }

    public void setPossessOrganId(String possessOrganId) {
        this.possessOrganId = possessOrganId;
    }

    public String getPossessOrganName() {
        return possessOrganName;
    }

    public void setPossessOrganName(String possessOrganName) {
        this.possessOrganName = possessOrganName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getArriveAddress() {
        return arriveAddress;
    }

    public void setArriveAddress(String arriveAddress) {
        this.arriveAddress = arriveAddress;
    }

    public String getArriveLatitude() {
        return arriveLatitude;
    }

    public void setArriveLatitude(String arriveLatitude) {
        this.arriveLatitude = arriveLatitude;
    }

    public String getArriveLongitude() {
        return arriveLongitude;
    }

    public void setArriveLongitude(String arriveLongitude) {
        this.arriveLongitude = arriveLongitude;
    }

    public OrderCarDTO getOrderCarVO() {
        return orderCarVO;
    }

    public void setOrderCarVO(OrderCarDTO orderCarVO) {
        this.orderCarVO = orderCarVO;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    /**
     * The system looks up this CREATOR to unmarshal the bean; it always builds a plain
     * RefuelingOrderBean, never the subclass, so a subclass instance needs a creator of its own to
     * come back as itself.
     */
    public static final Creator<RefuelingOrderBean> CREATOR = new Creator<RefuelingOrderBean>() {
        @Override
        public RefuelingOrderBean createFromParcel(Parcel source) {
            return new RefuelingOrderBean(source);
        }

        @Override
        public RefuelingOrderBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new RefuelingOrderBean[size];
        }
    };
}
