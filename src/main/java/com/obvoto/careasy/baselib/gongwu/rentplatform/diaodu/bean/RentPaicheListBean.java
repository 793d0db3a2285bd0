/*
 * Carries one record as 41 string fields, three nested Parcelable objects and six typed lists, and
 * lets it cross Android component boundaries as a Parcelable. Callers build it with the
 * no-argument constructor and the setters. The framework rebuilds it through CREATOR, which hands
 * the Parcel to the protected constructor. writeToParcel and that constructor share one fixed
 * sequence of 49 values, every field except allocateOrder. A Parcel stores no field names, so the
 * two lists must stay in step position by position.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.DownOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderAddressListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.UpOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.ViaOrderAddressDTO;

import java.util.List;

/**
 * A plain mutable holder with no checks. Every setter stores what it is given, null included.
 * Every getter returns the stored reference itself, so a list taken from a getter is the bean's
 * own list, and changes made to it show up in the next parcel written.
 */
public class RentPaicheListBean implements Parcelable {

    /**
     * Declaration order has no effect on parceling; the order in writeToParcel decides it. For
     * example, checkUserRealName is declared near the top but is the 45th value written.
     */
    private String orderEntryDesc;
    private String applyDeptId;
    private String applyDeptName;
    private String applyUserId;
    private String applyUserPhone;
    private String applyUserRealName;
    private String checkUserRealName;
    private String applyUserDuty;
    private String flightTrainNumber;
    private String areaId;
    private String dateCreated;
    /**
     * The three nested objects go through writeParcelable, so each type must implement Parcelable.
     * A null value is written as null and read back as null.
     */
    private DownOrderAddressDTO downOrderAddressDTO;
    private String endTime;
    private String fromOrganId;
    private String fromOrganName;
    private String lastUpdated;
    private String note;
    private String num;
    private OrderBusinessDTO orderBusinessDTO;
    private String orderEntry;
    private String orderId;
    private String orderSn;
    private String orderType;
    private String organId;
    private String psign;
    private String reason;
    private String scope;
    private String selectCarType;
    private String startTime;
    private String times;
    private String type;
    private String typeDesc;
    private UpOrderAddressDTO upOrderAddressDTO;
    private String userId;
    /**
     * The six lists are written with writeTypedList and rebuilt with createTypedArrayList. A null
     * list goes out as a -1 length and comes back as null. An empty list comes back as a new empty
     * ArrayList, not as the caller's original list object.
     */
    private List<OrderAddressListBean> orderAddressList;
    private List<OrderCarListBean> orderCarList;
    private List<OrderCarinfoListBean> orderCarinfoList;
    private List<OrderDriverInfoListBean> orderDriverInfoList;
    private List<OrderUserListBean> orderUserList;
    private List<ViaOrderAddressDTO> viaOrderAddressDTOList;
    private String billPriceType;
    private String buyoutPrice;
    private String applyOrganName;
    private String address;
    /**
     * majorType is parceled 46th, after checkUserRealName, even though it is declared at the end
     * of this block.
     */
    private String majorType;

    public String getOriginOrderEntry() {
        return originOrderEntry;
    }

    public void setOriginOrderEntry(String originOrderEntry) {
        this.originOrderEntry = originOrderEntry;
    }

    /**
     * originOrderEntry is the 49th and last value in both the write and the read sequence.
     */
    private String originOrderEntry;

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    /**
     * downAddress is the 48th value, read and written just before originOrderEntry.
     */
    private String downAddress;

    public String getAllocateOrder() {
        return allocateOrder;
    }

    public void setAllocateOrder(String allocateOrder) {
        this.allocateOrder = allocateOrder;
    }

    // Not written to or read from the parcel
    private String allocateOrder;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getBuyoutPrice() {
        return buyoutPrice;
    }

    public void setBuyoutPrice(String buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public void setApplyOrganName(String applyOrganName) {
        this.applyOrganName = applyOrganName;
    }

    /**
     * Leaves every field null, including the lists, so code that reads a getter before the
     * matching setter runs must handle null.
     */
    public RentPaicheListBean() {
    }



    /**
     * Reads the values back strictly in the order writeToParcel wrote them. If two string reads
     * are swapped, one field's text lands silently in the other, for example applyDeptName's text
     * ending up in applyDeptId. If a string slot is read as a typed list or a Parcelable, the
     * stream is misread from that point on, and every later field is wrong or the read throws. The
     * constructor is protected, so code outside the package and its subclasses rebuilds the bean
     * only through CREATOR.
     */
    protected RentPaicheListBean(Parcel in) {
        orderEntryDesc = in.readString();
        applyDeptId = in.readString();
        applyDeptName = in.readString();
        applyUserId = in.readString();
        applyUserPhone = in.readString();
        applyUserRealName = in.readString();
        applyUserDuty = in.readString();
        flightTrainNumber = in.readString();
        areaId = in.readString();
        dateCreated = in.readString();
        // Passes the DTO's class loader so the class name that writeParcelable stored can be
        // resolved when the object is rebuilt.
        downOrderAddressDTO = in.readParcelable(DownOrderAddressDTO.class.getClassLoader());
        endTime = in.readString();
        fromOrganId = in.readString();
        fromOrganName = in.readString();
        // applyOrganName sits at position 15, between fromOrganName and lastUpdated, matching the
        // same position in writeToParcel.
        applyOrganName = in.readString();
        lastUpdated = in.readString();
        note = in.readString();
        num = in.readString();
        // Each element is rebuilt through the element type's CREATOR. That type must match the
        // list type written at the same position, or the element layout no longer lines up.
        orderAddressList = in.createTypedArrayList(OrderAddressListBean.CREATOR);
        orderBusinessDTO = in.readParcelable(OrderBusinessDTO.class.getClassLoader());
        orderCarList = in.createTypedArrayList(OrderCarListBean.CREATOR);
        orderCarinfoList = in.createTypedArrayList(OrderCarinfoListBean.CREATOR);
        orderDriverInfoList = in.createTypedArrayList(OrderDriverInfoListBean.CREATOR);
        orderEntry = in.readString();
        orderId = in.readString();
        orderSn = in.readString();
        // billPriceType and buyoutPrice are positions 27 and 28, after orderSn and before
        // orderType, on both sides.
        billPriceType = in.readString();
        buyoutPrice = in.readString();
        orderType = in.readString();
        orderUserList = in.createTypedArrayList(OrderUserListBean.CREATOR);
        organId = in.readString();
        psign = in.readString();
        reason = in.readString();
        scope = in.readString();
        selectCarType = in.readString();
        startTime = in.readString();
        times = in.readString();
        type = in.readString();
        typeDesc = in.readString();
        upOrderAddressDTO = in.readParcelable(UpOrderAddressDTO.class.getClassLoader());
        userId = in.readString();
        viaOrderAddressDTOList = in.createTypedArrayList(ViaOrderAddressDTO.CREATOR);
        // transferFromOrganName and toOrganName come right after the via-address list, at
        // positions 43 and 44.
        transferFromOrganName = in.readString();
        toOrganName = in.readString();
        checkUserRealName = in.readString();
        majorType = in.readString();
        address = in.readString();
        downAddress = in.readString();
        // This is the last read. A new field must be read after this line and written after the
        // matching last write in writeToParcel, or every value that follows shifts.
        originOrderEntry = in.readString();
    }

    public String getMajorType() {
        return majorType;
    }

    public void setMajorType(String majorType) {
        this.majorType = majorType;
    }

    public String getCheckUserRealName() {
        return checkUserRealName;
    }

    public void setCheckUserRealName(String checkUserRealName) {
        this.checkUserRealName = checkUserRealName;
    }

    public String getToOrganName() {
        return toOrganName;
    }

    public void setToOrganName(String toOrganName) {
        this.toOrganName = toOrganName;
    }

    public String getTransferFromOrganName() {
        return transferFromOrganName;
    }

    public void setTransferFromOrganName(String transferFromOrganName) {
        this.transferFromOrganName = transferFromOrganName;
    }

    /**
     * These two fields are declared here but are parceled as values 43 and 44, after
     * viaOrderAddressDTOList.
     */
    private String transferFromOrganName;
    private String toOrganName;


    public String getOrderEntryDesc() {
        return orderEntryDesc;
    }

    public void setOrderEntryDesc(String orderEntryDesc) {
        this.orderEntryDesc = orderEntryDesc;
    }

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
        this.applyUserDuty = applyUserDuty;
    }

    public String getApplyDeptId() {
        return applyDeptId;
    }

    public void setApplyDeptId(String applyDeptId) {
        this.applyDeptId = applyDeptId;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public void setApplyDeptName(String applyDeptName) {
        this.applyDeptName = applyDeptName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
    }

    public void setFlightTrainNumber(String flightTrainNumber) {
        this.flightTrainNumber = flightTrainNumber;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public DownOrderAddressDTO getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    public void setDownOrderAddressDTO(DownOrderAddressDTO downOrderAddressDTO) {
        this.downOrderAddressDTO = downOrderAddressDTO;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<OrderAddressListBean> getOrderAddressList() {
        return orderAddressList;
    }

    public void setOrderAddressList(List<OrderAddressListBean> orderAddressList) {
        this.orderAddressList = orderAddressList;
    }

    public OrderBusinessDTO getOrderBusinessDTO() {
        return orderBusinessDTO;
    }

    public void setOrderBusinessDTO(OrderBusinessDTO orderBusinessDTO) {
        this.orderBusinessDTO = orderBusinessDTO;
    }

    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<OrderCarListBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    public List<OrderCarinfoListBean> getOrderCarinfoList() {
        return orderCarinfoList;
    }

    public void setOrderCarinfoList(List<OrderCarinfoListBean> orderCarinfoList) {
        this.orderCarinfoList = orderCarinfoList;
    }

    public List<OrderDriverInfoListBean> getOrderDriverInfoList() {
        return orderDriverInfoList;
    }

    public void setOrderDriverInfoList(List<OrderDriverInfoListBean> orderDriverInfoList) {
        this.orderDriverInfoList = orderDriverInfoList;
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<OrderUserListBean> getOrderUserList() {
        return orderUserList;
    }

    public void setOrderUserList(List<OrderUserListBean> orderUserList) {
        this.orderUserList = orderUserList;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public void setSelectCarType(String selectCarType) {
        this.selectCarType = selectCarType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UpOrderAddressDTO getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    public void setUpOrderAddressDTO(UpOrderAddressDTO upOrderAddressDTO) {
        this.upOrderAddressDTO = upOrderAddressDTO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ViaOrderAddressDTO> getViaOrderAddressDTOList() {
        return viaOrderAddressDTOList;
    }

    public void setViaOrderAddressDTOList(List<ViaOrderAddressDTO> viaOrderAddressDTOList) {
        this.viaOrderAddressDTOList = viaOrderAddressDTOList;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }



    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<RentPaicheListBean> CREATOR = new Creator<RentPaicheListBean>() {
        @Override
        public RentPaicheListBean createFromParcel(Parcel in) {
            // Delegates all reading to the protected Parcel constructor, so the field sequence is
            // defined in only that one place on the read side.
            return new RentPaicheListBean(in);
        }

        @Override
        public RentPaicheListBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // them when it unparcels arrays of this type.
            return new RentPaicheListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // A value of 0 declares that the bean holds no file descriptors. None of its fields are of
        // that kind.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderEntryDesc);
        parcel.writeString(applyDeptId);
        parcel.writeString(applyDeptName);
        parcel.writeString(applyUserId);
        parcel.writeString(applyUserPhone);
        parcel.writeString(applyUserRealName);
        parcel.writeString(applyUserDuty);
        parcel.writeString(flightTrainNumber);
        parcel.writeString(areaId);
        parcel.writeString(dateCreated);
        // The down-address object is the 11th value, written between dateCreated and endTime,
        // matching the constructor's read order.
        parcel.writeParcelable(downOrderAddressDTO, i);
        parcel.writeString(endTime);
        parcel.writeString(fromOrganId);
        parcel.writeString(fromOrganName);
        parcel.writeString(applyOrganName);
        parcel.writeString(lastUpdated);
        parcel.writeString(note);
        parcel.writeString(num);
        // The first typed list, at position 19, followed by the business object and then three
        // more lists.
        parcel.writeTypedList(orderAddressList);
        parcel.writeParcelable(orderBusinessDTO, i);
        parcel.writeTypedList(orderCarList);
        parcel.writeTypedList(orderCarinfoList);
        parcel.writeTypedList(orderDriverInfoList);
        parcel.writeString(orderEntry);
        parcel.writeString(orderId);
        parcel.writeString(orderSn);
        parcel.writeString(billPriceType);
        parcel.writeString(buyoutPrice);
        parcel.writeString(orderType);
        // orderUserList, at position 30, is separated from the other lists by the strings
        // orderEntry through orderType, and the constructor reads it at the same position.
        parcel.writeTypedList(orderUserList);
        parcel.writeString(organId);
        parcel.writeString(psign);
        parcel.writeString(reason);
        parcel.writeString(scope);
        parcel.writeString(selectCarType);
        parcel.writeString(startTime);
        parcel.writeString(times);
        parcel.writeString(type);
        parcel.writeString(typeDesc);
        // upOrderAddressDTO, at position 40, is the last nested object; userId and the via-address
        // list come after it.
        parcel.writeParcelable(upOrderAddressDTO, i);
        parcel.writeString(userId);
        parcel.writeTypedList(viaOrderAddressDTOList);
        parcel.writeString(transferFromOrganName);
        parcel.writeString(toOrganName);
        // checkUserRealName is written here, at position 45, not beside the other apply-user
        // strings. Moving it would require moving its read in the constructor too.
        parcel.writeString(checkUserRealName);
        parcel.writeString(majorType);
        parcel.writeString(address);
        parcel.writeString(downAddress);
        // This is the final write. New fields go after this line, together with a matching read at
        // the end of the Parcel constructor.
        parcel.writeString(originOrderEntry);
    }
}
