package com.obvoto.careasy.keycabinet.bean;

/**
 * A key cabinet host, known by its device serial number (one entry of terminalSet).
 */
public class DeviceBean {

    private String deviceSn;

    public DeviceBean(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
