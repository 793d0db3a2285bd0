/*
 * Wraps one RefuelingMyOrderBean in the field manageOilDTO; the field is package-private, so code
 * in the same package can also reach it directly.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

/**
 * 加油订单详情bean
 */

public class OilOrderDetailsModel {
    RefuelingMyOrderBean manageOilDTO;

    public RefuelingMyOrderBean getManageOilDTO() {
        return manageOilDTO;
    }

    public void setManageOilDTO(RefuelingMyOrderBean manageOilDTO) {
        this.manageOilDTO = manageOilDTO;
    }
}
