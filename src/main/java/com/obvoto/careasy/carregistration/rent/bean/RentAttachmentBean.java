/*
 * Serializable holder of three strings, url, suffixName and name. Its getters and setters store
 * and return them unchanged and nothing is validated, so a field never set reads back as null.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import java.io.Serializable;

/**
 * An uploaded attachment of a supplemented order, sent in attachmentJson.
 */
public class RentAttachmentBean implements Serializable {

    private String url;
    private String suffixName;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSuffixName() {
        return suffixName;
    }

    public void setSuffixName(String suffixName) {
        this.suffixName = suffixName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
