/*
 * Holds the shift-list endpoint that the real-time line fragment requests, built by appending a
 * path to the shared bus base URL.
 */
package com.obvoto.careasy.scheduledbus.realtime.constants;

public class ApiUrls {
    public final static String taskListUrl = com.obvoto.careasy.baselib.config.ApiUrls.busBaseUrl + "/task/findRealTimeLineShiftList";
}
