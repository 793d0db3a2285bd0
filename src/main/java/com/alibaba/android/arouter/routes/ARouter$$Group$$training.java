/*
 * Registers DriverTrainingActivity as the only route of the training group by adding a single
 * entry to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.training.DriverTrainingActivity;

import java.util.Map;

public class ARouter$$Group$$training implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercased form of the map key.
    atlas.put("/training/DriverTrainingActivity", RouteMeta.build(RouteType.ACTIVITY, DriverTrainingActivity.class, "/training/drivertrainingactivity", "training", null, -1, Integer.MIN_VALUE));
  }
}
