/*
 * Wraps one page of the review list together with the pending counts for the review and confirm
 * tabs and the shared option lists in BackEnum. T is the item type inside checkDTO, and whoever
 * deserializes the model must supply it.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

/**
 * 审核列表
 */
public class CheckListModel<T> {

    private String checkCount;//审核列表数量
    private String confirmCount;//核实列表数量
    private BackEnum backEnum;//审核的消息实体
    /**
     * The generic T survives only if deserialization is given the full parameterised type. Without
     * it, the items in checkDTO do not come back as T.
     */
    private CheckDTO<T> checkDTO;//消息集合

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getConfirmCount() {
        return confirmCount;
    }

    public void setConfirmCount(String confirmCount) {
        this.confirmCount = confirmCount;
    }

    public BackEnum getBackEnum() {
        return backEnum;
    }

    public void setBackEnum(BackEnum backEnum) {
        this.backEnum = backEnum;
    }

    public CheckDTO<T> getCheckDTO() {
        return checkDTO;
    }

    public void setCheckDTO(CheckDTO<T> checkDTO) {
        this.checkDTO = checkDTO;
    }
}
