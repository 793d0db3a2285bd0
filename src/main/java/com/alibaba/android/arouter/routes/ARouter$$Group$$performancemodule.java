/*
 * Registers two ACTIVITY routes of the "performancemodule" group that point at two different
 * classes with the same simple name, PerformanceMainActivity, one from the gw package and one from
 * servicecenter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.performance.gw.activity.PerformanceMainActivity;

import java.util.Map;

public class ARouter$$Group$$performancemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/performancemodule/gw/PerformanceMainActivity", RouteMeta.build(RouteType.ACTIVITY, PerformanceMainActivity.class, "/performancemodule/gw/performancemainactivity", "performancemodule", null, -1, Integer.MIN_VALUE));
    // The import covers only the gw class, so this entry names its class fully qualified. The
    // "servicecener" path segment keeps this key apart from the gw key above, so neither entry
    // overwrites the other.
    atlas.put("/performancemodule/servicecener/PerformanceMainActivity", RouteMeta.build(RouteType.ACTIVITY, com.obvoto.careasy.performance.servicecenter.activity.PerformanceMainActivity.class, "/performancemodule/servicecener/performancemainactivity", "performancemodule", null, -1, Integer.MIN_VALUE));
  }
}
