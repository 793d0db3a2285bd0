/*
 * Registers one activity route in the shortselfdriver group: loadInto adds a single entry to the
 * caller's atlas map, keyed by a path that embeds the activity's fully qualified class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.shortselfdriver.activity.ShortSelfCheckMainActivity;

import java.util.Map;

public class ARouter$$Group$$shortselfdriver implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the path stored inside the RouteMeta is all lower
    // case.
    atlas.put("/shortselfdriver/com.obvoto.careasy.shortselfdriver.activity.ShortSelfCheckMainActivity", RouteMeta.build(RouteType.ACTIVITY, ShortSelfCheckMainActivity.class, "/shortselfdriver/com.obvoto.careasy.shortselfdriver.activity.shortselfcheckmainactivity", "shortselfdriver", null, -1, Integer.MIN_VALUE));
  }
}
