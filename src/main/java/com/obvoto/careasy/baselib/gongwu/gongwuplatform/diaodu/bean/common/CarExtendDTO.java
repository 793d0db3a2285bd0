/*
 * Serializable holder of a single carframeNo string, with a getter, a setter and toString.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

import java.io.Serializable;

//车辆拓展信息
public class CarExtendDTO implements Serializable {

    private String carframeNo;//车架号

    public String getCarframeNo() {
        return carframeNo;
    }

    public void setCarframeNo(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    @Override
    public String toString() {
        // A null carframeNo prints as carframeNo='null', since string concatenation renders null
        // as that text.
        return "CarExtendDTO{" +
                "carframeNo='" + carframeNo + '\'' +
                '}';
    }
}
