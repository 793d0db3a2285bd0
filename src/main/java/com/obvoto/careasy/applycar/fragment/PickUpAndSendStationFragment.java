/*
 * Reuses the airport send form with station type codes, data keys and place label, and turns off
 * the pickup leg.
 */
package com.obvoto.careasy.applycar.fragment;

import com.obvoto.careasy.R;

/**
 * 选择线路 -- 送站页（ChooseRouteMainFragment 的第二页，线路类型 1 到 4）：与送机页相同的表单，
 * 下车地点从车站列表里选，单程送站为类型 3。接站一程要按车次找车站，本页不提供。
 */
public class PickUpAndSendStationFragment extends ChooseRouteSendAirFragment {

    @Override
    protected int oneWayType() {
        // With round trip 4, these two codes keep stations apart from the airport codes.
        return 3;
    }

    @Override
    protected int roundTripType() {
        return 4;
    }

    @Override
    protected String pickupDataKey() {
        // Keys under which pickup and send data are stored, kept apart from the airport page's.
        return "STATIONPICKUPUSECAR";
    }

    @Override
    protected String sendDataKey() {
        return "STATIONSENDUSECAR";
    }

    @Override
    protected int placeNameRes() {
        return R.string.select_station;
    }

    @Override
    protected boolean pickupOffered() {
        // False keeps the pickup leg off this page.
        return false;
    }
}
