/*
 * Holds one order record for Android, adding the car, driver, station, amount, meter-reading,
 * review and image fields to RefuelingOrderBean, and carries it between components as a
 * Parcelable. Getters and setters only store and return values; nothing is computed or checked,
 * and amounts, times and counts stay strings. writeToParcel lets the superclass write its part
 * first and then appends this class's values in one fixed sequence. The Parcel constructor reads
 * them back in exactly that sequence after super(in). The two nested types, a car summary and a
 * station record, parcel themselves and are embedded through writeParcelable.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The superclass's values lead the parcel, so this class's reads stay aligned only while super(in)
 * consumes exactly what super.writeToParcel wrote.
 */
public class RefuelingMyOrderBean extends RefuelingOrderBean {

    /**
     * Both image lists are parcelled with writeStringList near the end of the parcel. A null list
     * comes back as null, and a non-null one comes back as a new ArrayList holding the same
     * strings.
     */
    private List<String> applyImgList;
    private List<String> finishImgList;
    /**
     * Kept as raw strings with no parsing, so their format is whatever the setter received. In the
     * parcel they follow oilId directly, not the declaration order.
     */
    private String dateCreated;
    private String lastUpdated;
    /**
     * Nested Parcelable embedded with writeParcelable between checkNote and orderEntry. It is
     * stored separately from the carId and carNo fields below, and nothing here keeps them in
     * step.
     */
    private CarBaseDTO carBaseDTO; //	汽车
    private String oilId;  //加油ID
    private String organId;    //单位ID
    private String carId;    //车辆ID
    private String carNo;    //车牌号
    private String oilNo;    //申请单号
    private String driverName;    //司机姓名
    private String driverPhone;    //司机手机
    private String oilOrganId;    //加油机构ID
    /**
     * The field has the same name as its type; in code below, a plain use of the name means the
     * field, and a class literal means the type.
     */
    private manageOilOrganDTO manageOilOrganDTO; //加油机构
    /**
     * Stored as text like every numeric value here. The bean does no arithmetic with oilFee,
     * originOilFee, discount or oilPrice and does not derive any of them from the others.
     */
    private String oilFee;    //加油费用
    private String oilNum;
    private String applyOilType;    //加油方式
    private String applyOilNum;    //申请加油升数
    private String applyCardNo;
    private String applyReason;    //加油原因
    private String checkTradeType;    //审核交易类型
    private String tradeType;    //交易类型
    private String startTime;    //申请加油时间
    private String startPoint;    //目的地
    private String selfDrive;    //是否自驾车申请
    private String arriveTime;    //到达时间
    private String oilOrganName;    //加油站
    private String oilOrganAddress;    //油站地址
    private String oilOrganPoint;    //加油坐标点
    private String note;    //加油备注
    private String cardNo;    //加油信用卡号
    private String dialImgBeforeOil;    //加油前表盘
    private String dialImgAfterOil;    //加油后表盘
    private String invoiceImg;    //发票
    private String oilPrice;    //油价
    private String currentWatch;    //当前表盘
    private String lastOilTime;    //上次加油时间
    private String checkNote;    //备注
    private String orderEntry;    //订单来源
    private String preWatch;    //表盘
    private String originOilFee;    //原价
    private String discount;    //折扣
    private String applyOilCompany;
    private String applyWatch;    //表盘
    private String applyOilOrganName;    //加油站
    private String oilReason;    //原因
    private String applyCardId;
    private String checkCardId;
    private String checkCardNo;
    /**
     * Written and read last, so it marks the current end of this class's part of the parcel.
     */
    private String oilCompany;  //油公司

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    /**
     * Leaves every field, including both lists and both nested objects, null until setters fill
     * them. The implicit super() call needs an accessible no-argument constructor in
     * RefuelingOrderBean.
     */
    public RefuelingMyOrderBean(){}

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


    /**
     * Small car record whose three strings are parcelled in declaration order. Being static, it
     * can be built and parcelled without an enclosing order.
     */
    public static final class CarBaseDTO implements Parcelable {

        private String carId;
        private String carNo;
        private String img;

        public CarBaseDTO() {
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Zero means the parcel carries no file descriptors that need special handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.carId);
            dest.writeString(this.carNo);
            dest.writeString(this.img);
        }

        /**
         * Reads carId, carNo and img in the order writeToParcel wrote them. All three are strings,
         * so a swapped read would fail silently by putting values into the wrong fields.
         */
        protected CarBaseDTO(Parcel in) {
            this.carId = in.readString();
            this.carNo = in.readString();
            this.img = in.readString();
        }

        /**
         * The parcel framework looks up this public static field when readParcelable rebuilds a
         * CarBaseDTO. newArray supplies typed arrays of the requested size.
         */
        public static final Parcelable.Creator<CarBaseDTO> CREATOR = new Parcelable.Creator<CarBaseDTO>() {
            @Override
            public CarBaseDTO createFromParcel(Parcel source) {
                return new CarBaseDTO(source);
            }

            @Override
            public CarBaseDTO[] newArray(int size) {
                return new CarBaseDTO[size];
            }
        };
    }

    /**
     * Returns the held object itself, so changes made through its setters show up in this order.
     */
    public CarBaseDTO getCarBaseDTO() {
        return carBaseDTO;
    }

    public void setCarBaseDTO(CarBaseDTO carBaseDTO) {
        this.carBaseDTO = carBaseDTO;
    }

    public String getOilId() {
        return oilId;
    }

    public void setOilId(String oilId) {
        this.oilId = oilId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /**
     * Independent of carBaseDTO.getCarId(); setting one does not update the other.
     */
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

    public String getOilNo() {
        return oilNo;
    }

    public void setOilNo(String oilNo) {
        this.oilNo = oilNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    /**
     * This returns the held station object. Its id, name, address and company are stored apart
     * from this bean's oilOrganId, oilOrganName, oilOrganAddress and oilCompany, and none of them
     * are synchronised.
     */
    public manageOilOrganDTO getManageOilOrganDTO() {
        return manageOilOrganDTO;
    }

    public void setManageOilOrganDTO(manageOilOrganDTO manageOilOrganDTO) {
        this.manageOilOrganDTO = manageOilOrganDTO;
    }

    public String getOilFee() {
        return oilFee;
    }

    public void setOilFee(String oilFee) {
        this.oilFee = oilFee;
    }

    public String getOilNum() {
        return oilNum;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public String getApplyOilType() {
        return applyOilType;
    }

    public void setApplyOilType(String applyOilType) {
        this.applyOilType = applyOilType;
    }

    public String getApplyOilFee() {
        return applyOilFee;
    }

    public void setApplyOilFee(String applyOilFee) {
        this.applyOilFee = applyOilFee;
    }

    public String getApplyOilTime() {
        return applyOilTime;
    }

    public void setApplyOilTime(String applyOilTime) {
        this.applyOilTime = applyOilTime;
    }

    /**
     * A field's position in the class body does not matter to Java. What matters is its slot in
     * the parcel: these two are written right after applyOilType.
     */
    private String applyOilFee;    //申请加油金额
    private String applyOilTime;    //申请加油时间

    public String getApplyOilNum() {
        return applyOilNum;
    }

    public void setApplyOilNum(String applyOilNum) {
        this.applyOilNum = applyOilNum;
    }

    public String getApplyCardNo() {
        return applyCardNo;
    }

    public void setApplyCardNo(String applyCardNo) {
        this.applyCardNo = applyCardNo;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getCheckTradeType() {
        return checkTradeType;
    }

    public void setCheckTradeType(String checkTradeType) {
        this.checkTradeType = checkTradeType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getSelfDrive() {
        return selfDrive;
    }

    public void setSelfDrive(String selfDrive) {
        this.selfDrive = selfDrive;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getOilOrganName() {
        return oilOrganName;
    }

    public void setOilOrganName(String oilOrganName) {
        this.oilOrganName = oilOrganName;
    }

    public String getOilOrganAddress() {
        return oilOrganAddress;
    }

    public void setOilOrganAddress(String oilOrganAddress) {
        this.oilOrganAddress = oilOrganAddress;
    }

    public String getOilOrganPoint() {
        return oilOrganPoint;
    }

    public void setOilOrganPoint(String oilOrganPoint) {
        this.oilOrganPoint = oilOrganPoint;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDialImgBeforeOil() {
        return dialImgBeforeOil;
    }

    public void setDialImgBeforeOil(String dialImgBeforeOil) {
        this.dialImgBeforeOil = dialImgBeforeOil;
    }

    public String getDialImgAfterOil() {
        return dialImgAfterOil;
    }

    public void setDialImgAfterOil(String dialImgAfterOil) {
        this.dialImgAfterOil = dialImgAfterOil;
    }

    public String getInvoiceImg() {
        return invoiceImg;
    }

    public void setInvoiceImg(String invoiceImg) {
        this.invoiceImg = invoiceImg;
    }

    public String getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public void setCurrentWatch(String currentWatch) {
        this.currentWatch = currentWatch;
    }

    public String getLastOilTime() {
        return lastOilTime;
    }

    public void setLastOilTime(String lastOilTime) {
        this.lastOilTime = lastOilTime;
    }

    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    /**
     * Returns the stored list reference, not a copy, so edits by the caller change this bean's
     * data.
     */
    public List<String> getFinishImgList() {
        return finishImgList;
    }

    public void setFinishImgList(List<String> finishImgList) {
        this.finishImgList = finishImgList;
    }

    /**
     * Same as the finish list: the caller gets the stored reference and may get null if nothing
     * was set.
     */
    public List<String> getApplyImgList() {
        return applyImgList;
    }

    public void setApplyImgList(List<String> applyImgList) {
        this.applyImgList = applyImgList;
    }

    public String getPreWatch() {
        return preWatch;
    }

    public void setPreWatch(String preWatch) {
        this.preWatch = preWatch;
    }

    public String getOriginOilFee() {
        return originOilFee;
    }

    public void setOriginOilFee(String originOilFee) {
        this.originOilFee = originOilFee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getApplyOilCompany() {
        return applyOilCompany;
    }

    public void setApplyOilCompany(String applyOilCompany) {
        this.applyOilCompany = applyOilCompany;
    }

    public String getApplyWatch() {
        return applyWatch;
    }

    public void setApplyWatch(String applyWatch) {
        this.applyWatch = applyWatch;
    }

    public String getApplyOilOrganName() {
        return applyOilOrganName;
    }

    public void setApplyOilOrganName(String applyOilOrganName) {
        this.applyOilOrganName = applyOilOrganName;
    }

    public String getOilReason() {
        return oilReason;
    }

    public void setOilReason(String oilReason) {
        this.oilReason = oilReason;
    }

    public String getApplyCardId() {
        return applyCardId;
    }

    public void setApplyCardId(String applyCardId) {
        this.applyCardId = applyCardId;
    }

    public String getCheckCardNo() {
        return checkCardNo;
    }

    public void setCheckCardNo(String checkCardNo) {
        this.checkCardNo = checkCardNo;
    }

    public String getCheckCardId() {
        return checkCardId;
    }

    public void setCheckCardId(String checkCardId) {
        this.checkCardId = checkCardId;
    }

    /**
     * The sequence of writes here is the wire format, and the Parcel constructor must mirror it
     * one to one. writeString accepts null values, and writeParcelable records a null marker for a
     * missing nested object, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes first because the Parcel constructor starts with super(in), which reads the
        // superclass's values from the front.
        super.writeToParcel(dest, flags);
        dest.writeString(this.oilId);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.organId);
        dest.writeString(this.carId);
        dest.writeString(this.carNo);
        dest.writeString(this.oilNo);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.oilOrganId);
        // writeParcelable stores the nested object's class name before its contents. The reader
        // then needs a class loader that can find that class.
        dest.writeParcelable(this.manageOilOrganDTO, flags);
        dest.writeString(this.oilFee);
        dest.writeString(this.oilNum);
        dest.writeString(this.applyOilType);
        dest.writeString(this.applyOilFee);
        dest.writeString(this.applyOilTime);
        dest.writeString(this.applyOilNum);
        dest.writeString(this.applyCardNo);
        dest.writeString(this.applyReason);
        dest.writeString(this.checkTradeType);
        dest.writeString(this.tradeType);
        dest.writeString(this.startTime);
        dest.writeString(this.startPoint);
        dest.writeString(this.selfDrive);
        dest.writeString(this.arriveTime);
        dest.writeString(this.oilOrganName);
        dest.writeString(this.oilOrganAddress);
        dest.writeString(this.oilOrganPoint);
        dest.writeString(this.note);
        dest.writeString(this.cardNo);
        dest.writeString(this.dialImgBeforeOil);
        dest.writeString(this.dialImgAfterOil);
        dest.writeString(this.invoiceImg);
        dest.writeString(this.oilPrice);
        dest.writeString(this.currentWatch);
        dest.writeString(this.lastOilTime);
        dest.writeString(this.checkNote);
        // The car summary sits here, after checkNote, even though it is declared near the top. A
        // new write must go at a matching point in the reader.
        dest.writeParcelable(this.carBaseDTO, flags);
        dest.writeString(this.orderEntry);
        dest.writeString(this.preWatch);
        dest.writeString(this.originOilFee);
        dest.writeString(this.discount);
        dest.writeString(this.applyOilCompany);
        dest.writeString(this.applyWatch);
        dest.writeString(this.applyOilOrganName);
        dest.writeString(this.oilReason);
        dest.writeString(this.applyCardId);
        dest.writeString(this.checkCardId);
        // New fields should be appended after the existing ones and read in the same order after
        // them, so that existing positions keep their meaning.
        dest.writeString(this.checkCardNo);
        // Each list is written as a count followed by its strings, with a negative count for null.
        // createStringArrayList reads it back in that shape.
        dest.writeStringList(this.applyImgList);
        dest.writeStringList(this.finishImgList);
        dest.writeString(this.oilCompany);
    }

    /**
     * Rebuilds the order from a parcel made by writeToParcel; every read below pairs with the
     * write in the same position there.
     */
    protected RefuelingMyOrderBean(Parcel in) {
        // Java requires this call first, and it consumes the superclass's leading values, so the
        // reads that follow start at oilId.
        super(in);
        this.oilId = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.organId = in.readString();
        this.carId = in.readString();
        this.carNo = in.readString();
        this.oilNo = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.oilOrganId = in.readString();
        // The class literal resolves to the nested type, not the same-named field, because a class
        // literal needs a type. Its loader lets readParcelable find the nested CREATOR, and null
        // comes back when a null was written.
        this.manageOilOrganDTO = in.readParcelable(manageOilOrganDTO.class.getClassLoader());
        this.oilFee = in.readString();
        this.oilNum = in.readString();
        this.applyOilType = in.readString();
        this.applyOilFee = in.readString();
        this.applyOilTime = in.readString();
        this.applyOilNum = in.readString();
        this.applyCardNo = in.readString();
        this.applyReason = in.readString();
        this.checkTradeType = in.readString();
        this.tradeType = in.readString();
        this.startTime = in.readString();
        this.startPoint = in.readString();
        this.selfDrive = in.readString();
        this.arriveTime = in.readString();
        this.oilOrganName = in.readString();
        this.oilOrganAddress = in.readString();
        this.oilOrganPoint = in.readString();
        this.note = in.readString();
        this.cardNo = in.readString();
        this.dialImgBeforeOil = in.readString();
        this.dialImgAfterOil = in.readString();
        this.invoiceImg = in.readString();
        this.oilPrice = in.readString();
        this.currentWatch = in.readString();
        this.lastOilTime = in.readString();
        this.checkNote = in.readString();
        // Read at the same position where writeToParcel placed the car summary, between checkNote
        // and orderEntry.
        this.carBaseDTO = in.readParcelable(CarBaseDTO.class.getClassLoader());
        this.orderEntry = in.readString();
        this.preWatch = in.readString();
        this.originOilFee = in.readString();
        this.discount = in.readString();
        this.applyOilCompany = in.readString();
        this.applyWatch = in.readString();
        this.applyOilOrganName = in.readString();
        this.oilReason = in.readString();
        this.applyCardId = in.readString();
        this.checkCardId = in.readString();
        this.checkCardNo = in.readString();
        // Returns an ArrayList, or null when the writer stored a null list.
        this.applyImgList = in.createStringArrayList();
        this.finishImgList = in.createStringArrayList();
        this.oilCompany = in.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each time an order is read back from a parcel, this creator builds the RefuelingMyOrderBean
     * that the parcel describes. Without its own CREATOR here, the lookup could find one inherited
     * from the superclass and build the wrong type, losing every field of this class.
     */
    public static final Parcelable.Creator<RefuelingMyOrderBean> CREATOR = new Parcelable.Creator<RefuelingMyOrderBean>() {
        @Override
        public RefuelingMyOrderBean createFromParcel(Parcel source) {
            return new RefuelingMyOrderBean(source);
        }

        @Override
        public RefuelingMyOrderBean[] newArray(int size) {
            return new RefuelingMyOrderBean[size];
        }
    };

    /**
     * Station record with seven strings, parcelled and read back in declaration order.
     */
    public static final class manageOilOrganDTO implements Parcelable {

        private String oilOrganId;
        private String organId;
        private String oilOrganName;
        private String oilOrganAddress;
        private String contact;
        private String contactMobile;
        private String oilCompany;

        public manageOilOrganDTO() {
        }

        public String getOilOrganId() {
            return oilOrganId;
        }

        public void setOilOrganId(String oilOrganId) {
            this.oilOrganId = oilOrganId;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getOilOrganName() {
            return oilOrganName;
        }

        public void setOilOrganName(String oilOrganName) {
            this.oilOrganName = oilOrganName;
        }

        public String getOilOrganAddress() {
            return oilOrganAddress;
        }

        public void setOilOrganAddress(String oilOrganAddress) {
            this.oilOrganAddress = oilOrganAddress;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getOilCompany() {
            return oilCompany;
        }

        public void setOilCompany(String oilCompany) {
            this.oilCompany = oilCompany;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.oilOrganId);
            dest.writeString(this.organId);
            dest.writeString(this.oilOrganName);
            dest.writeString(this.oilOrganAddress);
            dest.writeString(this.contact);
            dest.writeString(this.contactMobile);
            dest.writeString(this.oilCompany);
        }

        /**
         * Mirrors writeToParcel field by field. Adding a field means appending it at the same
         * position in both methods.
         */
        protected manageOilOrganDTO(Parcel in) {
            this.oilOrganId = in.readString();
            this.organId = in.readString();
            this.oilOrganName = in.readString();
            this.oilOrganAddress = in.readString();
            this.contact = in.readString();
            this.contactMobile = in.readString();
            this.oilCompany = in.readString();
        }

        /**
         * Found by readParcelable when the order's constructor rebuilds the embedded station.
         */
        public static final Parcelable.Creator<manageOilOrganDTO> CREATOR = new Parcelable.Creator<manageOilOrganDTO>() {
            @Override
            public manageOilOrganDTO createFromParcel(Parcel source) {
                return new manageOilOrganDTO(source);
            }

            @Override
            public manageOilOrganDTO[] newArray(int size) {
                return new manageOilOrganDTO[size];
            }
        };
    }
}
