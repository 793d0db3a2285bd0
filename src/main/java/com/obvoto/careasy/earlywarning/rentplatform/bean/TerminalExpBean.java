/*
 * Holds one terminal fault warning as read-only strings. Only a field-filling reader, such as a
 * JSON or serialization reader, gives them values, because nothing here assigns them.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * A terminal fault warning row.
 */
public class TerminalExpBean implements Serializable {

    private String carNo;
    private String organName;
    private String warnTypeName;
    /**
     * daqTime is camelCase here, unlike daq_time in the fixed-point parking row.
     */
    private String daqTime;
    private String vin;
    private String address;

    public String getCarNo() {
        return carNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getWarnTypeName() {
        return warnTypeName;
    }

    public String getDaqTime() {
        return daqTime;
    }

    public String getVin() {
        return vin;
    }

    public String getAddress() {
        return address;
    }
}
