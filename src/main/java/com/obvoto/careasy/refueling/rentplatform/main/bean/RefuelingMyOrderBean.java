/*
 * Carries one refueling order record, covering application, review and completion details, as a
 * mutable bean of mostly string values behind plain getters and setters. It nests a station
 * entity, a vehicle entity and a Baidu map PoiInfo, all Parcelable. writeToParcel flattens the
 * outer fields in one fixed sequence and hands the three nested objects to writeParcelable. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence.
 * The nested classes repeat this pattern, so a field added to any write must be read at the
 * matching position, or every later value lands in the wrong field.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class RefuelingMyOrderBean implements Parcelable{
    /**
     * Fees, quantities, prices, discounts and times are all held as strings, so any arithmetic or
     * ordering on them needs parsing first; an unset field stays null.
     */
    private String applyReason;
    private String note;
    private String driverPhone;
    private String oilOrganAddress;
    private String arriveTime;
    private String oilOrganName;
    private String oilTime;
    private String status;
    private String oilFee;
    private String oilNum;
    private String orderEntry;
    private String lastOilTime;
    private String organId;
    /**
     * Location points such as startPoint and oilOrganPoint are stored as strings, not as
     * coordinate objects, so their format is whatever the setter was given.
     */
    private String startPoint;
    private String applyOilOrganName;
    private String cardNo;
    private String driverName;
    private String applyOilFee;
    private String oilType;
    private String startAddress;
    private String applyOilCompany;
    private String lastUpdated;
    private String oilCardId;
    private String tradeType;
    private String applyOilType;
    private String dateCreated;
    private String currentWatch;
    private String applyOilTime;
    //加油记录主键
    private String oilId;
    private String addUserId;
    private String carNo;
    private String oilNo;
    private String oilOrganId;
    /**
     * The field shares its identifier with the nested type manageOilOrganDTO; in expressions the
     * name means this field, while in type positions and class literals, as in the Parcel
     * constructor, it means the nested class.
     */
    private manageOilOrganDTO manageOilOrganDTO;
    //车辆信息
    private CarBaseDTO carBaseDTO;
    private String oilPrice;
    private String startTime;
    private String selfDrive;
    private String oilOrganPoint;
    /**
     * Dial and invoice images are single strings each, while the apply and finish images are held
     * as lists.
     */
    private String dialImgBeforeOil;
    private String dialImgAfterOil;
    private String invoiceImg;
    private String checkNote;
    private String preWatch;
    private String oilCompany;
    private List<String> finishImgList;
    private List<String> applyImgList;
    private String carId;
    private String originOilFee;
    private String discount;
    private String applyWatch;
    private String oilReason;
    private String applyCardNo;
    private String checkTradeType;
    private String applyOilNum;
    private String checkCardNo;
    private String checkCardId;
    private String applyCardId;
    /**
     * Baidu map point of interest; it is the first value written to and read from the parcel,
     * ahead of every string.
     */
    private PoiInfo poiInfo;

    /**
     * Order-level station company, kept apart from the oilCompany inside manageOilOrganDTO; this
     * getter does not consult the nested object.
     */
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
     * Leaves every field null; an instance built this way is filled only through the setters,
     * unlike the Parcel constructor, which fills fields in one pass.
     */
    public RefuelingMyOrderBean() {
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

    /**
     * Returns the same PoiInfo instance held in the field, so changes a caller makes to it are
     * seen by this bean too.
     */
    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public CarBaseDTO getCarBaseDTO() {
        return carBaseDTO;
    }

    /**
     * The parameter type is qualified with the outer class name but names the same nested
     * CarBaseDTO that the field uses.
     */
    public void setCarBaseDTO(RefuelingMyOrderBean.CarBaseDTO carBaseDTO) {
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

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    /**
     * Returns only the top-level carId; CarBaseDTO holds its own carId and carNo, and no setter
     * here copies values between the two, so they can differ.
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

    /**
     * Independent of the oilOrganId and organId held in manageOilOrganDTO; setting one does not
     * change the other.
     */
    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    /**
     * Returns the nested station object, which may be null when none was set or when a null was
     * written to the parcel.
     */
    public RefuelingMyOrderBean.manageOilOrganDTO getManageOilOrganDTO() {
        return manageOilOrganDTO;
    }

    public void setManageOilOrganDTO(RefuelingMyOrderBean.manageOilOrganDTO manageOilOrganDTO) {
        this.manageOilOrganDTO = manageOilOrganDTO;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    /**
     * oilFee sits alongside applyOilFee and originOilFee; each has its own field and getter, and
     * none is derived from another here.
     */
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

    /**
     * Order-level station name; the nested station object has its own oilOrganName and
     * oilOrganAddress, which this getter never reads.
     */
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

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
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

    /**
     * Status is a free string; nothing in this class restricts it to a set of values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits to the result change this bean.
     */
    public List<String> getFinishImgList() {
        return finishImgList;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes the caller makes to that
     * list appear here.
     */
    public void setFinishImgList(List<String> finishImgList) {
        this.finishImgList = finishImgList;
    }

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

    /**
     * Returned as stored; no getter here applies discount to originOilFee or any other fee.
     */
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
     * Returning 0 declares that the flattened contents carry no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in an order unrelated to their declaration order; the Parcel constructor
     * depends on this exact sequence, so any reordering, insertion or removal here must be
     * mirrored there. writeString stores null as a marker, so unset strings come back as null
     * rather than empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents, or a null marker
        // when poiInfo is null, and passes flags on to the nested write.
        dest.writeParcelable(this.poiInfo, flags);
        dest.writeString(this.oilId);
        dest.writeString(this.dateCreated);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.organId);
        dest.writeString(this.addUserId);
        dest.writeString(this.carId);
        dest.writeString(this.carNo);
        dest.writeString(this.oilNo);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.oilOrganId);
        // The station object is written between oilOrganId and oilTime; its own writeToParcel
        // emits its seven strings inline at this point.
        dest.writeParcelable(this.manageOilOrganDTO, flags);
        dest.writeString(this.oilTime);
        dest.writeString(this.oilType);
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
        dest.writeString(this.startAddress);
        dest.writeString(this.startPoint);
        dest.writeString(this.selfDrive);
        dest.writeString(this.arriveTime);
        dest.writeString(this.oilOrganName);
        dest.writeString(this.oilOrganAddress);
        dest.writeString(this.oilOrganPoint);
        dest.writeString(this.note);
        dest.writeString(this.cardNo);
        dest.writeString(this.oilCardId);
        dest.writeString(this.dialImgBeforeOil);
        dest.writeString(this.dialImgAfterOil);
        dest.writeString(this.invoiceImg);
        dest.writeString(this.oilPrice);
        dest.writeString(this.currentWatch);
        dest.writeString(this.lastOilTime);
        dest.writeString(this.status);
        dest.writeString(this.checkNote);
        // The vehicle object sits after checkNote and before orderEntry, and the constructor reads
        // it at that same point.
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
        // The last two values go out as checkCardId then checkCardNo, the reverse of their
        // declaration order, and the constructor reads them in that same reversed order.
        dest.writeString(this.checkCardId);
        dest.writeString(this.checkCardNo);
    }

    /**
     * Rebuilds a bean from a parcel produced by writeToParcel, reading each value at the position
     * it was written; reading one value too many or too few shifts every later field. Being
     * protected, it is reached from other packages only through CREATOR.
     */
    protected RefuelingMyOrderBean(Parcel in) {
        // Each readParcelable is given the class loader of the expected type so that the class
        // named in the stream by writeParcelable can be loaded.
        this.poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
        this.oilId = in.readString();
        this.dateCreated = in.readString();
        this.lastUpdated = in.readString();
        this.organId = in.readString();
        this.addUserId = in.readString();
        this.carId = in.readString();
        this.carNo = in.readString();
        this.oilNo = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.oilOrganId = in.readString();
        // The class literal here names the nested type, not the field of the same name, so the
        // loader is the nested class's loader.
        this.manageOilOrganDTO = in.readParcelable(manageOilOrganDTO.class.getClassLoader());
        this.oilTime = in.readString();
        this.oilType = in.readString();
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
        this.startAddress = in.readString();
        this.startPoint = in.readString();
        this.selfDrive = in.readString();
        this.arriveTime = in.readString();
        this.oilOrganName = in.readString();
        this.oilOrganAddress = in.readString();
        this.oilOrganPoint = in.readString();
        this.note = in.readString();
        this.cardNo = in.readString();
        this.oilCardId = in.readString();
        this.dialImgBeforeOil = in.readString();
        this.dialImgAfterOil = in.readString();
        this.invoiceImg = in.readString();
        this.oilPrice = in.readString();
        this.currentWatch = in.readString();
        this.lastOilTime = in.readString();
        this.status = in.readString();
        this.checkNote = in.readString();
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
        // Last read in the sequence; nothing follows checkCardNo, so a value appended to
        // writeToParcel must be read after this line.
        this.checkCardNo = in.readString();
    }

    /**
     * Android unparcels through this public static CREATOR field; it must keep that exact name and
     * type, because the framework locates it by reflection when readParcelable or a Bundle
     * rebuilds the bean.
     */
    public static final Creator<RefuelingMyOrderBean> CREATOR = new Creator<RefuelingMyOrderBean>() {
        @Override
        public RefuelingMyOrderBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which performs the whole read sequence.
            return new RefuelingMyOrderBean(in);
        }

        @Override
        public RefuelingMyOrderBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used when an array of
            // these beans is read from a parcel.
            return new RefuelingMyOrderBean[size];
        }
    };

    /**
     * 加油机构实体
     */
    public static final class manageOilOrganDTO implements Parcelable {
        /**
         * Station record nested inside an order; its seven strings travel in the outer parcel at
         * the position where the outer writeToParcel hands it to writeParcelable.
         */
        private String oilOrganId;
        private String organId;
        //加油站名称
        private String oilOrganName;
        //加油站地址
        private String oilOrganAddress;

        private String contact;

        private String contactMobile;
        private String oilCompany;

        /**
         * Leaves every field null for filling through the setters.
         */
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
            // Writes seven strings in one fixed order; the Parcel constructor below reads them
            // back in that order, so both lists must change together.
            dest.writeString(this.oilOrganId);
            dest.writeString(this.organId);
            dest.writeString(this.oilOrganName);
            dest.writeString(this.oilOrganAddress);
            dest.writeString(this.contact);
            dest.writeString(this.contactMobile);
            dest.writeString(this.oilCompany);
        }

        protected manageOilOrganDTO(Parcel in) {
            // Reads exactly the seven strings written above; because the outer bean reads its next
            // value straight after, a mismatch here also corrupts the outer fields read later.
            this.oilOrganId = in.readString();
            this.organId = in.readString();
            this.oilOrganName = in.readString();
            this.oilOrganAddress = in.readString();
            this.contact = in.readString();
            this.contactMobile = in.readString();
            this.oilCompany = in.readString();
        }

        /**
         * Creator that readParcelable finds by reflection when the outer constructor asks for a
         * manageOilOrganDTO.
         */
        public static final Creator<manageOilOrganDTO> CREATOR = new Creator<manageOilOrganDTO>() {
            @Override
            public manageOilOrganDTO createFromParcel(Parcel in) {
                return new manageOilOrganDTO(in);
            }

            @Override
            public manageOilOrganDTO[] newArray(int size) {
                // Array of nulls sized for reading manageOilOrganDTO arrays from a parcel.
                return new manageOilOrganDTO[size];
            }
        };
    }

    /**
     * 车辆实体
     */
    public static final class CarBaseDTO  implements Parcelable {
        //车辆id
        private String carId;

        //车牌号
        private String carNo;

        //图片路径

        private String imgUrl;

        /**
         * Vehicle record nested in an order, holding id, plate number and image path; the
         * no-argument constructor leaves all three null.
         */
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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in the order carId, carNo, imgUrl, which the Parcel
            // constructor repeats exactly.
            dest.writeString(this.carId);
            dest.writeString(this.carNo);
            dest.writeString(this.imgUrl);
        }

        protected CarBaseDTO(Parcel in) {
            // Reads the three strings back in written order; swapping two reads here would
            // silently exchange their values, since all are strings.
            this.carId = in.readString();
            this.carNo = in.readString();
            this.imgUrl = in.readString();
        }

        /**
         * Creator used when the outer Parcel constructor calls readParcelable with this class's
         * loader.
         */
        public static final Creator<CarBaseDTO> CREATOR = new Creator<CarBaseDTO>() {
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
}
