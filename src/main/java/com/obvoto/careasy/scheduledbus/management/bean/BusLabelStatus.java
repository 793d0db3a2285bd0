package com.obvoto.careasy.scheduledbus.management.bean;

/**
 * A line status label of the bus management list: name is the filter value, desc what shows.
 */
public class BusLabelStatus {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
