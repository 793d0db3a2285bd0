/*
 * Registers a single Activity route, /holidaytravelmodule/HolidayTravelMainActivity, in the
 * holidaytravelmodule group, with a lowercased path, a null parameter map, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.holidaytravel.activity.HolidayTravelMainActivity;

import java.util.Map;

public class ARouter$$Group$$holidaytravelmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the path stored in the RouteMeta is all lowercase.
    atlas.put("/holidaytravelmodule/HolidayTravelMainActivity", RouteMeta.build(RouteType.ACTIVITY, HolidayTravelMainActivity.class, "/holidaytravelmodule/holidaytravelmainactivity", "holidaytravelmodule", null, -1, Integer.MIN_VALUE));
  }
}
