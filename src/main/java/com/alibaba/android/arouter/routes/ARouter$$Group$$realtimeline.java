/*
 * Registers the single ACTIVITY route of the "realtimeline" group. It points at
 * RealTimeLineHomepageActivity from the scheduledbus.realtime package, so the group name differs
 * from the package that holds the class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.scheduledbus.realtime.activity.RealTimeLineHomepageActivity;

import java.util.Map;

public class ARouter$$Group$$realtimeline implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path differ only in letter case.
    atlas.put("/realtimeline/RealTimeLineHomepageActivity", RouteMeta.build(RouteType.ACTIVITY, RealTimeLineHomepageActivity.class, "/realtimeline/realtimelinehomepageactivity", "realtimeline", null, -1, Integer.MIN_VALUE));
  }
}
