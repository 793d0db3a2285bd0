/*
 * Holds one month's attendance summary: six integer counters plus four lists of per-date entries,
 * each entry pairing a report-date string with a count. It is a plain mutable bean with no
 * constructor logic and no validation, so every list stays null until its setter is called. No
 * check ties a counter to the size or totals of the matching list; callers keep them consistent
 * themselves.
 */
package com.obvoto.careasy.attendance.bean;

import java.util.List;

public class AttendanceMonthDataBean {
    private int normal;
    private int abnormal;
    private int lateOn;
    private int earlyRetreatOff;
    private int clockMissOff;
    private int absenteeism;

    /**
     * These lists are separate from the counters above; for example, lateOn may be 3 while
     * lateOnDetails is null or holds a different number of entries.
     */
    private List<ExcpDetail> lateOnDetails;
    private List<ExcpDetail> earlyRetreatOffDetails;
    private List<ExcpDetail> clockMissOffDetails;
    private List<ExcpDetail> absenteeismDetails;

    /**
     * A single dated entry: reportDate is kept exactly as given, with no parsing or format check,
     * and counts is the number recorded for that date, defaulting to 0.
     */
    public static class ExcpDetail{
        private String reportDate;
        private int counts;

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public int getLateOn() {
        return lateOn;
    }

    public void setLateOn(int lateOn) {
        this.lateOn = lateOn;
    }

    public int getEarlyRetreatOff() {
        return earlyRetreatOff;
    }

    public void setEarlyRetreatOff(int earlyRetreatOff) {
        this.earlyRetreatOff = earlyRetreatOff;
    }

    public int getClockMissOff() {
        return clockMissOff;
    }

    public void setClockMissOff(int clockMissOff) {
        this.clockMissOff = clockMissOff;
    }

    public int getAbsenteeism() {
        return absenteeism;
    }

    public void setAbsenteeism(int absenteeism) {
        this.absenteeism = absenteeism;
    }

    public List<ExcpDetail> getLateOnDetails() {
        return lateOnDetails;
    }

    /**
     * The reference is stored as passed, so later changes the caller makes to that list are seen
     * through getLateOnDetails.
     */
    public void setLateOnDetails(List<ExcpDetail> lateOnDetails) {
        this.lateOnDetails = lateOnDetails;
    }

    public List<ExcpDetail> getEarlyRetreatOffDetails() {
        return earlyRetreatOffDetails;
    }

    public void setEarlyRetreatOffDetails(List<ExcpDetail> earlyRetreatOffDetails) {
        this.earlyRetreatOffDetails = earlyRetreatOffDetails;
    }

    public List<ExcpDetail> getClockMissOffDetails() {
        return clockMissOffDetails;
    }

    public void setClockMissOffDetails(List<ExcpDetail> clockMissOffDetails) {
        this.clockMissOffDetails = clockMissOffDetails;
    }

    public List<ExcpDetail> getAbsenteeismDetails() {
        return absenteeismDetails;
    }

    public void setAbsenteeismDetails(List<ExcpDetail> absenteeismDetails) {
        this.absenteeismDetails = absenteeismDetails;
    }
}
