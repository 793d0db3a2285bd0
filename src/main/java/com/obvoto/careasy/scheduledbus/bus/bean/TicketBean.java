/*
 * Read-only holder of one ticket's fields. With no setters and no constructor arguments, its
 * fields can only be filled by reflection-based deserialisation and are read through the getters.
 */
package com.obvoto.careasy.scheduledbus.bus.bean;

/**
 * A bus ticket of the user, as listed by the ticket list and ride history.
 */
public class TicketBean {
    private String lineBaseName;
    private String lineOrganName;
    private String lineSiteName;
    private String carNo;
    private String fares;
    private String expectRiderTime;
    private String riderTime;
    private String lineShiftScanTime;
    private String status;
    private String currentDate;
    private String qrCode;

    public String getLineBaseName() {
        return lineBaseName;
    }

    public String getLineOrganName() {
        return lineOrganName;
    }

    public String getLineSiteName() {
        return lineSiteName;
    }

    public String getCarNo() {
        return carNo;
    }

    /**
     * Every field is a string, including fares and the times, so any parsing into numbers or dates
     * is left to the code that reads them.
     */
    public String getFares() {
        return fares;
    }

    public String getExpectRiderTime() {
        return expectRiderTime;
    }

    public String getRiderTime() {
        return riderTime;
    }

    public String getLineShiftScanTime() {
        return lineShiftScanTime;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getQrCode() {
        return qrCode;
    }
}
