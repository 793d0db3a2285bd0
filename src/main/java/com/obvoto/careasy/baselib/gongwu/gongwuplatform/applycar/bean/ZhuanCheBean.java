package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ZhuanCheBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class ZhuanCheBean implements Serializable {

    private String carId;
    private String carNo;
    private String currentWatch;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String flag;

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

    public String getCurrentWatch() {
        return currentWatch;
    }

    public void setCurrentWatch(String currentWatch) {
        this.currentWatch = currentWatch;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /** The row that shows this pick on the form; not sent to the server. */
    private transient android.view.View view;
    /** The row's place among the picks. */
    private int sequence;

    public android.view.View getView() {
        return view;
    }

    public void setView(android.view.View view) {
        this.view = view;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
