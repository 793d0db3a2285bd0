/*
 * Wraps the single order object found under "manageOilDTO" in an order-details response.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

public class OilOrderDetailsModel {

    /**
     * This field is package-private and has no initialiser, so it is null until it is set.
     */
    RefuelingMyOrderBean manageOilDTO;

    public RefuelingMyOrderBean getManageOilDTO() {
        return manageOilDTO;
    }

    public void setManageOilDTO(RefuelingMyOrderBean manageOilDTO) {
        this.manageOilDTO = manageOilDTO;
    }
}
