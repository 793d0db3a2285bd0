/*
 * Registers one activity route in the customOrdermodule group into the route map that the router
 * passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.customorder.activity.CustomOrderMainActivity;

import java.util.Map;

public class ARouter$$Group$$customOrdermodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's first segment is customOrdermodule, while the group argument and the stored path
    // are lowercase (customordermodule), so map lookups must use the exact mixed-case key.
    atlas.put("/customOrdermodule/CustomOrderMainActivity", RouteMeta.build(RouteType.ACTIVITY, CustomOrderMainActivity.class, "/customordermodule/customordermainactivity", "customordermodule", null, -1, -2147483648));
  }
}
