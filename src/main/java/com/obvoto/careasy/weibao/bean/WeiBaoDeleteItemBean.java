package com.obvoto.careasy.weibao.bean;

/**
 * Posted when a project row is deleted: its position and its type.
 */
public class WeiBaoDeleteItemBean {

    private int position;
    private String type;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
