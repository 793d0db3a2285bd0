package com.obvoto.careasy.attendance.bean;

/**
 * The attendance group the user clocks in with (attendanceGroupDTO of the clock screen's answer).
 */
public class AttendanceGroupDTOBean {
    private String id;
    private String nameGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }
}
