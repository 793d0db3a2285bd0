/*
 * Data holder for one shift of a bus line, with its start and end stop names and times, stop and
 * spare-seat counts, and the schedules under it. LineShiftScheduleListAdapter reads the schedule
 * list to build its rows and, on a tap, passes this shift's ids, stop names and name along with
 * the chosen schedule's fields to the details screen.
 */
package com.obvoto.careasy.scheduledbus.management.bean;

import java.util.List;

public class LineShiftBean {

    private String lineShiftId;
    private String lineBaseId;
    /**
     * Times are kept as text exactly as set; nothing here parses or compares them.
     */
    private String startLineSiteTime;
    private String name;
    private String startLineSiteName;
    /**
     * This and spareSeatCount are ints, so both read 0 until set.
     */
    private int lineSiteCount;
    private String endLineSiteTime;
    private String endLineSiteName;
    private int spareSeatCount;
    /**
     * Null until set, in which case the adapter shows no rows; the getter hands out this same
     * list, so the adapter and the bean share it.
     */
    private List<LineShiftScheduleBean> lineShiftScheduleList;

    public String getLineShiftId() {
        return lineShiftId;
    }

    public void setLineShiftId(String lineShiftId) {
        this.lineShiftId = lineShiftId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getStartLineSiteTime() {
        return startLineSiteTime;
    }

    public void setStartLineSiteTime(String startLineSiteTime) {
        this.startLineSiteTime = startLineSiteTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartLineSiteName() {
        return startLineSiteName;
    }

    public void setStartLineSiteName(String startLineSiteName) {
        this.startLineSiteName = startLineSiteName;
    }

    public int getLineSiteCount() {
        return lineSiteCount;
    }

    public void setLineSiteCount(int lineSiteCount) {
        this.lineSiteCount = lineSiteCount;
    }

    public String getEndLineSiteTime() {
        return endLineSiteTime;
    }

    public void setEndLineSiteTime(String endLineSiteTime) {
        this.endLineSiteTime = endLineSiteTime;
    }

    public String getEndLineSiteName() {
        return endLineSiteName;
    }

    public void setEndLineSiteName(String endLineSiteName) {
        this.endLineSiteName = endLineSiteName;
    }

    public int getSpareSeatCount() {
        return spareSeatCount;
    }

    public void setSpareSeatCount(int spareSeatCount) {
        this.spareSeatCount = spareSeatCount;
    }

    public List<LineShiftScheduleBean> getLineShiftScheduleList() {
        return lineShiftScheduleList;
    }

    public void setLineShiftScheduleList(List<LineShiftScheduleBean> lineShiftScheduleList) {
        this.lineShiftScheduleList = lineShiftScheduleList;
    }


    /**
     * One schedule entry under the shift. The adapter shows carNo, driverNameStr and
     * lineCirculContentStr, and on a tap sends defaultLineCirculId and lineShiftScheduleId
     * together with the car and driver text.
     */
    public static class LineShiftScheduleBean {

        private String carNo;
        private String lineShiftId;
        private String lineShiftScheduleId;
        private String defaultLineCirculId;
        /**
         * Kept as single strings; the adapter shows lineCirculContentStr directly and tests
         * driverNameStr for emptiness to choose the row format.
         */
        private String lineCirculContentStr;
        private String lineCirculIdStr;
        private String driverNameStr;

        public String getLineShiftScheduleId() {
            return lineShiftScheduleId;
        }

        public void setLineShiftScheduleId(String lineShiftScheduleId) {
            this.lineShiftScheduleId = lineShiftScheduleId;
        }

        public String getLineShiftId() {
            return lineShiftId;
        }

        public void setLineShiftId(String lineShiftId) {
            this.lineShiftId = lineShiftId;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getDriverNameStr() {
            return driverNameStr;
        }

        public void setDriverNameStr(String driverNameStr) {
            this.driverNameStr = driverNameStr;
        }

        public String getLineCirculContentStr() {
            return lineCirculContentStr;
        }

        public void setLineCirculContentStr(String lineCirculContentStr) {
            this.lineCirculContentStr = lineCirculContentStr;
        }

        public String getLineCirculIdStr() {
            return lineCirculIdStr;
        }

        public void setLineCirculIdStr(String lineCirculIdStr) {
            this.lineCirculIdStr = lineCirculIdStr;
        }

        public String getDefaultLineCirculId() {
            return defaultLineCirculId;
        }

        public void setDefaultLineCirculId(String defaultLineCirculId) {
            this.defaultLineCirculId = defaultLineCirculId;
        }
    }
}
