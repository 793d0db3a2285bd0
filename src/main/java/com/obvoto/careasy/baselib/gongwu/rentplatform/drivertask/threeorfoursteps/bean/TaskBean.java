/*
 * Holds one driver task as plain string fields, a list of travellers and one nested application
 * record, and lets Android pass the whole tree between components as a Parcel. writeToParcel
 * writes the task's own fields in a fixed order, then hands the traveller list and the application
 * to their own writeToParcel methods, and the application in turn writes its list of via
 * addresses. The protected Parcel constructors read the same values back in the same order, and
 * each CREATOR is what the framework and the enclosing class call to rebuild instances. The four
 * classes share no state; the only coupling is that every writer and its matching reader must
 * agree field by field.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：任务信息（内嵌了申请，出车目的地和出行人员信息）
 *
 */

public class TaskBean implements Parcelable {

    /**
     * Kept as a plain string rather than an OrderCarStatus value, so any text, null included, is
     * stored and parcelled as is; writeString and readString both carry null through.
     */
    private String orderCarStatus;
    private String orderCarId;
    private String orderId;
    private String orderSn;
    private String carNo;
    private String startPoint;
    private String endPoint;
    /**
     * Mileage is stored as text and nothing in this class parses it, so callers must convert it
     * themselves and handle null or non-numeric values.
     */
    private String totalMile;
    private String startTime;
    private String endTime;
    /**
     * Flag-like fields such as this one and isComeBack are strings, not booleans, so their meaning
     * rests on whatever text callers compare them against.
     */
    private String isDriverConfirm;
    private String taskFlag;
    private String note;
    private String isComeBack;
    private String img;
    /**
     * May be null; writeTypedList records null as a length of -1 and createTypedArrayList turns
     * that back into null, so an empty list and a missing list stay distinct after a round trip.
     */
    private List<OrderUserBean> orderUserList;
    /**
     * Written last with writeParcelable, which also records the class name, so a null value is
     * allowed and is read back as null.
     */
    private ApplyInfoVOBean applyInfoVO;

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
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

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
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

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public String getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsComeBack() {
        return isComeBack;
    }

    public void setIsComeBack(String isComeBack) {
        this.isComeBack = isComeBack;
    }

    public List<OrderUserBean> getOrderUserList() {
        return orderUserList;
    }

    public void setOrderUserList(List<OrderUserBean> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public ApplyInfoVOBean getApplyInfoVO() {
        return applyInfoVO;
    }

    public void setApplyInfoVO(ApplyInfoVOBean applyInfoVO) {
        this.applyInfoVO = applyInfoVO;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns 0 because no field here is a file descriptor, the only special content this bit mask
     * reports; the nested classes do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the fifteen strings first, then the traveller list, then
        // the application, and the Parcel constructor must read them in exactly this sequence.
        dest.writeString(this.orderCarStatus);
        dest.writeString(this.orderCarId);
        dest.writeString(this.orderId);
        dest.writeString(this.orderSn);
        dest.writeString(this.carNo);
        dest.writeString(this.startPoint);
        dest.writeString(this.endPoint);
        dest.writeString(this.totalMile);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.isDriverConfirm);
        dest.writeString(this.taskFlag);
        dest.writeString(this.note);
        dest.writeString(this.isComeBack);
        dest.writeString(this.img);
        // Writes a count and then each traveller through its own writeToParcel, which is why
        // OrderUserBean.CREATOR is needed on the reading side.
        dest.writeTypedList(this.orderUserList);
        // flags is passed on unchanged so the nested object is written under the same flags as
        // this one.
        dest.writeParcelable(this.applyInfoVO, flags);
    }

    /**
     * Leaves every field null, for building an instance through the setters; unlike the Parcel
     * constructor it reads nothing.
     */
    public TaskBean() {
    }

    /**
     * Reads in the exact order writeToParcel wrote; swapping two readString calls would silently
     * swap two values, and moving a string past the list would make the list treat string data as
     * its count and misread everything after it.
     */
    protected TaskBean(Parcel in) {
        this.orderCarStatus = in.readString();
        this.orderCarId = in.readString();
        this.orderId = in.readString();
        this.orderSn = in.readString();
        this.carNo = in.readString();
        this.startPoint = in.readString();
        this.endPoint = in.readString();
        this.totalMile = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.isDriverConfirm = in.readString();
        this.taskFlag = in.readString();
        this.note = in.readString();
        this.isComeBack = in.readString();
        this.img = in.readString();
        // Builds each element with OrderUserBean.CREATOR; a stored count of -1 yields null rather
        // than an empty list.
        this.orderUserList = in.createTypedArrayList(OrderUserBean.CREATOR);
        // The class loader lets readParcelable resolve ApplyInfoVOBean from the class name that
        // writeParcelable stored ahead of the object's data.
        this.applyInfoVO = in.readParcelable(ApplyInfoVOBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a task from a Parcel and newArray when it needs a
     * typed array of tasks; both only delegate to the constructor or the array allocation.
     */
    public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };

    /**
     * One traveller on the task: ten string fields parcelled in declaration order, with no nested
     * objects.
     */
    public static final class OrderUserBean implements Parcelable {

        private String orderUserId;
        /**
         * Shares its name with the task's orderId field; nothing here checks that the two values
         * match.
         */
        private String orderId;
        private String userId;
        private String userRealName;
        private String userPhone;
        private String userDuty;
        private String userDeptName;
        private String userJobNo;
        /**
         * Timestamps are opaque text; no parsing, validation or ordering is done on them.
         */
        private String dateCreated;
        private String lastUpdated;

        public String getOrderUserId() {
            return orderUserId;
        }

        public void setOrderUserId(String orderUserId) {
            this.orderUserId = orderUserId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserDuty() {
            return userDuty;
        }

        public void setUserDuty(String userDuty) {
            this.userDuty = userDuty;
        }

        public String getUserDeptName() {
            return userDeptName;
        }

        public void setUserDeptName(String userDeptName) {
            this.userDeptName = userDeptName;
        }

        public String getUserJobNo() {
            return userJobNo;
        }

        public void setUserJobNo(String userJobNo) {
            this.userJobNo = userJobNo;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same ten-string sequence that the OrderUserBean(Parcel) constructor reads; a new
            // field must be added at the same position in both.
            dest.writeString(this.orderUserId);
            dest.writeString(this.orderId);
            dest.writeString(this.userId);
            dest.writeString(this.userRealName);
            dest.writeString(this.userPhone);
            dest.writeString(this.userDuty);
            dest.writeString(this.userDeptName);
            dest.writeString(this.userJobNo);
            dest.writeString(this.dateCreated);
            dest.writeString(this.lastUpdated);
        }

        public OrderUserBean() {
        }

        /**
         * Called through OrderUserBean.CREATOR from TaskBean's createTypedArrayList, once per list
         * element.
         */
        protected OrderUserBean(Parcel in) {
            this.orderUserId = in.readString();
            this.orderId = in.readString();
            this.userId = in.readString();
            this.userRealName = in.readString();
            this.userPhone = in.readString();
            this.userDuty = in.readString();
            this.userDeptName = in.readString();
            this.userJobNo = in.readString();
            this.dateCreated = in.readString();
            this.lastUpdated = in.readString();
        }

        public static final Creator<OrderUserBean> CREATOR = new Creator<OrderUserBean>() {
            @Override
            public OrderUserBean createFromParcel(Parcel source) {
                return new OrderUserBean(source);
            }

            @Override
            public OrderUserBean[] newArray(int size) {
                return new OrderUserBean[size];
            }
        };
    }

    /**
     * Application details carried inside a task; its parcel layout is four strings, one int, six
     * more strings, then a typed list of via addresses.
     */
    public static final class ApplyInfoVOBean implements Parcelable {

        private String startTime;
        private String applyUserRealName;
        private String applyUserPhone;
        private String fromOrganName;
        /**
         * Primitive int, so an unset value reads as 0 rather than null; it is parcelled with
         * writeInt, and the reader must call readInt at the same position.
         */
        private int num;
        private String times;
        private String upAddress;
        private String downAddress;
        private String reason;
        private String orderType;
        private String orderEntry;
        private List<OrderAddressBean> viaAddress;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public void setApplyUserRealName(String applyUserRealName) {
            this.applyUserRealName = applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public void setApplyUserPhone(String applyUserPhone) {
            this.applyUserPhone = applyUserPhone;
        }

        public String getFromOrganName() {
            return fromOrganName;
        }

        public void setFromOrganName(String fromOrganName) {
            this.fromOrganName = fromOrganName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getUpAddress() {
            return upAddress;
        }

        public void setUpAddress(String upAddress) {
            this.upAddress = upAddress;
        }

        public String getDownAddress() {
            return downAddress;
        }

        public void setDownAddress(String downAddress) {
            this.downAddress = downAddress;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderEntry() {
            return orderEntry;
        }

        public void setOrderEntry(String orderEntry) {
            this.orderEntry = orderEntry;
        }

        public List<OrderAddressBean> getViaAddress() {
            return viaAddress;
        }

        public void setViaAddress(List<OrderAddressBean> viaAddress) {
            this.viaAddress = viaAddress;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.startTime);
            dest.writeString(this.applyUserRealName);
            dest.writeString(this.applyUserPhone);
            dest.writeString(this.fromOrganName);
            // Fifth value written and read fifth with readInt; for example num 3 travels as the
            // int 3 between fromOrganName and times.
            dest.writeInt(this.num);
            dest.writeString(this.times);
            dest.writeString(this.upAddress);
            dest.writeString(this.downAddress);
            dest.writeString(this.reason);
            dest.writeString(this.orderType);
            dest.writeString(this.orderEntry);
            // Via addresses go last; a null list stays null and each element is written by
            // OrderAddressBean.writeToParcel.
            dest.writeTypedList(this.viaAddress);
        }

        public ApplyInfoVOBean() {
        }

        protected ApplyInfoVOBean(Parcel in) {
            this.startTime = in.readString();
            this.applyUserRealName = in.readString();
            this.applyUserPhone = in.readString();
            this.fromOrganName = in.readString();
            this.num = in.readInt();
            this.times = in.readString();
            this.upAddress = in.readString();
            this.downAddress = in.readString();
            this.reason = in.readString();
            this.orderType = in.readString();
            this.orderEntry = in.readString();
            // Mirrors the writeTypedList call in writeToParcel, creating each element with
            // OrderAddressBean.CREATOR.
            this.viaAddress = in.createTypedArrayList(OrderAddressBean.CREATOR);
        }

        public static final Creator<ApplyInfoVOBean> CREATOR = new Creator<ApplyInfoVOBean>() {
            @Override
            public ApplyInfoVOBean createFromParcel(Parcel source) {
                return new ApplyInfoVOBean(source);
            }

            @Override
            public ApplyInfoVOBean[] newArray(int size) {
                return new ApplyInfoVOBean[size];
            }
        };
    }

    /**
     * One address record in the via list: six strings parcelled in declaration order.
     */
    public static final class OrderAddressBean implements Parcelable {

        private String orderAddressId;
        private String orderId;
        private String address;
        private String type;
        /**
         * Longitude and latitude are kept as strings, so the parcel round trip returns exactly the
         * text that was set, but callers must parse them before doing any arithmetic.
         */
        private String lng;
        private String lat;

        public String getOrderAddressId() {
            return orderAddressId;
        }

        public void setOrderAddressId(String orderAddressId) {
            this.orderAddressId = orderAddressId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these six strings back in the same order.
            dest.writeString(this.orderAddressId);
            dest.writeString(this.orderId);
            dest.writeString(this.address);
            dest.writeString(this.type);
            dest.writeString(this.lng);
            dest.writeString(this.lat);
        }

        public OrderAddressBean() {
        }

        protected OrderAddressBean(Parcel in) {
            this.orderAddressId = in.readString();
            this.orderId = in.readString();
            this.address = in.readString();
            this.type = in.readString();
            this.lng = in.readString();
            this.lat = in.readString();
        }

        /**
         * Used by ApplyInfoVOBean's createTypedArrayList to rebuild each via address.
         */
        public static final Creator<OrderAddressBean> CREATOR = new Creator<OrderAddressBean>() {
            @Override
            public OrderAddressBean createFromParcel(Parcel source) {
                return new OrderAddressBean(source);
            }

            @Override
            public OrderAddressBean[] newArray(int size) {
                return new OrderAddressBean[size];
            }
        };
    }

}
