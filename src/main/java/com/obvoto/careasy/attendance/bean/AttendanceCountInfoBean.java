package com.obvoto.careasy.attendance.bean;

import java.util.List;

/**
 * The gov platform's monthly attendance (userMonthAttendanceList): a model entry a day, each with
 * the clock records of its shifts.
 */
public class AttendanceCountInfoBean {
    private List<ModelBean> model;

    public List<ModelBean> getModel() {
        return model;
    }

    public void setModel(List<ModelBean> model) {
        this.model = model;
    }

    /** One day: its date (yyyy-MM-dd), whether it is a work day and whether it was normal ("true"/"false"). */
    public static class ModelBean {
        private String date;
        private String workDay;
        private String normal;
        private List<DailyShiftsBean> dailyShifts;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWorkDay() {
            return workDay;
        }

        public void setWorkDay(String workDay) {
            this.workDay = workDay;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public List<DailyShiftsBean> getDailyShifts() {
            return dailyShifts;
        }

        public void setDailyShifts(List<DailyShiftsBean> dailyShifts) {
            this.dailyShifts = dailyShifts;
        }

        /** One clock record of the day: the rule's time, when and how it was clocked, and its status. */
        public static class DailyShiftsBean {
            private String ruleTime;
            private String clockTime;
            private int clockType;
            private String status;
            private int statusType;

            public String getRuleTime() {
                return ruleTime;
            }

            public void setRuleTime(String ruleTime) {
                this.ruleTime = ruleTime;
            }

            public String getClockTime() {
                return clockTime;
            }

            public void setClockTime(String clockTime) {
                this.clockTime = clockTime;
            }

            public int getClockType() {
                return clockType;
            }

            public void setClockType(int clockType) {
                this.clockType = clockType;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getStatusType() {
                return statusType;
            }

            public void setStatusType(int statusType) {
                this.statusType = statusType;
            }
        }
    }
}
