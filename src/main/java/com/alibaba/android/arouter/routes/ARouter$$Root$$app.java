package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's root table: the route groups of the group tables in com.alibaba.android.arouter.routes,
 * by group name. A group table enters the build with the module whose screens it names, so each is
 * looked up by class name, and a group whose table is not in the build is left out.
 */
public class ARouter$$Root$$app implements IRouteRoot {

    private static final String[] GROUPS = {
            "activity", "allocationModule", "applycarmodule", "assetsmodule",
            "attendancemodule", "bus", "carregistrationmodule", "carstatusmodule", "cartrack",
            "check", "complaintmodule", "customInfomodule", "customOrdermodule",
            "dispatchingmodule", "drivermissionmodule", "driverstatusmodule", "drivertask",
            "earlywarningmodule", "emergencymodule", "establishmanage", "gongfangModule",
            "holidaytravelmodule", "invoicemanagement", "jiaochemodule", "keycabinet",
            "meetingroommodule", "monitor", "officialreceptions", "onekey", "ordermodule",
            "organaffairs", "parking", "performancemodule", "personaltravel", "personapply",
            "realtimeline", "refueling", "reimbursement", "scheduledbus",
            "scheduledbusmanagement", "scheduledbusroute", "servicepointmodule", "settlement",
            "shortselfdriver", "tbapplymodule", "training", "travelhelpmodule",
            "vehicleinspection", "vehiclestatistics", "weibao"
    };

    @Override
    @SuppressWarnings("unchecked")
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String group : GROUPS) {
            try {
                routes.put(group, (Class<? extends IRouteGroup>) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group));
            } catch (ClassNotFoundException e) {
                // the group's table is not in this build
            }
        }
    }
}
