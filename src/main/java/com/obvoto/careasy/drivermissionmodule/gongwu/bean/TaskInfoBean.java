/*
 * Wraps one OrderCarVo record with a String setting for a fill-oil button, both reachable through
 * plain getters and setters and both null until set.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.bean;

public class TaskInfoBean {

    /**
     * Kept as text, not a boolean, so callers must parse it to decide on the button.
     */
    private String showFillOilBtn;

    /**
     * Has no access modifier, so classes in this package can read or replace it directly as well
     * as through the accessors.
     */
    OrderCarVo orderCarVO;

    public String getShowFillOilBtn() {
        return showFillOilBtn;
    }

    public void setShowFillOilBtn(String showFillOilBtn) {
        this.showFillOilBtn = showFillOilBtn;
    }

    public OrderCarVo getOrderCarVO() {
        return orderCarVO;
    }

    public void setOrderCarVO(OrderCarVo orderCarVO) {
        this.orderCarVO = orderCarVO;
    }

}
