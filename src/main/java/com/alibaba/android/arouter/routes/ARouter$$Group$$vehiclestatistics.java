/*
 * Registers two activity routes for the vehiclestatistics group, both under an extra activity path
 * segment, by putting them into the atlas map that loadInto receives. The two keys differ, so
 * neither entry overwrites the other.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.vehiclestatistics.activity.StatisticsMainActivity;
import com.obvoto.careasy.vehiclestatistics.rent.activity.RentStatisticsMainActivity;

import java.util.Map;

public class ARouter$$Group$$vehiclestatistics implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path has three segments: the first names the group that the RouteMeta also records, and
    // the stored copy is lowercased.
    atlas.put("/vehiclestatistics/activity/RentStatisticsMainActivity", RouteMeta.build(RouteType.ACTIVITY, RentStatisticsMainActivity.class, "/vehiclestatistics/activity/rentstatisticsmainactivity", "vehiclestatistics", null, -1, Integer.MIN_VALUE));
    atlas.put("/vehiclestatistics/activity/StatisticsMainActivity", RouteMeta.build(RouteType.ACTIVITY, StatisticsMainActivity.class, "/vehiclestatistics/activity/statisticsmainactivity", "vehiclestatistics", null, -1, Integer.MIN_VALUE));
  }
}
