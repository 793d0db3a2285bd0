/*
 * Holds per-day attendance records as a list of day entries. Each ModelBean is one report date
 * with an id, a count kept as text, a time-group value and that day's shift list. Each
 * DailyShiftsBean is one shift and pairs the clock-in side (record id, time, status, late time)
 * with the clock-out side (record id, time, status, early-leave time); statuses and durations keep
 * a revised value beside the raw one. A shift also carries worked and overtime hours, boolean
 * outcome flags and the scheduled on and off times, and it can hold both punches in full as
 * ClockRecordBean objects. No level assigns defaults, so every list and nested object is null
 * until set.
 */
package com.obvoto.careasy.attendance.bean;

import java.util.List;

public class AttendanceCountInfoSCBean {
    /**
     * Null until setModel is called, so a caller must tell a missing list apart from an empty one
     * before iterating.
     */
    private List<ModelBean> model;

    public List<ModelBean> getModel() {
        return model;
    }

    public void setModel(List<ModelBean> model) {
        this.model = model;
    }

    /**
     * One report date's entry; its shifts are held in dailyShiftDTOS.
     */
    public static class ModelBean {
        private String id;
        /**
         * The count is stored as text, so numeric use needs parsing, and a null or non-digit value
         * would make Integer.parseInt throw.
         */
        private String normal;  //正常个数
        private String timeGroup;
        private String reportDate;    //日期

        /**
         * The accessors expose this list under the bean property name dailyShiftDTOS, not the
         * element class name, so bean-based mapping binds it by that property name.
         */
        private List<DailyShiftsBean> dailyShiftDTOS;

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getTimeGroup() {
            return timeGroup;
        }

        public void setTimeGroup(String timeGroup) {
            this.timeGroup = timeGroup;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public List<DailyShiftsBean> getDailyShiftDTOS() {
            return dailyShiftDTOS;
        }

        public void setDailyShiftDTOS(List<DailyShiftsBean> dailyShiftDTOS) {
            this.dailyShiftDTOS = dailyShiftDTOS;
        }

        /**
         * One shift of a day, seen from both its clock-in and its clock-out. Raw values and their
         * revised counterparts are separate fields and are never merged here, so a reader must
         * choose which of the two to trust.
         */
        public static class DailyShiftsBean {
            private String id; //唯一标识
            private String idDaily; //唯一标识
            private String idGroup; //考勤组id
            private String idTimeRule; //排班id
            private String idTimeRuleShift; //班次id
            /**
             * Only the record id is stored here; the full punch, when present, lives in
             * onClockRecord, and nothing checks that the two agree.
             */
            private String idClockRecordForOn;//上班打卡记录id
            private String timeOn;//上班打卡时间
            private String statusOn;//上班打卡状态
            /**
             * Set independently of statusOn, so either one can be null while the other holds a
             * value.
             */
            private String statusOnRevised;//修订后的上班打卡状态
            /**
             * The late time is text while the early-leave time is an Integer, so the two durations
             * need different handling, and any arithmetic on the late time first requires parsing.
             */
            private String timeLateOn;//迟到时间
            private String timeLateOnRevised;//修订后的迟到时间
            private String idClockRecordForOff;//下班打卡记录id
            private String timeOff;//下班打卡时间
            private String statusOff;//下班打卡状态
            private String statusOffRevised;//修订后的下班打卡状态
            /**
             * A boxed Integer, so null can mean unset; unboxing a null into an int, for example
             * when adding it to a total, throws NullPointerException.
             */
            private Integer timeEarlyRetreatOff;//早退时间
            private Integer timeEarlyRetreatOffRevised;//修订后的早退时间
            /**
             * Worked and overtime hours are text, while AppUserMonthCountDTO keeps its hour totals
             * as int, so filling those totals from these values needs parsing and rounding.
             */
            private String workedHour;//工作时长
            private String overHour;//加班时长
            /**
             * The outcome flags here and clockMissOn are primitives that default to false, so a
             * shift that was never filled in reads as not attended and free of any exception.
             */
            private boolean attendance; //是否出勤
            private boolean lateOn;              //是否迟到
            private boolean earlyRetreatOff;     //是否早退
            private boolean clockMissOff;        //是否下班漏打卡
            private boolean absenteeism;         //是否旷工
            private String reportDate;             //日期
            /**
             * Clock-in and clock-out dates are stored apart from reportDate, so a punch can carry
             * a date other than the report date, and nothing here requires them to match.
             */
            private String clockOnDate;             //上班打卡日期
            private String clockOffDate;             //下班打卡日期
            private String idUser;               //用户id
            /**
             * clockMissOn is a boolean but its revised counterpart is a String, so the revised
             * value arrives as text and has to be interpreted rather than read as true or false.
             */
            private boolean clockMissOn;        //是否上班漏打卡
            private String clockMissOnRevised; //修订后的是否上班漏打卡
            /**
             * Scheduled on and off times are plain strings with no format check, so comparing them
             * with timeOn and timeOff depends on both sides sharing one format.
             */
            private String shiftTimeOn;        //排班上班时间
            private String shiftTimeOff;      //排班下班时间
            /**
             * Both full punch records stay null until set, so a reader needs a null check before
             * using onClockRecord or offClockRecord.
             */
            private ClockRecordBean onClockRecord;//上班打卡详情
            private ClockRecordBean offClockRecord;//下班打卡详情


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIdDaily() {
                return idDaily;
            }

            public void setIdDaily(String idDaily) {
                this.idDaily = idDaily;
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

            public String getIdClockRecordForOn() {
                return idClockRecordForOn;
            }

            public void setIdClockRecordForOn(String idClockRecordForOn) {
                this.idClockRecordForOn = idClockRecordForOn;
            }

            public String getTimeOn() {
                return timeOn;
            }

            public void setTimeOn(String timeOn) {
                this.timeOn = timeOn;
            }

            public String getStatusOn() {
                return statusOn;
            }

            public void setStatusOn(String statusOn) {
                this.statusOn = statusOn;
            }

            public String getStatusOnRevised() {
                return statusOnRevised;
            }

            public void setStatusOnRevised(String statusOnRevised) {
                this.statusOnRevised = statusOnRevised;
            }

            public String getTimeLateOn() {
                return timeLateOn;
            }

            public void setTimeLateOn(String timeLateOn) {
                this.timeLateOn = timeLateOn;
            }

            public String getTimeLateOnRevised() {
                return timeLateOnRevised;
            }

            public void setTimeLateOnRevised(String timeLateOnRevised) {
                this.timeLateOnRevised = timeLateOnRevised;
            }

            public String getIdClockRecordForOff() {
                return idClockRecordForOff;
            }

            public void setIdClockRecordForOff(String idClockRecordForOff) {
                this.idClockRecordForOff = idClockRecordForOff;
            }

            public String getTimeOff() {
                return timeOff;
            }

            public void setTimeOff(String timeOff) {
                this.timeOff = timeOff;
            }

            public String getStatusOff() {
                return statusOff;
            }

            public void setStatusOff(String statusOff) {
                this.statusOff = statusOff;
            }

            public String getStatusOffRevised() {
                return statusOffRevised;
            }

            public void setStatusOffRevised(String statusOffRevised) {
                this.statusOffRevised = statusOffRevised;
            }

            /**
             * May return null, since the field is a boxed Integer.
             */
            public Integer getTimeEarlyRetreatOff() {
                return timeEarlyRetreatOff;
            }

            public void setTimeEarlyRetreatOff(Integer timeEarlyRetreatOff) {
                this.timeEarlyRetreatOff = timeEarlyRetreatOff;
            }

            /**
             * The revised early-leave time is also nullable and is set independently of the raw
             * value.
             */
            public Integer getTimeEarlyRetreatOffRevised() {
                return timeEarlyRetreatOffRevised;
            }

            public void setTimeEarlyRetreatOffRevised(Integer timeEarlyRetreatOffRevised) {
                this.timeEarlyRetreatOffRevised = timeEarlyRetreatOffRevised;
            }

            public String getWorkedHour() {
                return workedHour;
            }

            public void setWorkedHour(String workedHour) {
                this.workedHour = workedHour;
            }

            public String getOverHour() {
                return overHour;
            }

            public void setOverHour(String overHour) {
                this.overHour = overHour;
            }

            public boolean isAttendance() {
                return attendance;
            }

            public void setAttendance(boolean attendance) {
                this.attendance = attendance;
            }

            public boolean isLateOn() {
                return lateOn;
            }

            public void setLateOn(boolean lateOn) {
                this.lateOn = lateOn;
            }

            public boolean isEarlyRetreatOff() {
                return earlyRetreatOff;
            }

            public void setEarlyRetreatOff(boolean earlyRetreatOff) {
                this.earlyRetreatOff = earlyRetreatOff;
            }

            public boolean isClockMissOff() {
                return clockMissOff;
            }

            public void setClockMissOff(boolean clockMissOff) {
                this.clockMissOff = clockMissOff;
            }

            public boolean isAbsenteeism() {
                return absenteeism;
            }

            public void setAbsenteeism(boolean absenteeism) {
                this.absenteeism = absenteeism;
            }

            public String getReportDate() {
                return reportDate;
            }

            public void setReportDate(String reportDate) {
                this.reportDate = reportDate;
            }

            public String getClockOnDate() {
                return clockOnDate;
            }

            public void setClockOnDate(String clockOnDate) {
                this.clockOnDate = clockOnDate;
            }

            public String getClockOffDate() {
                return clockOffDate;
            }

            public void setClockOffDate(String clockOffDate) {
                this.clockOffDate = clockOffDate;
            }

            public String getIdUser() {
                return idUser;
            }

            public void setIdUser(String idUser) {
                this.idUser = idUser;
            }

            /**
             * Follows the is-prefix convention because the field is a primitive boolean, while the
             * revised counterpart below uses get because it is a String.
             */
            public boolean isClockMissOn() {
                return clockMissOn;
            }

            public void setClockMissOn(boolean clockMissOn) {
                this.clockMissOn = clockMissOn;
            }

            /**
             * Returns text, not a boolean, and may be null even when isClockMissOn returns a
             * value.
             */
            public String getClockMissOnRevised() {
                return clockMissOnRevised;
            }

            public void setClockMissOnRevised(String clockMissOnRevised) {
                this.clockMissOnRevised = clockMissOnRevised;
            }

            public String getShiftTimeOn() {
                return shiftTimeOn;
            }

            public void setShiftTimeOn(String shiftTimeOn) {
                this.shiftTimeOn = shiftTimeOn;
            }

            public String getShiftTimeOff() {
                return shiftTimeOff;
            }

            public void setShiftTimeOff(String shiftTimeOff) {
                this.shiftTimeOff = shiftTimeOff;
            }

            public ClockRecordBean getOnClockRecord() {
                return onClockRecord;
            }

            public void setOnClockRecord(ClockRecordBean onClockRecord) {
                this.onClockRecord = onClockRecord;
            }

            public ClockRecordBean getOffClockRecord() {
                return offClockRecord;
            }

            public void setOffClockRecord(ClockRecordBean offClockRecord) {
                this.offClockRecord = offClockRecord;
            }

            /**
             * One punch record. It says who clocked (user, organisation and department ids and
             * names, staff number and position), when (clock date and time plus report date),
             * where (location text and coordinates) and with what (remark, photo, device, type and
             * sign), and it links the punch to its group, schedule and shift. Every field is a
             * String that stays null until set.
             */
            public static class ClockRecordBean {
                private String id;
                private String idUser;
                private String nameUser;
                private String nameOrg;
                private String idOrg;
                private String userNumber;//工号
                private String userPosition;//职位
                private String clockDate;//打卡日期
                private String clockTime;//打卡时间
                private String clockLocation;//打卡地点
                private String clockRemark;//打卡备注
                private String clockPhoto;//打卡照片
                private String clockDevice;//打卡设备
                private String idDept;//部门id
                private String nameDept;//部门名称
                private String idGroup;//考勤组id
                private String idTimeRule;//排班id
                private String idTimeRuleShift;//班次id
                /**
                 * clockType is a String here but an int in AttendanceClockShiftDTOListBean, so
                 * mapping between the two beans needs a conversion.
                 */
                private String clockType;//打卡类型
                /**
                 * Held apart from clockDate, so a punch can be filed under a report date other
                 * than the day it was made.
                 */
                private String reportDate;//报表日期
                /**
                 * Longitude and latitude are text with no range check, so distance or bounds
                 * calculations must parse them first and handle null or malformed values.
                 */
                private String longitude;//经度
                private String latitude;//纬度
                private String deploySign;//打卡标记

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIdUser() {
                    return idUser;
                }

                public void setIdUser(String idUser) {
                    this.idUser = idUser;
                }

                public String getNameUser() {
                    return nameUser;
                }

                public void setNameUser(String nameUser) {
                    this.nameUser = nameUser;
                }

                public String getIdOrg() {
                    return idOrg;
                }

                public void setIdOrg(String idOrg) {
                    this.idOrg = idOrg;
                }

                public String getNameOrg() {
                    return nameOrg;
                }

                public void setNameOrg(String nameOrg) {
                    this.nameOrg = nameOrg;
                }

                public String getUserNumber() {
                    return userNumber;
                }

                public void setUserNumber(String userNumber) {
                    this.userNumber = userNumber;
                }

                public String getUserPosition() {
                    return userPosition;
                }

                public void setUserPosition(String userPosition) {
                    this.userPosition = userPosition;
                }

                public String getClockDate() {
                    return clockDate;
                }

                public void setClockDate(String clockDate) {
                    this.clockDate = clockDate;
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

                public String getIdDept() {
                    return idDept;
                }

                public void setIdDept(String idDept) {
                    this.idDept = idDept;
                }

                public String getNameDept() {
                    return nameDept;
                }

                public void setNameDept(String nameDept) {
                    this.nameDept = nameDept;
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

                public String getClockType() {
                    return clockType;
                }

                public void setClockType(String clockType) {
                    this.clockType = clockType;
                }

                public String getReportDate() {
                    return reportDate;
                }

                public void setReportDate(String reportDate) {
                    this.reportDate = reportDate;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getDeploySign() {
                    return deploySign;
                }

                public void setDeploySign(String deploySign) {
                    this.deploySign = deploySign;
                }
            }
        }
    }
}
