/*
 * Plain data holder for one bus line as a list entry: ids, name, type and status strings, a sort
 * number, label text and the line's cycles as LineCycle objects, each exposed by a getter and
 * setter with no checks or conversion.
 */
package com.obvoto.careasy.scheduledbus.management.bean;

import java.util.List;

public class BusInfoBean {

    private String lineBaseId;
    private String name;
    private String shiftTypeName;
    /**
     * An int, so it reads 0 until set and is never null.
     */
    private int sort;
    private String status;
    /**
     * Null until set; the getter returns the stored list itself, so callers that change it change
     * this bean.
     */
    private List<LineCycle> lineCirculContentList;
    private String temporaryType;
    private String labelNameStr;

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShiftTypeName() {
        return shiftTypeName;
    }

    public void setShiftTypeName(String shiftTypeName) {
        this.shiftTypeName = shiftTypeName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LineCycle> getLineCirculContentList() {
        return lineCirculContentList;
    }

    public void setLineCirculContentList(List<LineCycle> lineCirculContentList) {
        this.lineCirculContentList = lineCirculContentList;
    }

    public String getTemporaryType() {
        return temporaryType;
    }

    public void setTemporaryType(String temporaryType) {
        this.temporaryType = temporaryType;
    }

    public String getLabelNameStr() {
        return labelNameStr;
    }

    public void setLabelNameStr(String labelNameStr) {
        this.labelNameStr = labelNameStr;
    }
}
