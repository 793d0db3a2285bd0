/*
 * Serializable pair of a text value named engery and an int batteryProgress; the two are set
 * separately, and nothing limits the int's range or links it to the text.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;

public class CarBatteryBean implements Serializable {
    private String engery;

    public String getEngery() {
        return engery;
    }

    public void setEngery(String engery) {
        this.engery = engery;
    }

    private int batteryProgress;

    public int getBatteryProgress() {
        return batteryProgress;
    }

    public void setBatteryProgress(int batteryProgress) {
        this.batteryProgress = batteryProgress;
    }
}
