package com.obvoto.careasy.baselib.base.maintab.driver.bean;

import java.io.Serializable;

/**
 * Posted by the driver's current-task lists with the number of current tasks; the driver tabs show it
 * as the task tab's badge.
 */
public class DriverTaskNumUpdateEvent implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
