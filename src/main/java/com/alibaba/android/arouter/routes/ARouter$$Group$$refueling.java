/*
 * Registers the three ACTIVITY routes of the "refueling" group. Two classes come from the
 * gongwuplatform package and one from rentplatform. All three share one flat path prefix with no
 * platform segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.GovRefuelingMainActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderSupplementActivity;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RentRefuelingMainActivity;

import java.util.Map;

public class ARouter$$Group$$refueling implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This key and RentRefuelingMainActivity's key differ only in their class-name part, since no
    // path segment names the platform.
    atlas.put("/refueling/GovRefuelingMainActivity", RouteMeta.build(RouteType.ACTIVITY, GovRefuelingMainActivity.class, "/refueling/govrefuelingmainactivity", "refueling", null, -1, Integer.MIN_VALUE));
    atlas.put("/refueling/RefuelingOrderSupplementActivity", RouteMeta.build(RouteType.ACTIVITY, RefuelingOrderSupplementActivity.class, "/refueling/refuelingordersupplementactivity", "refueling", null, -1, Integer.MIN_VALUE));
    // This is the only route in the group from the rentplatform package.
    atlas.put("/refueling/RentRefuelingMainActivity", RouteMeta.build(RouteType.ACTIVITY, RentRefuelingMainActivity.class, "/refueling/rentrefuelingmainactivity", "refueling", null, -1, Integer.MIN_VALUE));
  }
}
