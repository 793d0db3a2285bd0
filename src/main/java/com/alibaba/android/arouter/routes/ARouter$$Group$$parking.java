/*
 * Registers the single ACTIVITY route of the "parking" group, binding its path key to
 * ParkingMainActivity with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.parking.activity.ParkingMainActivity;

import java.util.Map;

public class ARouter$$Group$$parking implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument "parking" matches the first path segment.
    atlas.put("/parking/ParkingMainActivity", RouteMeta.build(RouteType.ACTIVITY, ParkingMainActivity.class, "/parking/parkingmainactivity", "parking", null, -1, Integer.MIN_VALUE));
  }
}
