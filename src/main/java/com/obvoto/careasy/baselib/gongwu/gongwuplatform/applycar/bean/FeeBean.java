package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * FeeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class FeeBean implements Serializable {

    private String isShow;
    private String name;
    private String content;
    private String desc;
    private String fee;

    public String getIsShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public String getFee() {
        return fee;
    }
}
