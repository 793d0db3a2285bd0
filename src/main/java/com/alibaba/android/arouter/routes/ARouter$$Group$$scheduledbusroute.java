/*
 * Registers the single ACTIVITY route of the "scheduledbusroute" group, binding it to
 * BusRouteListMainActivity with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.scheduledbusroute.activity.BusRouteListMainActivity;

import java.util.Map;

public class ARouter$$Group$$scheduledbusroute implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is this key in lower case.
    atlas.put("/scheduledbusroute/BusRouteListMainActivity", RouteMeta.build(RouteType.ACTIVITY, BusRouteListMainActivity.class, "/scheduledbusroute/busroutelistmainactivity", "scheduledbusroute", null, -1, Integer.MIN_VALUE));
  }
}
