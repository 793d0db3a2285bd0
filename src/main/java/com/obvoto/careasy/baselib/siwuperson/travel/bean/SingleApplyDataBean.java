/*
 * Holds the state of one car application as it is filled in: fee, airport or station, flight or
 * train number, pick-up and drop-off addresses, times, passengers, car type and a current
 * passenger. The constructor fixes a default passenger that clear() puts back, while applyType,
 * scope and the observer list survive clear(). Observers are only stored here; nothing in this
 * class notifies them.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;

import com.obvoto.careasy.baselib.siwuperson.travel.model.ApplyDataHolder;

import java.util.ArrayList;
import java.util.List;

public class SingleApplyDataBean {
    private String applyType;
    private String payFee;
    private AirportOrStationBean airportOrStationBean;
    private String flightOrTrainNum;//航班train
    private AddressBean upAddress;//上车地址
    private AddressBean downAddress;//下车地址
    private String time;//特殊用车申请用车时间
	private String afterTime;//送机实际时间
    private List<PeopleCountBean> peopleCountList;//乘车人
    private CarTypeBean carTypeBean;//车型
    /**
     * Created once per instance; getLisListener hands out this same list, so changes made through
     * it affect every later reader.
     */
    private List<ApplyDataHolder.ApplyDataObserver> lisListener = new ArrayList<>();

    private String scope;
    /**
     * Stores bean as both the default and the current passenger, and keeps isSaodao as scope.
     */
    public SingleApplyDataBean(PassengerBean bean, String isSaodao, String applyType) {
        this.scope = isSaodao;
        DefaultPassengerBean = bean;
        passengerBean = DefaultPassengerBean;
        this.applyType = applyType;
    }

    /**
     * Strings return to "" while afterTime and the object fields return to null, so callers
     * testing for emptiness must handle both. The passenger reverts to the constructor's default
     * rather than becoming null.
     */
    public void clear(){
        payFee = "";
        upAddress = null;
        downAddress = null;
        time = "";
        peopleCountList = null;
        carTypeBean = null;
        flightOrTrainNum = "";
        airportOrStationBean = null;
		afterTime = null;
        passengerBean = DefaultPassengerBean;
    }

    public AirportOrStationBean getAirportOrStationBean() {
        return airportOrStationBean;
    }

    public void setAirportOrStationBean(AirportOrStationBean airportOrStationBean) {
        this.airportOrStationBean = airportOrStationBean;
    }

    public String getFlightOrTrainNum() {
        return flightOrTrainNum;
    }

    public void setFlightOrTrainNum(String flightOrTrainNum) {
        this.flightOrTrainNum = flightOrTrainNum;
    }

    public AddressBean getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(AddressBean upAddress) {
        this.upAddress = upAddress;
    }

    public AddressBean getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(AddressBean downAddress) {
        this.downAddress = downAddress;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PeopleCountBean> getPeopleCountList() {
        return peopleCountList;
    }

    public void setPeopleCountList(List<PeopleCountBean> peopleCountList) {
        this.peopleCountList = peopleCountList;
    }

    public CarTypeBean getCarTypeBean() {
        return carTypeBean;
    }

    public void setCarTypeBean(CarTypeBean carTypeBean) {
        this.carTypeBean = carTypeBean;
    }

    public List<ApplyDataHolder.ApplyDataObserver> getLisListener() {
        return lisListener;
    }
    /**
     * Appends without checking for duplicates, so adding the same observer twice stores it twice.
     */
    public void addLisListener(ApplyDataHolder.ApplyDataObserver lisListener) {
        this.lisListener.add(lisListener);
    }

    public PassengerBean getPassengerBean() {
        return passengerBean;
    }

    public void setPassengerBean(PassengerBean passengerBean) {
        this.passengerBean = passengerBean;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    private PassengerBean passengerBean;
    /**
     * Assigned only in the constructor and read by clear(); no setter changes it.
     */
    private PassengerBean DefaultPassengerBean;

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

	public String getAfterTime() {
		return afterTime;
	}
	public void setAfterTime(String afterTime) {
		this.afterTime = afterTime;
	}

}
