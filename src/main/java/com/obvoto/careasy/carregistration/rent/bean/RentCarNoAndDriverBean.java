/*
 * Holds two lists side by side, car entries and driver entries, in one serializable object. Both
 * start null and are only replaced whole by their setters. The getters hand back the stored list
 * itself, so edits made through either reference are shared.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;

import java.io.Serializable;
import java.util.List;

public class RentCarNoAndDriverBean implements Serializable {

    /**
     * 车号
     */
    List<RentCarListBean> carTypeList;

    /**
     * 司机信息
     */
    List<DiaoduDriverListBean> driverList;

    public List<RentCarListBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<RentCarListBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public List<DiaoduDriverListBean> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DiaoduDriverListBean> driverList) {
        this.driverList = driverList;
    }
}
