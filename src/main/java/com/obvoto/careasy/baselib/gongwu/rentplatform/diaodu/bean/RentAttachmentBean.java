/*
 * Describes one attachment by name, URL and module, plus topId and topName, all as strings; it is
 * serializable so it can be passed whole between screens.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * RentAttachmentBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class RentAttachmentBean implements Serializable {

    private String name;
    private String topId;
    private String topName;
    private String url;
    /**
     * module has a getter only, so unlike the other four fields it can't be set through this
     * class's methods.
     */
    private String module;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModule() {
        return module;
    }
}
