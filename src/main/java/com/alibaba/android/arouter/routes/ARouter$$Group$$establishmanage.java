/*
 * Registers one activity route for the establishmanage group into the router's route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.establishmanage.activity.EstablishMentActivity;

import java.util.Map;

public class ARouter$$Group$$establishmanage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The capital M in the key's EstablishMentActivity mirrors the class name. The stored path
    // /establishmanage/establishmentactivity drops it, so only the key form matches a map lookup.
    atlas.put("/establishmanage/EstablishMentActivity", RouteMeta.build(RouteType.ACTIVITY, EstablishMentActivity.class, "/establishmanage/establishmentactivity", "establishmanage", null, -1, -2147483648));
  }
}
