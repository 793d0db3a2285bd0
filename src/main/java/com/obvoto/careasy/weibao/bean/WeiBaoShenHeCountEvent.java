/*
 * Carries one count as a String, so receivers must parse it before any arithmetic. It is null
 * until set.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * 功能描述：审核数量的传递事件
 */
public class WeiBaoShenHeCountEvent implements Serializable {
    private String checkCount;

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }
}
