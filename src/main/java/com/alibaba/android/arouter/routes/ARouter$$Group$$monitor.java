/*
 * Registers three Fragment routes and one Activity route in the monitor group. The Fragment
 * entries use RouteType.FRAGMENT, so navigating to them gives the caller a fragment instance to
 * host instead of starting a screen. The Activity entry's key is built from its full class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.monitor.activity.MarkerClusterActivity;
import com.obvoto.careasy.monitor.fragment.AbnormalCarFragment;
import com.obvoto.careasy.monitor.fragment.RunningCarFragment;
import com.obvoto.careasy.monitor.fragment.StaticCarFragment;

import java.util.Map;

public class ARouter$$Group$$monitor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/monitor/AbnormalCarFragment", RouteMeta.build(RouteType.FRAGMENT, AbnormalCarFragment.class, "/monitor/abnormalcarfragment", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/RunningCarFragment", RouteMeta.build(RouteType.FRAGMENT, RunningCarFragment.class, "/monitor/runningcarfragment", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/StaticCarFragment", RouteMeta.build(RouteType.FRAGMENT, StaticCarFragment.class, "/monitor/staticcarfragment", "monitor", null, -1, Integer.MIN_VALUE));
    // Unlike the three keys above, this key carries the package path, so its lowercased stored
    // path carries it too.
    atlas.put("/monitor/com.obvoto.careasy.monitor.activity.MarkerClusterActivity", RouteMeta.build(RouteType.ACTIVITY, MarkerClusterActivity.class, "/monitor/com.obvoto.careasy.monitor.activity.markerclusteractivity", "monitor", null, -1, Integer.MIN_VALUE));
  }
}
