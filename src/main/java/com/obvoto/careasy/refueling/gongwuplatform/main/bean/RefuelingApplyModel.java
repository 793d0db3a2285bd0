/*
 * Gathers what the fuel-application form needs to offer its choices: the vehicles, the drivers,
 * the fuel-card companies and the shared option lists in BackEnum. The driver entries use
 * DriverBaseBean from the rentplatform package, so a change to that class also changes what this
 * model can read. Each list is null until it is set.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.List;

/**
 * 加油申请界面需要的model
 */

public class RefuelingApplyModel {


    private List<CarBaseBean> carList;  //加油车辆

    /**
     * Each entry is a DriverBaseBean from the rentplatform package, not a type from this package.
     */
    private List<DriverBaseBean> driverList;

    private List<NameDesBean> oilCompanyList;//油卡类别列表

    private BackEnum backEnum;

    public List<CarBaseBean> getCarList() {
        return carList;
    }

    public void setCarList(List<CarBaseBean> carList) {
        this.carList = carList;
    }

    public List<DriverBaseBean> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DriverBaseBean> driverList) {
        this.driverList = driverList;
    }

    public List<NameDesBean> getOilCompanyList() {
        return oilCompanyList;
    }

    public void setOilCompanyList(List<NameDesBean> oilCompanyList) {
        this.oilCompanyList = oilCompanyList;
    }

    public BackEnum getBackEnum() {
        return backEnum;
    }

    public void setBackEnum(BackEnum backEnum) {
        this.backEnum = backEnum;
    }
}
