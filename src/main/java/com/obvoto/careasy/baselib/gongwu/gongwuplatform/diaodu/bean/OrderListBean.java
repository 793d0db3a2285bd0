/*
 * Holds one order: 29 scalar String fields (ids, applicant, department, times, reason and type
 * codes), six typed lists of order sub-records, a business DTO, boarding, alighting and via
 * address objects, and an attachment flag. Getters and setters expose every field with no
 * validation or defaults. Implementing Parcelable lets an order be carried in a Bundle or Intent:
 * writeToParcel flattens the fields in one fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two must always change together.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderAddressListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderBusinessDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.DownOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.UpOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.ViaOrderAddressDTO;

import java.util.List;

public class OrderListBean implements Parcelable {
    //订单的归属公司名称 ,fromOrganName字段
    private String orderId;
    /**
     * Every scalar field here, counts and times such as num, startTime and times included, is a
     * String, so a value missing from the source stays null and comes back null after parcelling
     * instead of turning into 0 or an empty string.
     */
    private String orderSn;
    private String fromOrganName;
    private String fromOrganId;
    private String psign;
    private String userId;
    private String applyUserId;       //申请人
    private String applyUserRealName;//申请人名称
    private String applyUserPhone;       //电话
    private String applyDeptId;       //申请部门
    private String applyDeptName;
    private String scope;
    private String num;
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String times;
    private String note;  //用车事由
    private String reason;
    private String type;
    private String selectCarType;
    private String areaId;
    private String dateCreated;
    private String lastUpdated;
    private String organId;//车队id
    private String applyUserDuty; //职务
    private String fixedAddress; //定点叫车订单，常用地址
    private String flightTrainNumber;// 航班、车次号
    private String orderEntry; //059:大车守候
    private String orderType;//城内普通单(11):临时用车、异地单:22、短途:33(用车类型，定点单就叫定点)，3表示大车守候
    /**
     * Any of these lists may be null: writeTypedList writes a length of -1 for null and
     * createTypedArrayList turns that back into null, so null and empty lists stay distinct after
     * a round trip.
     */
    private List<OrderUserListBean> orderUserList; //用车人员(多个)
    private List<OrderCarinfoListBean> orderCarinfoList;//订单车辆信息
    private List<OrderDriverInfoListBean> orderDriverInfoList;//订单派车信息
    /**
     * Parcelled with writeParcelable, which records the concrete class name before the contents,
     * so reading it back needs a class loader that can find that class.
     */
    private OrderBusinessDTO orderBusinessDTO;//订单业务信息
    private List<OrderAddressListBean> orderAddressList;//订单地址
    private List<OrderCarListBean> orderCarList;//订单车信息VO
    private UpOrderAddressDTO upOrderAddressDTO;//上车地址
    private DownOrderAddressDTO downOrderAddressDTO;//下车地址
    private List<ViaOrderAddressDTO> viaOrderAddressDTOList;


    //订单是否有附件
    private String attachmentsIsExist;  //1是有，0或空为无

    /**
     * Returns the raw text unchanged; nothing here maps it to a boolean, so each caller decides
     * how to treat "0", an empty string and null.
     */
    public String getAttachmentsIsExist() {
        return attachmentsIsExist;
    }

    public void setAttachmentsIsExist(String attachmentsIsExist) {
        this.attachmentsIsExist = attachmentsIsExist;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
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

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public void setSelectCarType(String selectCarType) {
        this.selectCarType = selectCarType;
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

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public List<OrderUserListBean> getOrderUserList() {
        return orderUserList;
    }

    public void setOrderUserList(List<OrderUserListBean> orderUserList) {
        this.orderUserList = orderUserList;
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

    public OrderBusinessDTO getOrderBusinessDTO() {
        return orderBusinessDTO;
    }

    public void setOrderBusinessDTO(OrderBusinessDTO orderBusinessDTO) {
        this.orderBusinessDTO = orderBusinessDTO;
    }

    public List<OrderAddressListBean> getOrderAddressList() {
        return orderAddressList;
    }

    public void setOrderAddressList(List<OrderAddressListBean> orderAddressList) {
        this.orderAddressList = orderAddressList;
    }

    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<OrderCarListBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    public UpOrderAddressDTO getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    public void setUpOrderAddressDTO(UpOrderAddressDTO upOrderAddressDTO) {
        this.upOrderAddressDTO = upOrderAddressDTO;
    }

    public DownOrderAddressDTO getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    public void setDownOrderAddressDTO(DownOrderAddressDTO downOrderAddressDTO) {
        this.downOrderAddressDTO = downOrderAddressDTO;
    }

    public List<ViaOrderAddressDTO> getViaOrderAddressDTOList() {
        return viaOrderAddressDTOList;
    }

    public void setViaOrderAddressDTOList(List<ViaOrderAddressDTO> viaOrderAddressDTOList) {
        this.viaOrderAddressDTOList = viaOrderAddressDTOList;
    }

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public void setApplyUserDuty(String applyUserDuty) {
        this.applyUserDuty = applyUserDuty;
    }

    public String getFixedAddress() {
        return fixedAddress;
    }

    public void setFixedAddress(String fixedAddress) {
        this.fixedAddress = fixedAddress;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
    }

    public void setFlightTrainNumber(String flightTrainNumber) {
        this.flightTrainNumber = flightTrainNumber;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes Java's implicit
     * no-argument one; code that builds an order and fills it through setters relies on it.
     */
    public OrderListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel holds no field
     * names. If writeToParcel gained one extra writeString after orderType while this constructor
     * did not, createTypedArrayList for orderUserList would read the start of that string as the
     * list length, and every later field would be read from the wrong position.
     */
    protected OrderListBean(Parcel in) {
        orderId = in.readString();
        orderSn = in.readString();
        fromOrganName = in.readString();
        fromOrganId = in.readString();
        psign = in.readString();
        userId = in.readString();
        applyUserId = in.readString();
        applyUserRealName = in.readString();
        applyUserPhone = in.readString();
        applyDeptId = in.readString();
        applyDeptName = in.readString();
        scope = in.readString();
        num = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        times = in.readString();
        note = in.readString();
        reason = in.readString();
        type = in.readString();
        selectCarType = in.readString();
        areaId = in.readString();
        dateCreated = in.readString();
        lastUpdated = in.readString();
        organId = in.readString();
        applyUserDuty = in.readString();
        fixedAddress = in.readString();
        flightTrainNumber = in.readString();
        orderEntry = in.readString();
        orderType = in.readString();
        // createTypedArrayList always builds a new ArrayList of newly created elements through
        // each bean's CREATOR, so the receiving side never shares objects with the sender, and a
        // list that was another List type arrives as an ArrayList.
        orderUserList = in.createTypedArrayList(OrderUserListBean.CREATOR);
        orderCarinfoList = in.createTypedArrayList(OrderCarinfoListBean.CREATOR);
        orderDriverInfoList = in.createTypedArrayList(OrderDriverInfoListBean.CREATOR);
        // Uses the DTO's own class loader so the class name recorded by writeParcelable can be
        // resolved; a null written on the other side reads back as null.
        orderBusinessDTO = in.readParcelable(OrderBusinessDTO.class.getClassLoader());
        orderAddressList = in.createTypedArrayList(OrderAddressListBean.CREATOR);
        orderCarList = in.createTypedArrayList(OrderCarListBean.CREATOR);
        upOrderAddressDTO = in.readParcelable(UpOrderAddressDTO.class.getClassLoader());
        downOrderAddressDTO = in.readParcelable(DownOrderAddressDTO.class.getClassLoader());
        viaOrderAddressDTOList = in.createTypedArrayList(ViaOrderAddressDTO.CREATOR);
        attachmentsIsExist = in.readString();
    }

    /**
     * Returns 0 because the order and its nested objects are written as strings, lists and
     * parcelables, with no file descriptors among them.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * The Parcelable contract requires a public static field named CREATOR; Android finds it by
     * that name when rebuilding an OrderListBean from a Parcel, and without it unparcelling fails.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the Parcel code fills in
            // the elements afterwards.
            return new OrderListBean[size];
        }
    };
    /**
     * Writes the 29 scalar strings first, then the lists and nested objects interleaved exactly as
     * the Parcel constructor reads them, and the attachment flag last. flags is passed on to the
     * three nested writeParcelable calls, while the typed lists are written through writeTypedList
     * without it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(fromOrganName);
        dest.writeString(fromOrganId);
        dest.writeString(psign);
        dest.writeString(userId);
        dest.writeString(applyUserId);
        dest.writeString(applyUserRealName);
        dest.writeString(applyUserPhone);
        dest.writeString(applyDeptId);
        dest.writeString(applyDeptName);
        dest.writeString(scope);
        dest.writeString(num);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(times);
        dest.writeString(note);
        dest.writeString(reason);
        dest.writeString(type);
        dest.writeString(selectCarType);
        dest.writeString(areaId);
        dest.writeString(dateCreated);
        dest.writeString(lastUpdated);
        dest.writeString(organId);
        dest.writeString(applyUserDuty);
        dest.writeString(fixedAddress);
        dest.writeString(flightTrainNumber);
        dest.writeString(orderEntry);
        dest.writeString(orderType);
        // Each element is written through its own writeToParcel, so the element classes must stay
        // Parcelable with CREATOR fields matching the reads in the Parcel constructor.
        dest.writeTypedList(orderUserList);
        dest.writeTypedList(orderCarinfoList);
        dest.writeTypedList(orderDriverInfoList);
        dest.writeParcelable(orderBusinessDTO, flags);
        dest.writeTypedList(orderAddressList);
        dest.writeTypedList(orderCarList);
        dest.writeParcelable(upOrderAddressDTO, flags);
        dest.writeParcelable(downOrderAddressDTO, flags);
        dest.writeTypedList(viaOrderAddressDTOList);
        // Must remain the final write so it lines up with the final read of attachmentsIsExist.
        dest.writeString(attachmentsIsExist);
    }
}
