/*
 * Callback for changes to the service date and times, the route cities and addresses, and whether
 * everything is completed.
 */
package com.obvoto.careasy.applycar.activity;

/**
 * 申请信息回调接口
 */
public interface ApplyInfoCallback {

    void onServiceTimeChanged(String serviceDate, String startTime, String endTime);

    void onRouteChanged(String startCity, String startAddress, String endCity, String endAddress, String stopoverAddress);

    void onStateChanged(boolean allCompleted);
}
