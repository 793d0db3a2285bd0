/*
 * Carries one count as a String, so receivers must parse it before any arithmetic. The field is
 * null until set.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * 功能描述：验收数量的传递事件
 */
public class WeiBaoYanShouCountEvent implements Serializable {
    private String acceptCount;

    public String getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(String acceptCount) {
        this.acceptCount = acceptCount;
    }
}
