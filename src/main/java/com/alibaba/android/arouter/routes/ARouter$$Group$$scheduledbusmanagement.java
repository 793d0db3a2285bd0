/*
 * Registers the single ACTIVITY route of the "scheduledbusmanagement" group, binding it to
 * BusManagementMainActivity from the scheduledbus.management package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.scheduledbus.management.activity.BusManagementMainActivity;

import java.util.Map;

public class ARouter$$Group$$scheduledbusmanagement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument matches the first path segment, and the stored path is the key in lower
    // case.
    atlas.put("/scheduledbusmanagement/BusManagementMainActivity", RouteMeta.build(RouteType.ACTIVITY, BusManagementMainActivity.class, "/scheduledbusmanagement/busmanagementmainactivity", "scheduledbusmanagement", null, -1, Integer.MIN_VALUE));
  }
}
