/*
 * Pairs a lineTemporaryType string with a list of LineCycle entries from the management bean
 * package; both start null, and the getters return the stored references unchanged.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.List;

/**
 * Description: 班次循环周期的bean
 */

public class CycleBean {

    private String lineTemporaryType;
    private List<LineCycle> lineCirculList;


    public String getLineTemporaryType() {
        return lineTemporaryType;
    }

    public void setLineTemporaryType(String lineTemporaryType) {
        this.lineTemporaryType = lineTemporaryType;
    }

    public List<LineCycle> getLineCirculList() {
        return lineCirculList;
    }

    public void setLineCirculList(List<LineCycle> lineCirculList) {
        this.lineCirculList = lineCirculList;
    }
}
