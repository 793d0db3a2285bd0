/*
 * Registers InspectionMainActivity as the single activity route of the vehicleinspection group,
 * adding one entry to the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.vehicleinspection.activity.InspectionMainActivity;

import java.util.Map;

public class ARouter$$Group$$vehicleinspection implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Same pattern as the other groups: null parameter types, priority -1, extra
    // Integer.MIN_VALUE.
    atlas.put("/vehicleinspection/InspectionMainActivity", RouteMeta.build(RouteType.ACTIVITY, InspectionMainActivity.class, "/vehicleinspection/inspectionmainactivity", "vehicleinspection", null, -1, Integer.MIN_VALUE));
  }
}
