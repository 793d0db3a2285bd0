package com.obvoto.careasy.refueling.gongwuplatform.executetask.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class RadiusBean implements Serializable {
    private String description;
    private int radius;

    public RadiusBean() {
    }

    public RadiusBean(String description, int radius) {
        this.description = description;
        this.radius = radius;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
