/*
 * Lists the states of a driver's own task; each constant carries a fixed Chinese label, which
 * getStatus returns unchanged.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean;

/**
 * 描述：司机自己的任务状态
 *
 */

public enum  OrderCarStatus {

    CANCEL("已撤销"),
    END("任务已结束"),
    RETURN("已交车"),
    START("任务已开始"),
    WAITSTART("待执行"),
    WAIT_RETURN_CHECK("待交车"),
    WASTE("已作废");

    private String status;

    private OrderCarStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
