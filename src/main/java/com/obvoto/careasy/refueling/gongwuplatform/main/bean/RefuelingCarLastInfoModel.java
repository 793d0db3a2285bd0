/*
 * Returns a vehicle's fuel cards together with the base data of its previous order, so a form can
 * show the card number and the last mileage.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.util.List;

/**
 * 加油卡号和上次行驶信息
 */

public class RefuelingCarLastInfoModel {

    /**
     * Both fields are package-private and have no initialiser. They are null until a deserializer
     * or a setter fills them.
     */
    List<OilCardUnitBean> oilCardList;  //车辆加油卡List
    OrderBaseDTO orderBaseDTO; //上一次订单基本信息

    public List<OilCardUnitBean> getOilCardList() {
        return oilCardList;
    }

    public void setOilCardList(List<OilCardUnitBean> oilCardList) {
        this.oilCardList = oilCardList;
    }

    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }
}
