/*
 * Wraps one page of the order list together with the execute-tab count, a cost figure and the
 * option lists in BackEnum. T is the item type inside pageDTO, and whoever deserializes the model
 * must supply it.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

public class OrderListModel<T> {

    private String excuteCount;//执行列表数量
    /**
     * The cost is a String and is not parsed or checked here.
     */
    private String cost;//用车费用
    private BackEnum backEnum;//其他信息 (与审核信息公用)
    private PageDTO<T> pageDTO;//消息列表

    public String getExcuteCount() {
        return excuteCount;
    }

    public void setExcuteCount(String excuteCount) {
        this.excuteCount = excuteCount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public BackEnum getBackEnum() {
        return backEnum;
    }

    public void setBackEnum(BackEnum backEnum) {
        this.backEnum = backEnum;
    }

    public PageDTO<T> getPageDTO() {
        return pageDTO;
    }

    public void setPageDTO(PageDTO<T> pageDTO) {
        this.pageDTO = pageDTO;
    }
}
