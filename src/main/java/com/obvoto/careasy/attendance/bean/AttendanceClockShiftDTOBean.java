/*
 * Wraps a list of per-shift clock slots. Each slot describes one scheduled clock event for a date:
 * its group, schedule and shift ids, the clock type and configured time, five boolean state flags,
 * and the recorded time, place, remark, photo and device. The outer bean is only a container. No
 * default is assigned, so the list stays null until setAttendanceClockShiftDTOList is called. Both
 * classes supply toString for logging; the outer one relies on the list's own toString, which in
 * turn calls toString on each slot.
 */
package com.obvoto.careasy.attendance.bean;

import java.util.List;

public class AttendanceClockShiftDTOBean {
    private List<AttendanceClockShiftDTOListBean> attendanceClockShiftDTOList;

    /**
     * Hands back the stored reference, so edits made through it change this bean's list, and it
     * returns null if no list was ever set.
     */
    public List<AttendanceClockShiftDTOListBean> getAttendanceClockShiftDTOList() {
        return attendanceClockShiftDTOList;
    }

    public void setAttendanceClockShiftDTOList(List<AttendanceClockShiftDTOListBean> attendanceClockShiftDTOList) {
        this.attendanceClockShiftDTOList = attendanceClockShiftDTOList;
    }

    /**
     * Builds the text by plain concatenation, so a null list prints as
     * attendanceClockShiftDTOList=null instead of throwing.
     */
    @Override
    public String toString() {
        return "AttendanceClockShiftDTOBean{" +
                "attendanceClockShiftDTOList=" + attendanceClockShiftDTOList +
                '}';
    }

    /**
     * One clock slot. Strings default to null, clockType to 0 and the five booleans to false, so
     * an untouched slot reads as not clocked, not editable, not shown as clock, not clocking and
     * not past.
     */
    public static class AttendanceClockShiftDTOListBean {
        private String reportDate;             //日期
        private String clockStatus;            //打卡状态
        private String idGroup;                //考勤组id
        private String idTimeRule;             //排班id
        private String idTimeRuleShift;        //班次id
        /**
         * Kept as an int here, while ClockRecordBean in AttendanceCountInfoSCBean stores clockType
         * as a String, so copying between the two needs an explicit conversion.
         */
        private int clockType;                 //打卡类型
        private String settingTime;            //班次时间

        private boolean clocked;               //是否已经打卡
        private boolean edit;                  //是否准许编辑
        private boolean clock;                 //上下班显示
        private boolean clocking;              //是否正在打卡
        private boolean past;                  //是否已过去
        private String clockTime;              //打卡时间
        private String clockLocation;           //打卡地点
        private String clockRemark;             //打卡备注
        private String clockPhoto;              //打卡照片
        private String clockDevice;             //打卡设备

        public boolean isPast() {
            return past;
        }

        public void setPast(boolean past) {
            this.past = past;
        }

        public String getReportDate() {
            return reportDate;
        }

        /**
         * reportDate is free text; no format is enforced, so callers comparing dates must agree on
         * one format.
         */
        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getClockStatus() {
            return clockStatus;
        }

        public void setClockStatus(String clockStatus) {
            this.clockStatus = clockStatus;
        }

        public String getIdGroup() {
            return idGroup;
        }

        public void setIdGroup(String idGroup) {
            this.idGroup = idGroup;
        }

        public String getIdTimeRule() {
            return idTimeRule;
        }

        public void setIdTimeRule(String idTimeRule) {
            this.idTimeRule = idTimeRule;
        }

        public String getIdTimeRuleShift() {
            return idTimeRuleShift;
        }

        public void setIdTimeRuleShift(String idTimeRuleShift) {
            this.idTimeRuleShift = idTimeRuleShift;
        }

        public int getClockType() {
            return clockType;
        }

        /**
         * Any int is accepted; this bean does not limit clockType to a set of known values.
         */
        public void setClockType(int clockType) {
            this.clockType = clockType;
        }

        public String getSettingTime() {
            return settingTime;
        }

        public void setSettingTime(String settingTime) {
            this.settingTime = settingTime;
        }

        public boolean isClocked() {
            return clocked;
        }

        /**
         * clocked and clockTime are set separately, so nothing here keeps clocked true only when
         * clockTime is filled.
         */
        public void setClocked(boolean clocked) {
            this.clocked = clocked;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean isClock() {
            return clock;
        }

        public void setClock(boolean clock) {
            this.clock = clock;
        }

        public boolean isClocking() {
            return clocking;
        }

        public void setClocking(boolean clocking) {
            this.clocking = clocking;
        }

        public String getClockTime() {
            return clockTime;
        }

        public void setClockTime(String clockTime) {
            this.clockTime = clockTime;
        }

        public String getClockLocation() {
            return clockLocation;
        }

        public void setClockLocation(String clockLocation) {
            this.clockLocation = clockLocation;
        }

        public String getClockRemark() {
            return clockRemark;
        }

        public void setClockRemark(String clockRemark) {
            this.clockRemark = clockRemark;
        }

        public String getClockPhoto() {
            return clockPhoto;
        }

        public void setClockPhoto(String clockPhoto) {
            this.clockPhoto = clockPhoto;
        }

        public String getClockDevice() {
            return clockDevice;
        }

        public void setClockDevice(String clockDevice) {
            this.clockDevice = clockDevice;
        }

        /**
         * String fields are wrapped in single quotes while clockType and the booleans print bare,
         * so a null String appears as 'null'. The past flag is not part of the text, so two slots
         * that differ only in past print the same.
         */
        @Override
        public String toString() {
            return "AttendanceClockShiftDTOListBean{" +
                    "reportDate='" + reportDate + '\'' +
                    ", clockStatus='" + clockStatus + '\'' +
                    ", idGroup='" + idGroup + '\'' +
                    ", idTimeRule='" + idTimeRule + '\'' +
                    ", idTimeRuleShift='" + idTimeRuleShift + '\'' +
                    ", clockType=" + clockType +
                    ", settingTime='" + settingTime + '\'' +
                    ", clocked=" + clocked +
                    ", edit=" + edit +
                    ", clock=" + clock +
                    ", clocking=" + clocking +
                    ", clockTime='" + clockTime + '\'' +
                    ", clockLocation='" + clockLocation + '\'' +
                    ", clockRemark='" + clockRemark + '\'' +
                    ", clockPhoto='" + clockPhoto + '\'' +
                    ", clockDevice='" + clockDevice + '\'' +
                    '}';
        }
    }
}
