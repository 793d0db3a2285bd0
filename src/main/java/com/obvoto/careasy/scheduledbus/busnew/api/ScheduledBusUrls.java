/*
 * Holds the scheduled bus endpoint addresses as static strings, built once when the class loads by
 * appending paths to shared base addresses.
 */
package com.obvoto.careasy.scheduledbus.busnew.api;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.config.ServerConfig;

public class ScheduledBusUrls {

    /**
     * The two notice endpoints use the general base address; every other endpoint except the HTML
     * page uses the bus base address.
     */
    public static final String noticePageUrl = ApiUrls.baseUrl + "/mobileBusLineV2/findBusNoticeForPageApp";

    public static final String noticeDetailUrl = ApiUrls.baseUrl + "/mobileBusLineV2/findBusNoticeById";

    public static final String lineConfigUrl = ApiUrls.busBaseUrl + "/home/busLineConfig";

    public static final String lineCirculUrl = ApiUrls.busBaseUrl + "/home/busLineCircul";

    public static final String shiftScheduleUrl = ApiUrls.busBaseUrl + "/shift/busLineShiftSchedule";

    public static final String createTicketOrderUrl = ApiUrls.busBaseUrl + "/ticket/createTicketOrder";

    public static final String lineConfigLabelUrl = ApiUrls.busBaseUrl + "/home/busLineConfigLabel";

    /**
     * Unlike the others this is not final, so it can be reassigned at runtime; it ends in "?" so
     * query parameters can be appended directly.
     */
    public static String busHtmlUrl = ServerConfig.defaultServerUrl + "/html_bus/ZKML_HTML_BUS?";

}
