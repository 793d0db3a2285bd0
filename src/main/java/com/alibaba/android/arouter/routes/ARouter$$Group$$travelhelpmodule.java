/*
 * Registers TravelHelperActivity as the single activity route of the travelhelpmodule group,
 * putting one entry into the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.travelhelp.activity.TravelHelperActivity;

import java.util.Map;

public class ARouter$$Group$$travelhelpmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case; the RouteMeta carries the lowercased path.
    atlas.put("/travelhelpmodule/TravelHelperActivity", RouteMeta.build(RouteType.ACTIVITY, TravelHelperActivity.class, "/travelhelpmodule/travelhelperactivity", "travelhelpmodule", null, -1, Integer.MIN_VALUE));
  }
}
