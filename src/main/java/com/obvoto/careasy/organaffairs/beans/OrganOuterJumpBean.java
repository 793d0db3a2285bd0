/*
 * Wraps a single URL string, which is null until set.
 */
package com.obvoto.careasy.organaffairs.beans;

public class OrganOuterJumpBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
