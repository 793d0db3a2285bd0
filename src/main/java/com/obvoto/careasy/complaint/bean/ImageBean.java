/*
 * Holds one proof image URL, set in the constructor and changeable through the setter.
 */
package com.obvoto.careasy.complaint.bean;

public class ImageBean {

    private String proofImgUrl;

    public ImageBean(String proofImgUrl) {
        this.proofImgUrl = proofImgUrl;
    }

    public String getProofImgUrl() {
        return proofImgUrl;
    }

    public void setProofImgUrl(String proofImgUrl) {
        this.proofImgUrl = proofImgUrl;
    }
}
