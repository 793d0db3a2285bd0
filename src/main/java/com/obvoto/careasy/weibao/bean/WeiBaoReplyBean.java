/*
 * Holds one reply as four text fields with getters and setters. It carries no logic, so any
 * pairing of realName with toRealName is left to the code that reads it.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A reply in an order's message list.
 */
public class WeiBaoReplyBean implements Serializable {

    /**
     * Type is a free string; no allowed values are defined or checked here.
     */
    private String type;
    private String realName;
    private String toRealName;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getToRealName() {
        return toRealName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
