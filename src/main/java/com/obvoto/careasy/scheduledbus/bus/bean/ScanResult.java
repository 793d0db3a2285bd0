package com.obvoto.careasy.scheduledbus.bus.bean;

/**
 * The answer to a ride code scan: result ("success" or not) and its message.
 */
public class ScanResult {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
