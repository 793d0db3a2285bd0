/*
 * Pairs one NewSingleShiftBean with a list of BusPositionBean entries through plain getters and
 * setters. No logic links or checks the two fields.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.obvoto.careasy.scheduledbus.bus.bean.BusPositionBean;

import java.util.List;

/**
 * 班次详情班次
 */

public class SingleShiftModel {

    /**
     * Both fields are package-private, so code in the same package can read or replace them
     * without going through the accessors.
     */
    NewSingleShiftBean shiftDTO;
    List<BusPositionBean> carPosition;

    public NewSingleShiftBean getShiftDTO() {
        return shiftDTO;
    }

    public void setShiftDTO(NewSingleShiftBean shiftDTO) {
        this.shiftDTO = shiftDTO;
    }

    public List<BusPositionBean> getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(List<BusPositionBean> carPosition) {
        this.carPosition = carPosition;
    }
}
