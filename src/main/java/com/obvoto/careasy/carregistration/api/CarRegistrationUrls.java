package com.obvoto.careasy.carregistration.api;

import com.obvoto.careasy.baselib.config.ApiUrls;

/**
 * The server paths of the rent route form: the car's tracked mileage over the use time, and the
 * check that the chosen car has no task in that time.
 */
public class CarRegistrationUrls {

    public static final String carMileageUrl = ApiUrls.carTrackMileUrl;

    public static final String checkUseCarConflictUrl = ApiUrls.carConflictingTaskUrl;
}
