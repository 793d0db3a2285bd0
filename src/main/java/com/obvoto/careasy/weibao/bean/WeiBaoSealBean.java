/*
 * Pairs a seal image url with a choosed flag that starts false. Choosing one seal does not clear
 * the flag on any other.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A seal image that a signer can choose.
 */
public class WeiBaoSealBean implements Serializable {

    private String url;
    private boolean choosed;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
