/*
 * Holds a task record: order and car identifiers, route points, times, mileage, text flags and
 * notes, plus a list of OrderUserBean entries, an ApplyInfoVOBean and a SwitchMapBean. All four
 * classes implement Parcelable: writeToParcel writes a fixed sequence of fields into a Parcel,
 * nesting the inner objects inside the outer one, and the matching protected Parcel constructor,
 * reached through the static CREATOR, reads them back. Because a parcel stores values by position
 * only, each constructor must read in the same order and with the same kinds of calls that its
 * writeToParcel uses.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Parcelable so a task can travel in an Intent or Bundle; the framework looks up the
 * static CREATOR field to rebuild it on the receiving side.
 */
public class DriverTaskBean implements Parcelable {

    private String applyDeptName;
    private String orderCarStatus;
    private String deploySign;
    private String orderCarId;
    private String orderId;
    private String orderSn;
    private String carNo;
    private String startPoint;
    private String endPoint;
    /**
     * Distance kept as text; nothing here parses it, so any numeric use needs a conversion by the
     * caller.
     */
    private String totalMile;
    /**
     * Times are plain strings with no format enforced here; ApplyInfoVOBean keeps its own separate
     * startTime and endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * Like taskFlag and isComeBack, this flag is held as text rather than a boolean, so its
     * meaning depends on the string values supplied with the data.
     */
    private String isDriverConfirm;
    private String taskFlag;
    private String note;
    private String isComeBack;
    /**
     * Parcelled as a typed list, so every element must be an OrderUserBean; it is rebuilt through
     * OrderUserBean.CREATOR.
     */
    private List<OrderUserBean> orderUserList;
    /**
     * Nested Parcelable written and read as a whole object inside this bean's parcel.
     */
    private ApplyInfoVOBean applyInfoVO;
    private String img;
    private String applyNote;
    private String productType;
    /**
     * Nested Parcelable holding one string setting; parcelled between applyInfoVO and img.
     */
    private SwitchMapBean switchMap;
    public String getProductType() {
        return productType;
    }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    public SwitchMapBean getSwitchMap() {
        return switchMap;
    }
    public void setSwitchMap(SwitchMapBean switchMap) {
        this.switchMap = switchMap;
    }
    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }
    /**
     * Leaves every field null; values are filled through the setters, while the Parcel constructor
     * is the path used when unparcelling.
     */
    public DriverTaskBean() {
    }

    /**
     * Rebuilds a task from a parcel written by writeToParcel. Parcel data carries no field names,
     * so each read must match the write at the same position; swapping two reads would silently
     * put values in the wrong fields, and a mismatch in a nested object would misalign every read
     * after it.
     */
    protected DriverTaskBean(Parcel in) {
        applyDeptName = in.readString();
        orderCarStatus = in.readString();
        deploySign = in.readString();
        orderCarId = in.readString();
        orderId = in.readString();
        orderSn = in.readString();
        carNo = in.readString();
        startPoint = in.readString();
        endPoint = in.readString();
        totalMile = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isDriverConfirm = in.readString();
        taskFlag = in.readString();
        note = in.readString();
        isComeBack = in.readString();
        // Pairs with writeTypedList: each element is rebuilt by OrderUserBean.CREATOR into a new
        // list.
        orderUserList = in.createTypedArrayList(OrderUserBean.CREATOR);
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored; using each nested class's own loader lets it find ApplyInfoVOBean here and
        // SwitchMapBean on the next line.
        applyInfoVO = in.readParcelable(ApplyInfoVOBean.class.getClassLoader());
        switchMap = in.readParcelable(SwitchMapBean.class.getClassLoader());
        // img and applyNote come after the two nested objects because writeToParcel writes them in
        // that position.
        img = in.readString();
        applyNote = in.readString();
    }



    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller also change this
     * task's data.
     */
    public List<OrderUserBean> getOrderUserList() {
        return orderUserList;
    }

    public void setOrderUserList(List<OrderUserBean> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public String getIsComeBack() {
        return isComeBack;
    }

    public void setIsComeBack(String isComeBack) {
        this.isComeBack = isComeBack;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getApplyNote() {
        return applyNote;
    }

    public void setApplyNote(String applyNote) {
        this.applyNote = applyNote;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects; the nested
     * classes return 0 for the same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyDeptName);
        dest.writeString(orderCarStatus);
        dest.writeString(deploySign);
        dest.writeString(orderCarId);
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(carNo);
        dest.writeString(startPoint);
        dest.writeString(endPoint);
        dest.writeString(totalMile);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(isDriverConfirm);
        dest.writeString(taskFlag);
        dest.writeString(note);
        dest.writeString(isComeBack);
        // writeTypedList writes each element through OrderUserBean's own writeToParcel without
        // recording its class name, which is why the reader has to be given OrderUserBean.CREATOR.
        dest.writeTypedList(orderUserList);
        // flags are passed through so the nested objects are written under the same parcelling
        // mode as this task.
        dest.writeParcelable(applyInfoVO, flags);
        dest.writeParcelable(switchMap, flags);
        dest.writeString(img);
        dest.writeString(applyNote);
    }
    /**
     * Framework entry point: createFromParcel delegates to the Parcel constructor, and newArray
     * gives a typed array of the requested size with every slot null.
     */
    public static final Creator<DriverTaskBean> CREATOR = new Creator<DriverTaskBean>() {
        @Override
        public DriverTaskBean createFromParcel(Parcel in) {
            return new DriverTaskBean(in);
        }

        @Override
        public DriverTaskBean[] newArray(int size) {
            return new DriverTaskBean[size];
        }
    };

    /**
     * Nested Parcelable holding a second set of times, contact text, addresses, an int count and a
     * list of via addresses.
     */
    public static class ApplyInfoVOBean implements Parcelable {

        private String startTime;
        private String endTime;
        private String applyUserRealName;
        private String applyUserPhone;
        private String fromOrganName;
        /**
         * The only primitive field in this class; it defaults to 0 when unset and is parcelled
         * with writeInt and readInt.
         */
        private int num;
        private String times;
        private String upAddress;
        private String downAddress;
        private String reason;
        private String orderType;
        private String orderEntry;
        /**
         * Shared by two accessor pairs, getViaAddress/setViaAddress and
         * getViaOrderAddressDTOList/setViaOrderAddressDTOList, so a list set through either is
         * returned by both.
         */
        private List<OrderAddressBean> viaAddress;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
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

        /**
         * Same field as getViaAddress under another name; both return the stored list reference.
         */
        public List<OrderAddressBean> getViaOrderAddressDTOList() {
            return viaAddress;
        }

        public void setViaOrderAddressDTOList(List<OrderAddressBean> viaAddress) {
            this.viaAddress = viaAddress;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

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

        /**
         * Empty constructor leaving num at 0 and every other field null.
         */
        public ApplyInfoVOBean() {
        }

        public static final Creator<ApplyInfoVOBean> CREATOR = new Creator<ApplyInfoVOBean>() {
            @Override
            public ApplyInfoVOBean createFromParcel(Parcel in) {
                return new ApplyInfoVOBean(in);
            }

            @Override
            public ApplyInfoVOBean[] newArray(int size) {
                return new ApplyInfoVOBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(applyUserRealName);
            dest.writeString(applyUserPhone);
            dest.writeString(fromOrganName);
            dest.writeInt(num);
            dest.writeString(times);
            dest.writeString(upAddress);
            dest.writeString(downAddress);
            dest.writeString(reason);
            dest.writeString(orderType);
            dest.writeString(orderEntry);
            // writeList writes each element through Parcel's generic value writing, so every
            // OrderAddressBean must be a type Parcel can write; the reader supplies
            // OrderAddressBean's class loader to rebuild them.
            dest.writeList(viaAddress);
        }



        /**
         * Reads values back in writeToParcel's order; num is read with readInt at the sixth
         * position, matching the writeInt there.
         */
        protected ApplyInfoVOBean(Parcel in) {
            startTime = in.readString();
            endTime = in.readString();
            applyUserRealName = in.readString();
            applyUserPhone = in.readString();
            fromOrganName = in.readString();
            num = in.readInt();
            times = in.readString();
            upAddress = in.readString();
            downAddress = in.readString();
            reason = in.readString();
            orderType = in.readString();
            orderEntry = in.readString();
            // The list is created before reading because readList adds into an existing list
            // rather than returning one, so after this constructor viaAddress refers to a list
            // object rather than null.
            viaAddress = new ArrayList<OrderAddressBean>();
            in.readList(viaAddress, OrderAddressBean.class.getClassLoader());
        }
    }

    /**
     * Final nested Parcelable of ten string fields, written and read in the order they are
     * declared.
     */
    public static final class OrderUserBean implements  Parcelable{

        private String orderUserId;
        private String orderId;
        private String userId;
        private String userRealName;
        private String userPhone;
        private String userDuty;
        private String userDeptName;
        private String userJobNo;
        private String dateCreated;
        private String lastUpdated;

        /**
         * Reads the ten strings in the exact order writeToParcel writes them; reordering either
         * side would shift values into the wrong fields.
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

        /**
         * Empty constructor; all ten fields start null.
         */
        public OrderUserBean() {
        }

        /**
         * Used by createTypedArrayList in DriverTaskBean's Parcel constructor to rebuild each list
         * element.
         */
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
    }
    /**
     * Nested Parcelable holding one string, hiddenDriverTaskPath, which it parcels alone with
     * writeString and readString.
     */
    public static class SwitchMapBean implements Parcelable {
        public String getHiddenDriverTaskPath() {
            return hiddenDriverTaskPath;
        }
        public void setHiddenDriverTaskPath(String hiddenDriverTaskPath) {
            this.hiddenDriverTaskPath = hiddenDriverTaskPath;
        }
        private String hiddenDriverTaskPath;
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hiddenDriverTaskPath);
        }
        public SwitchMapBean() {
        }
        protected SwitchMapBean(Parcel in) {
            hiddenDriverTaskPath = in.readString();
        }
        /**
         * Lets DriverTaskBean's readParcelable call rebuild this object once the class is
         * resolved.
         */
        public static final Creator<SwitchMapBean> CREATOR = new Creator<SwitchMapBean>() {
            @Override
            public SwitchMapBean createFromParcel(Parcel in) {
                return new SwitchMapBean(in);
            }
            @Override
            public SwitchMapBean[] newArray(int size) {
                return new SwitchMapBean[size];
            }
        };
    }
}
