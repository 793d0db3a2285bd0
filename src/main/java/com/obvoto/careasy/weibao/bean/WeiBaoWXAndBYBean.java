package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A repair or maintenance project that the user can tick.
 */
public class WeiBaoWXAndBYBean implements Serializable {

    private String text;
    private boolean choosed;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
