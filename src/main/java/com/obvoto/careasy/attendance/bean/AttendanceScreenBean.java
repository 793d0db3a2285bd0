package com.obvoto.careasy.attendance.bean;

/**
 * One choice of the exception filter of the attendance detail screen: its label and its type code.
 */
public class AttendanceScreenBean {
    private String name;
    private String type;

    public AttendanceScreenBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
