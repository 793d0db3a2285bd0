/*
 * Stores one organ's identity, location, image and rating as text, plus three boolean flags, with
 * getters and setters and no logic; values are held exactly as set.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A repair factory (organ) to choose for a repair order.
 */
public class WeiBaoFactoryBean implements Serializable {

    private String organId;
    private String organName;
    private String areaId;
    private String address;
    private String img;
    /**
     * Score and service count are text and are never parsed here.
     */
    private String score;
    private String serviceCount;
    /**
     * The three flags are false on a new object. Choosed is stored on this instance, so a mark
     * made on one copy is not seen on another.
     */
    private boolean choosed;
    /**
     * Appoint and notEntry change only through their setters, and nothing here ties them to
     * choosed or to each other.
     */
    private boolean appoint;
    private boolean notEntry;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isAppoint() {
        return appoint;
    }

    public void setAppoint(boolean appoint) {
        this.appoint = appoint;
    }

    public boolean isNotEntry() {
        return notEntry;
    }

    public void setNotEntry(boolean notEntry) {
        this.notEntry = notEntry;
    }
}
