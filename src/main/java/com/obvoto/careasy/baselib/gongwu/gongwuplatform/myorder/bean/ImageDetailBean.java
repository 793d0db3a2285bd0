package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * ImageDetailBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class ImageDetailBean implements Serializable {

    private String imgUrl;
    private String attach_url;

    public ImageDetailBean() {
    }

    public ImageDetailBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAttach_url() {
        return attach_url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
