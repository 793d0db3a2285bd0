/*
 * Holds three Strings, params, targetKey and thirdpartyType, each null until set; because params
 * is a single String, any structured parameters have to be encoded as text by whoever fills it.
 */
package com.obvoto.careasy.organaffairs.beans;

public class NewDetailThirdLinkBeans {
    private String params;
    private String targetKey;
    private String thirdpartyType;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public String getThirdpartyType() {
        return thirdpartyType;
    }

    public void setThirdpartyType(String thirdpartyType) {
        this.thirdpartyType = thirdpartyType;
    }
}
