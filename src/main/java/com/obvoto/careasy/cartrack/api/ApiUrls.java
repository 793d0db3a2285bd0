/*
 * Endpoint URLs for the car track module, each built once at class load by appending a fixed path
 * to baseUrl from the base config class it extends.
 */
package com.obvoto.careasy.cartrack.api;

public class ApiUrls extends com.obvoto.careasy.baselib.config.ApiUrls {

    public static final String carListUrl = baseUrl + "/mvc/app/carPosition/obtCarList";
    public static final String carTrackUrl = baseUrl + "/mvc/app/carPosition/obtCarTrack";
    public static final String trackV2Url = baseUrl + "/realTimeRefreshV2/obtainTrackV2ForApp";
    public static final String trackMilesUrl = baseUrl + "/realTimeRefreshV2/calculateTrackMiles";
}
