package com.obvoto.careasy.baselib.base.login.bean;

import java.io.Serializable;

/**
 * WeChatResponseEvent: data as the server sends it (JSON field names) and as the screens read it.
 */
public class WeChatResponseEvent implements Serializable {

    private String code;
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
