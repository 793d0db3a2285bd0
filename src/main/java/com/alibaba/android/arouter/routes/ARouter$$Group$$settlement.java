/*
 * Registers the single ACTIVITY route of the "settlement" group, binding it to
 * CustomerSettlementMainActivity with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.settlement.activity.CustomerSettlementMainActivity;

import java.util.Map;

public class ARouter$$Group$$settlement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is this key in lower case.
    atlas.put("/settlement/CustomerSettlementMainActivity", RouteMeta.build(RouteType.ACTIVITY, CustomerSettlementMainActivity.class, "/settlement/customersettlementmainactivity", "settlement", null, -1, Integer.MIN_VALUE));
  }
}
