/*
 * Adds the bus group's single activity route to the route map passed in, and put replaces any
 * entry already under that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.bus.NearByBusByMapActivity;

import java.util.Map;

public class ARouter$$Group$$bus implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name bus is also the first segment of both the key and the stored path.
    atlas.put("/bus/NearByBusByMapActivity", RouteMeta.build(RouteType.ACTIVITY, NearByBusByMapActivity.class, "/bus/nearbybusbymapactivity", "bus", null, -1, Integer.MIN_VALUE));
  }
}
