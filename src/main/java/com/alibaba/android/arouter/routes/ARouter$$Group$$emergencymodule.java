/*
 * Registers the single route of the emergencymodule group, an activity, in the route map the
 * router passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.emergency.activity.NewEmergencyActivity;

import java.util.Map;

public class ARouter$$Group$$emergencymodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /emergencymodule/NewEmergencyActivity is stored with the lowercase path
    // /emergencymodule/newemergencyactivity. Callers must use the mixed-case key to find this
    // entry.
    atlas.put("/emergencymodule/NewEmergencyActivity", RouteMeta.build(RouteType.ACTIVITY, NewEmergencyActivity.class, "/emergencymodule/newemergencyactivity", "emergencymodule", null, -1, -2147483648));
  }
}
