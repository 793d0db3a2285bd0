package com.obvoto.careasy.attendance.bean;

import java.io.Serializable;

/**
 * One day with attendance exceptions of a month, tagged with the exception (late, early leave,
 * absence, missed clock) that the detail screen filters on.
 */
public class AttendanceExcpDetailWithState implements Serializable {
    private int counts;
    private String reportDate;
    private String state;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
