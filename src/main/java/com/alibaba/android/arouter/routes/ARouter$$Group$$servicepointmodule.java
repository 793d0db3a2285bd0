package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixlavio.careasy.servicepointmodule.activity.ServerPointActivity;

import java.util.Map;

/**
 * Route table for the "servicepointmodule" group. Its class comes from the com.ixlavio package,
 * spelled as imported.
 */
public class ARouter$$Group$$servicepointmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path segment says "ServerPoint", not "ServicePoint", matching the class name.
    atlas.put("/servicepointmodule/ServerPointActivity", RouteMeta.build(RouteType.ACTIVITY, ServerPointActivity.class, "/servicepointmodule/serverpointactivity", "servicepointmodule", null, -1, Integer.MIN_VALUE));
  }
}
