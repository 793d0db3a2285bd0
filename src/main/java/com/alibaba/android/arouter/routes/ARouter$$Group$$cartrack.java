/*
 * Registers the cartrack group's single activity route in the given map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.cartrack.activity.SearchCarListActivity;

import java.util.Map;

public class ARouter$$Group$$cartrack implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the other groups, this key's last segment is the fully qualified class name, and the
    // stored path lowercases all of it, package part included.
    atlas.put("/cartrack/com.obvoto.careasy.cartrack.activity.SearchCarListActivity", RouteMeta.build(RouteType.ACTIVITY, SearchCarListActivity.class, "/cartrack/com.obvoto.careasy.cartrack.activity.searchcarlistactivity", "cartrack", null, -1, Integer.MIN_VALUE));
  }
}
