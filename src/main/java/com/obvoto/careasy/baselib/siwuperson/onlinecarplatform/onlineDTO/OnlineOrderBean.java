/*
 * Collects the state of one car-rental order as it is filled in and later read back: applicant,
 * passengers, addresses, car type, fees, dispatched cars and order status. The only constructor
 * fixes scope and type and installs a default passenger, which also becomes the current one.
 * clear() wipes the booking inputs and puts the default passenger back, while identity, contact
 * and status fields survive it. Listeners of type OnlineOrderManager.OrderListener are kept in a
 * list that addListener appends to; this class itself never calls them.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.PeopleCountBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线租车订单
 */
public class OnlineOrderBean implements Serializable {
    /**
     * clear() leaves the order identifiers and applicant fields alone, so they persist across a
     * reset of the booking inputs.
     */
    private String orderId;
    private String orderSn;
    /**
     * 申请人姓名
     **/
    private String applyUserRealName;
    private String applyUserPhone;
    private String applyUserId;
    /**
     * clear() sets startTime to an empty string rather than null, so a null check alone does not
     * show that it was reset.
     */
    private String startTime;
    /**
     * 申请类型
     */
    private String type;

    /**
     * Both phone numbers are plain strings that survive clear().
     */
    private String customerServicePhone;
    private String driverPhone;
    /**
     * 用车人数
     */
    private String num;
    /**
     * 租车服务范围
     */
    private String scope;
    /**
     * clear() empties flightTrainNumber to an empty string but leaves flightTrainArriveTime as it
     * was.
     */
    private String flightTrainNumber;
    /**
     * 接机航班到达时间
     */
    private String flightTrainArriveTime;
    /**
     * 定点接送地址
     */
    private String fixedAddress;
    /**
     * 账单计费方式和当前租车账单是否可修改 标识
     */
    private String billPriceType;

    /**
     * These three strings are stored as set, survive clear(), and appear in full in the toString
     * output.
     */
    private String notifyUrl;
    private String merchantPrivateKey;
    private String appId;

    /**
     * clear() sets this to null, together with the addresses, passenger counts and airport or
     * station data.
     */
    private OnlineApplyCarTypeBaseDTO carCarTypeBaseDTO;

    /**
     * orderAddressList is separate from upAddress and downAddress; clear() nulls those two but
     * keeps this list.
     */
    private List<OnlineApplyOrderAddressBean> orderAddressList;
    /**
     * 上车地址栏
     */
    private OnlineApplyOrderAddressBean upAddress;
    /**
     * 目的地
     */
    private OnlineApplyOrderAddressBean downAddress;
    /**
     * 选择多个用车人
     */
    private List<PeopleCountBean> peopleCountList;
    /**
     * 默认/选择的 PassengerBean
     */
    private OnlineOrderUser passengerBean;
    /** 订单金额 **/
    private String payFee;
    private AirportOrStationBean airportOrStationBean;
    /**
     * 返程时间
     */
    private String afterTime;

    /**
     * Starts as an empty ArrayList so addListener works right after construction, and clear()
     * leaves it untouched. setLisListener can swap in another list; if that list is null, the next
     * addListener throws NullPointerException.
     */
    private List<OnlineOrderManager.OrderListener> lisListener = new ArrayList<>();
    /**
     * 默认的passengerBean
     */
    private OnlineOrderUser DefaultPassengerBean;
    /**
     * 多个乘车人 (多个联系人)
     */
    private List<OnlineOrderUser> orderUserList;
    /**
     * 车辆信息
     **/
    private List<OnlineSendCarBean> orderCarList;
    /**
     * orderBusinessDTO and the three strings below survive clear(). deploySign here is a separate
     * value from the deploySign inside orderBusinessDTO, and nothing in this class keeps the two
     * in step.
     */
    private OnlineOrderBusinessDTO orderBusinessDTO;
    private String deploySign;
    private String endTime;
    private String orderAlarmId;

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderAlarmId() {
        return orderAlarmId;
    }

    public void setOrderAlarmId(String orderAlarmId) {
        this.orderAlarmId = orderAlarmId;
    }

    /**
     * Resets the booking inputs for a new entry. payFee, startTime and flightTrainNumber become
     * empty strings, while upAddress, downAddress, peopleCountList, carCarTypeBaseDTO,
     * airportOrStationBean and afterTime become null. It then points passengerBean back at
     * DefaultPassengerBean: after setPassengerBean(p), a clear() makes getPassengerBean() return
     * the default again, or whatever setDefaultPassengerBean stored last. Fields not named here
     * keep their values, including orderId, the applicant fields, scope, type, orderUserList,
     * orderCarList and the listeners.
     */
    public void clear() {
        payFee = "";
        upAddress = null;
        downAddress = null;
        startTime = "";
        peopleCountList = null;
        carCarTypeBaseDTO = null;
        flightTrainNumber = "";
        airportOrStationBean = null;
        // afterTime becomes null, unlike the three strings above, which become empty strings.
        afterTime = null;
        //恢复成默认值
        passengerBean = DefaultPassengerBean;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Null after clear() until a new pickup address is set.
     */
    public OnlineApplyOrderAddressBean getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(OnlineApplyOrderAddressBean upAddress) {
        this.upAddress = upAddress;
    }

    public OnlineApplyOrderAddressBean getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(OnlineApplyOrderAddressBean downAddress) {
        this.downAddress = downAddress;
    }

    public List<PeopleCountBean> getPeopleCountList() {
        return peopleCountList;
    }

    public void setPeopleCountList(List<PeopleCountBean> peopleCountList) {
        this.peopleCountList = peopleCountList;
    }

    public OnlineOrderUser getPassengerBean() {
        return passengerBean;
    }

    /**
     * A passenger chosen here stays current only until the next clear(), which restores the
     * default.
     */
    public void setPassengerBean(OnlineOrderUser passengerBean) {
        this.passengerBean = passengerBean;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public AirportOrStationBean getAirportOrStationBean() {
        return airportOrStationBean;
    }

    public void setAirportOrStationBean(AirportOrStationBean airportOrStationBean) {
        this.airportOrStationBean = airportOrStationBean;
    }

    public String getAfterTime() {
        return afterTime;
    }

    public void setAfterTime(String afterTime) {
        this.afterTime = afterTime;
    }

    public List<OnlineOrderManager.OrderListener> getLisListener() {
        return lisListener;
    }

    /**
     * Replaces the list reference itself, so listeners added to the previous list are not carried
     * over.
     */
    public void setLisListener(List<OnlineOrderManager.OrderListener> lisListener) {
        this.lisListener = lisListener;
    }

    /**
     * Appends without checks, so the same listener, or null, can be added more than once.
     */
    public void addListener(OnlineOrderManager.OrderListener orderListener) {
        lisListener.add(orderListener);
    }

    /**
     * This is the only constructor, so every instance gets scope, type and a default passenger up
     * front. All other reference fields start null, except the empty listener list.
     */
    public OnlineOrderBean(OnlineOrderUser DefaultPassengerBean, String scope, String type) {
        this.scope = scope;
        this.DefaultPassengerBean = DefaultPassengerBean;
        // passengerBean and DefaultPassengerBean start as the same object, not a copy.
        this.passengerBean = this.DefaultPassengerBean;
        this.type = type;
    }

    public OnlineOrderUser getDefaultPassengerBean() {
        return DefaultPassengerBean;
    }

    /**
     * Changes only the default; the current passengerBean keeps its value until clear() points it
     * at this one.
     */
    public void setDefaultPassengerBean(OnlineOrderUser DefaultPassengerBean) {
        this.DefaultPassengerBean = DefaultPassengerBean;
    }

    public List<OnlineOrderUser> getOrderUserList() {
        return orderUserList;
    }

    public void setOrderUserList(List<OnlineOrderUser> orderUserList) {
        this.orderUserList = orderUserList;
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

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getFixedAddress() {
        return fixedAddress;
    }

    public void setFixedAddress(String fixedAddress) {
        this.fixedAddress = fixedAddress;
    }

    public String getBillPriceType() {
        return billPriceType;
    }

    public void setBillPriceType(String billPriceType) {
        this.billPriceType = billPriceType;
    }

    public String getFlightTrainArriveTime() {
        return flightTrainArriveTime;
    }

    public void setFlightTrainArriveTime(String flightTrainArriveTime) {
        this.flightTrainArriveTime = flightTrainArriveTime;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
    }

    public void setFlightTrainNumber(String flightTrainNumber) {
        this.flightTrainNumber = flightTrainNumber;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public OnlineOrderBusinessDTO getOrderBusinessDTO() {
        return orderBusinessDTO;
    }

    public void setOrderBusinessDTO(OnlineOrderBusinessDTO orderBusinessDTO) {
        this.orderBusinessDTO = orderBusinessDTO;
    }

    public OnlineApplyCarTypeBaseDTO getCarCarTypeBaseDTO() {
        return carCarTypeBaseDTO;
    }

    public void setCarCarTypeBaseDTO(OnlineApplyCarTypeBaseDTO carCarTypeBaseDTO) {
        this.carCarTypeBaseDTO = carCarTypeBaseDTO;
    }
    public List<OnlineApplyOrderAddressBean> getOrderAddressList() {
        return orderAddressList;
    }

    public void setOrderAddressList(List<OnlineApplyOrderAddressBean> orderAddressList) {
        this.orderAddressList = orderAddressList;
    }

    public List<OnlineSendCarBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<OnlineSendCarBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getMerchantPrivateKey() {
        return merchantPrivateKey;
    }

    public void setMerchantPrivateKey(String merchantPrivateKey) {
        this.merchantPrivateKey = merchantPrivateKey;
    }

    @Override
    public String toString() {
        // Prints every field except deploySign and endTime; lists, nested beans and listeners
        // appear through their own toString.
        return "OnlineOrderBean{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", applyUserRealName='" + applyUserRealName + '\'' +
                ", applyUserPhone='" + applyUserPhone + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", type='" + type + '\'' +
                ", customerServicePhone='" + customerServicePhone + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", num='" + num + '\'' +
                ", scope='" + scope + '\'' +
                ", flightTrainNumber='" + flightTrainNumber + '\'' +
                ", flightTrainArriveTime='" + flightTrainArriveTime + '\'' +
                ", fixedAddress='" + fixedAddress + '\'' +
                ", billPriceType='" + billPriceType + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", merchantPrivateKey='" + merchantPrivateKey + '\'' +
                ", appId='" + appId + '\'' +
                ", carCarTypeBaseDTO=" + carCarTypeBaseDTO +
                ", orderAddressList=" + orderAddressList +
                ", upAddress=" + upAddress +
                ", downAddress=" + downAddress +
                ", peopleCountList=" + peopleCountList +
                ", passengerBean=" + passengerBean +
                ", payFee='" + payFee + '\'' +
                ", airportOrStationBean=" + airportOrStationBean +
                ", afterTime='" + afterTime + '\'' +
                ", lisListener=" + lisListener +
                ", DefaultPassengerBean=" + DefaultPassengerBean +
                ", orderUserList=" + orderUserList +
                ", orderCarList=" + orderCarList +
                ", orderBusinessDTO=" + orderBusinessDTO +
                ", orderAlarmId='" + orderAlarmId + '\'' +
                '}';
    }
}
