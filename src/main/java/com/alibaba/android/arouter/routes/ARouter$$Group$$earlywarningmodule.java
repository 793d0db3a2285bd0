/*
 * Puts four activity routes in the earlywarningmodule group into the router's route map. The
 * activities come from three packages: gongwuplatform, rentplatform and servicecenterplatform. All
 * keys nevertheless sit directly under /earlywarningmodule/ with no platform segment, so the
 * simple class names across those packages must stay distinct to avoid overwriting one another.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.GovWarningInfoActivity;
import com.obvoto.careasy.earlywarning.gongwuplatform.activity.JianduWarningInfoActivity;
import com.obvoto.careasy.earlywarning.rentplatform.activity.WarningInfoActivity;
import com.obvoto.careasy.earlywarning.servicecenterplatform.activity.ServiceCenterWarningInfoActivity;

import java.util.Map;

public class ARouter$$Group$$earlywarningmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any existing value for the same key. If another group class registered one
    // of these exact paths, whichever loadInto ran last would decide which class the key resolves
    // to.
    atlas.put("/earlywarningmodule/GovWarningInfoActivity", RouteMeta.build(RouteType.ACTIVITY, GovWarningInfoActivity.class, "/earlywarningmodule/govwarninginfoactivity", "earlywarningmodule", null, -1, -2147483648));
    atlas.put("/earlywarningmodule/JianduWarningInfoActivity", RouteMeta.build(RouteType.ACTIVITY, JianduWarningInfoActivity.class, "/earlywarningmodule/jianduwarninginfoactivity", "earlywarningmodule", null, -1, -2147483648));
    atlas.put("/earlywarningmodule/ServiceCenterWarningInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceCenterWarningInfoActivity.class, "/earlywarningmodule/servicecenterwarninginfoactivity", "earlywarningmodule", null, -1, -2147483648));
    // WarningInfoActivity from rentplatform has no platform word in its key. The
    // servicecenterplatform activity, by contrast, is reached through
    // /earlywarningmodule/ServiceCenterWarningInfoActivity.
    atlas.put("/earlywarningmodule/WarningInfoActivity", RouteMeta.build(RouteType.ACTIVITY, WarningInfoActivity.class, "/earlywarningmodule/warninginfoactivity", "earlywarningmodule", null, -1, -2147483648));
  }
}
