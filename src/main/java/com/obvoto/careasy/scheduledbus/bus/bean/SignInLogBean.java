package com.obvoto.careasy.scheduledbus.bus.bean;

/**
 * One bus sign-in record; logDate is compared with the calendar's formatted date.
 */
public class SignInLogBean {
    private String logDate;

    public String getLogDate() {
        return logDate;
    }
}
