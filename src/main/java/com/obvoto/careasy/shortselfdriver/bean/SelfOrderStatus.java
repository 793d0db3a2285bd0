/*
 * Lists the four short-rental self-drive order states, each pairing a status code string, read
 * through getStatus, with a display label returned by getValue.
 */
package com.obvoto.careasy.shortselfdriver.bean;

import java.io.Serializable;

/**
 * 短租 自驾 订单状态，
 */

public enum SelfOrderStatus implements Serializable {
    WAIT("NEW_ORDER", "待调派"),
    WAITCAR("WAIT_PICK_UP", "待提车"),
    SERVICE("SERVICING", "服务中"),
    COMPLE("COMPLETE", "已完成");

    SelfOrderStatus(String status, String value) {
        this.status = status;
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    private String status;
    private String value;
}
