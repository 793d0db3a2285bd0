/*
 * Read-only fields with getters only. invalidDays and maintainDays are text, so they need parsing
 * before use as numbers.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * The equipment a maintenance form is filled for.
 */
public class MaintenanceBean {
    private String code;
    /**
     * codeList is null, not empty, when absent.
     */
    private List<String> codeList;
    /**
     * confirmUseDate is text and is not parsed here.
     */
    private String confirmUseDate;
    private String equipName;
    private String invalidDays;
    private String maintainDays;
    private String model;
    /**
     * num is an int, so a missing count reads as 0.
     */
    private int num;

    public String getCode() {
        return code;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public String getConfirmUseDate() {
        return confirmUseDate;
    }

    public String getEquipName() {
        return equipName;
    }

    public String getInvalidDays() {
        return invalidDays;
    }

    public String getMaintainDays() {
        return maintainDays;
    }

    public String getModel() {
        return model;
    }

    public int getNum() {
        return num;
    }
}
