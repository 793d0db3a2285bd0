/*
 * Registers the four ACTIVITY routes of the "scheduledbus" group, all with classes from the
 * scheduledbus.busnew package. Each put pairs a mixed-case key with the same path in lower case,
 * and each route has no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.scheduledbus.busnew.activity.BusLineHomepageActivity;
import com.obvoto.careasy.scheduledbus.busnew.activity.CodeScanResultActivity;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsDetailsActivity;
import com.obvoto.careasy.scheduledbus.busnew.activity.SearchBusActivity;

import java.util.Map;

public class ARouter$$Group$$scheduledbus implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys carry no "busnew" segment, even though that package holds every class in this
    // group.
    atlas.put("/scheduledbus/BusLineHomepageActivity", RouteMeta.build(RouteType.ACTIVITY, BusLineHomepageActivity.class, "/scheduledbus/buslinehomepageactivity", "scheduledbus", null, -1, Integer.MIN_VALUE));
    atlas.put("/scheduledbus/CodeScanResultActivity", RouteMeta.build(RouteType.ACTIVITY, CodeScanResultActivity.class, "/scheduledbus/codescanresultactivity", "scheduledbus", null, -1, Integer.MIN_VALUE));
    atlas.put("/scheduledbus/NewBusLineShiftsDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, NewBusLineShiftsDetailsActivity.class, "/scheduledbus/newbuslineshiftsdetailsactivity", "scheduledbus", null, -1, Integer.MIN_VALUE));
    // The keys in this method are distinct, so loading the group adds four separate entries to the
    // atlas.
    atlas.put("/scheduledbus/SearchBusActivity", RouteMeta.build(RouteType.ACTIVITY, SearchBusActivity.class, "/scheduledbus/searchbusactivity", "scheduledbus", null, -1, Integer.MIN_VALUE));
  }
}
