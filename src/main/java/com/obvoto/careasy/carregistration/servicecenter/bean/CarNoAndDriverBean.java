/*
 * Holds a list of RentCarListBean cars and a list of DiaoduDriverListBean drivers side by side in
 * one Serializable object. The getters return the stored list references, and both lists are null
 * until their setters run.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;

import java.io.Serializable;
import java.util.List;

public class CarNoAndDriverBean implements Serializable{
    List<RentCarListBean> carTypeList;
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
