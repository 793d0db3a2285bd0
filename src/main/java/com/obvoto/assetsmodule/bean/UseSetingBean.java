/*
 * Holds one choice of the using-equipment filter popup; text and status are fixed at construction,
 * and only the checked flag changes afterwards.
 */
package com.obvoto.assetsmodule.bean;

/**
 * A status choice of the using-equipment filter popup.
 */
public class UseSetingBean {

    public UseSetingBean(String string, boolean check, String status) {
        this.string = string;
        this.check = check;
        this.status = status;
    }

    private String string;
    private boolean check;
    private String status;

    public String getString() {
        return string;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getStatus() {
        return status;
    }
}
