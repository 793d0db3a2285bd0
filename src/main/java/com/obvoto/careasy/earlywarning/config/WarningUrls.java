/*
 * Endpoint addresses for the early-warning screens, each built by appending a path to
 * ApiUrls.baseUrl. The constants form two path groups. BusTraceActivity reads
 * pointParkWarningTrackByCarNoUrl when loading a track by plate number.
 */
package com.obvoto.careasy.earlywarning.config;

import com.obvoto.careasy.baselib.config.ApiUrls;

public class WarningUrls {

    public final static String fixedPointParkWarningUrl = ApiUrls.baseUrl + "/mobileCarFixedPointWarningV2/fixedPointParkWarning";
    public final static String doPointParkWarningAppealUrl = ApiUrls.baseUrl + "/mobileCarFixedPointWarningV2/doPointParkWarningAppeal";
    public final static String pointParkWarningTrackByCarNoUrl = ApiUrls.baseUrl + "/mobileCarFixedPointWarningV2/getPointParkWarningTrackByCarNo";

    public final static String allWarningInfoKeyAndValueUrl = ApiUrls.baseUrl+"/mvc/app/warningInfoApp/getAllWarningInfoKeyAndValue";
    public final static String timeoutParkingWarningListUrl = ApiUrls.baseUrl+"/mvc/app/warningInfoApp/timeoutParkingWarningList";
}
