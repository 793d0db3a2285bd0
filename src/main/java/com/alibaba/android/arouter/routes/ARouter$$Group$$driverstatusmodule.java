/*
 * Registers two activity routes in the driverstatusmodule group into the route map the router
 * passes to loadInto. One class comes from the gongwu package and the other from rent.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.gongwu.activity.DriverStatusActivity;
import com.obvoto.careasy.rent.activity.NewDriverStatusActivity;

import java.util.Map;

public class ARouter$$Group$$driverstatusmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/driverstatusmodule/DriverStatusActivity", RouteMeta.build(RouteType.ACTIVITY, DriverStatusActivity.class, "/driverstatusmodule/driverstatusactivity", "driverstatusmodule", null, -1, -2147483648));
    // The two keys differ only by the New prefix, yet they point to classes in different packages,
    // rent versus gongwu.
    atlas.put("/driverstatusmodule/NewDriverStatusActivity", RouteMeta.build(RouteType.ACTIVITY, NewDriverStatusActivity.class, "/driverstatusmodule/newdriverstatusactivity", "driverstatusmodule", null, -1, -2147483648));
  }
}
