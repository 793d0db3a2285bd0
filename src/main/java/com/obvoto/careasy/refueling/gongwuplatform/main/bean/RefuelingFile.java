package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class RefuelingFile implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
