/*
 * Plain data holders for a vehicle track response, filled by Gson from JSON and Serializable.
 * CarTrackBean is one track: car, driving time, start and end place and time, mileage, a list of
 * GPS points and a list of orders. GpsListBean is one point and also carries stay start, end,
 * duration and address. orderListBean is one order. TrackAllBean wraps several tracks together
 * with total mileage, car, time range and query fields. No logic beyond getters and setters.
 */
package com.obvoto.careasy.cartrack.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆轨迹实体类
 */
public class CarTrackBean implements Serializable {

    @SerializedName("carno")
    String carNo;
    @SerializedName("drivingtime")
    String drivingTime;
    @SerializedName("endlocation")
    String endLocation;
    /**
     * The annotation must match the server key exactly as spelled here; editing the spelling
     * leaves startLocation null when a payload is parsed.
     */
    @SerializedName("statrlocation")
    String startLocation;
    @SerializedName("starttime")
    String startTime;
    @SerializedName("endtime")
    String endTime;
    @SerializedName("gpslist")
    List<GpsListBean> gpsList;
    /**
     * Read from a JSON key named exactly "orderList", unlike the lower-case keys above.
     */
    List<orderListBean> orderList;

    /**
     * 里程
     */
    private String miles;

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setDrivingTime(String drivingTime) {
        this.drivingTime = drivingTime;
    }

    public String getDrivingTime() {
        return drivingTime;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Callers must use this exact name, setEndtTime; it writes endTime, which getEndTime reads
     * back.
     */
    public void setEndtTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<GpsListBean> getGpsList() {
        return gpsList;
    }

    public void setGpsList(List<GpsListBean> gpsList) {
        this.gpsList = gpsList;
    }

    public List<orderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<orderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class GpsListBean implements Serializable {

        String   daqtime;
        String   latitude;
        String   longitude;
        /**
         * Exposed both as getV/setV and as getSpeed/setSpeed; all four read or write this one
         * field.
         */
        String   v;

        String 	  beginTime; 	//开始停留时间
        String 	  endTime; 	    //结束停留时间
        String 	  durationTime;	//停留时长
        String    stopPoint;    //停留地址
        /**
         * Starts as an empty string, so a payload without a haveOrder key leaves it empty rather
         * than null.
         */
        String haveOrder="";

        public String getHaveOrder() {
            return haveOrder;
        }

        public void setHaveOrder(String haveOrder) {
            this.haveOrder = haveOrder;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(String durationTime) {
            this.durationTime = durationTime;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getStopPoint() {
            return stopPoint;
        }

        public void setStopPoint(String stopPoint) {
            this.stopPoint = stopPoint;
        }



        public void setDaqtime(String daqtime) {
            this.daqtime = daqtime;
        }

        public String getDaqtime() {
            return daqtime;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setSpeed(String v) {
            this.v = v;
        }

        public String getSpeed() {
            return v;
        }
    }

    /**
     * One order linked to a track. Its keys orderSn, orderStatus and orderId are matched by field
     * name.
     */
    public static class orderListBean implements Serializable {

        String orderSn;
        String orderStatus;
        String orderId;

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }


    /**
     * Aggregate over several tracks. Its private fields have no annotations, so Gson matches JSON
     * keys to these names.
     */
    public static class TrackAllBean implements Serializable{

        private String allMile;
        private String carNo;
        private String idcard;
        private String endTime;
        private String durationTimeQuery;
        private String showStopPointTimeQuery;
        private String startTime;
        /**
         * Each element is a full CarTrackBean with its own GPS points and orders, so serializing
         * this object serializes the whole nested graph.
         */
        private List<CarTrackBean> track;

        public String getShowStopPointTimeQuery() {
            return showStopPointTimeQuery;
        }

        public void setShowStopPointTimeQuery(String showStopPointTimeQuery) {
            this.showStopPointTimeQuery = showStopPointTimeQuery;
        }

        public List<CarTrackBean> getTrack() {
            return track;
        }

        public void setTrack(List<CarTrackBean> track) {
            this.track = track;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }


        public String getAllMile() {
            return allMile;
        }

        public void setAllMile(String allMile) {
            this.allMile = allMile;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDurationTimeQuery() {
            return durationTimeQuery;
        }

        public void setDurationTimeQuery(String durationTimeQuery) {
            this.durationTimeQuery = durationTimeQuery;
        }

    }
}
