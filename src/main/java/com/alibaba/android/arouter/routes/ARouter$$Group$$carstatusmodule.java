/*
 * Registers one activity route, NewCarStatusActivity, in the carstatusmodule group of the caller's
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.carstatusmodule.activity.NewCarStatusActivity;

import java.util.Map;

public class ARouter$$Group$$carstatusmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The check group also has a NewCarStatusActivity key, but with its own group prefix and a
    // class from another package, so the two keys do not collide.
    atlas.put("/carstatusmodule/NewCarStatusActivity", RouteMeta.build(RouteType.ACTIVITY, NewCarStatusActivity.class, "/carstatusmodule/newcarstatusactivity", "carstatusmodule", null, -1, Integer.MIN_VALUE));
  }
}
