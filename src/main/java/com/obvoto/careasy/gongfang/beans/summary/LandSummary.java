package com.obvoto.careasy.gongfang.beans.summary;

/** An idle room row: the basic summary and its address. */
public class LandSummary extends BasicSummary {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
