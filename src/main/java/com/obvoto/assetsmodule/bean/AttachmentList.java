package com.obvoto.assetsmodule.bean;

/**
 * A picture attached to a repair, idle or maintenance form.
 */
public class AttachmentList {
    private String url;

    public String getUrl() {
        return url;
    }
}
