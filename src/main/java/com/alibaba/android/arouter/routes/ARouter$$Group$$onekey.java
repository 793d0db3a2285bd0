/*
 * Registers eight Activity routes in the onekey group, though the destinations come from four
 * packages: onekey, onekeyenforcelaw, patrolcar and sendcar. Each key is /onekey/ followed by the
 * class's full dotted name, and each stored path is that key lowercased, with a null parameter
 * map, priority -1 and extra Integer.MIN_VALUE. The group comes from the key prefix, not the
 * class's package, so all eight are added together in the single loadInto call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.onekey.activity.OneKeyRouteActivity;
import com.obvoto.careasy.onekey.activity.RentOneKeyRouteActivity;
import com.obvoto.careasy.onekey.activity.ServiceCenterOneKeyRouteActivity;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity;
import com.obvoto.careasy.onekeyenforcelaw.rent.activity.RentOneKeyEnforceLawActivity;
import com.obvoto.careasy.patrolcar.activity.PatrolCarActivity;
import com.obvoto.careasy.sendcar.activity.GovOnekeySendCarActivity;
import com.obvoto.careasy.sendcar.activity.OnekeySendCarActivity;

import java.util.Map;

/**
 * Keeps no state; each loadInto call adds the same eight keys.
 */
public class ARouter$$Group$$onekey implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first three keys share one package and differ only by the Rent and ServiceCenter
    // prefixes on the class name.
    atlas.put("/onekey/com.obvoto.careasy.onekey.activity.OneKeyRouteActivity", RouteMeta.build(RouteType.ACTIVITY, OneKeyRouteActivity.class, "/onekey/com.obvoto.careasy.onekey.activity.onekeyrouteactivity", "onekey", null, -1, Integer.MIN_VALUE));
    atlas.put("/onekey/com.obvoto.careasy.onekey.activity.RentOneKeyRouteActivity", RouteMeta.build(RouteType.ACTIVITY, RentOneKeyRouteActivity.class, "/onekey/com.obvoto.careasy.onekey.activity.rentonekeyrouteactivity", "onekey", null, -1, Integer.MIN_VALUE));
    atlas.put("/onekey/com.obvoto.careasy.onekey.activity.ServiceCenterOneKeyRouteActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceCenterOneKeyRouteActivity.class, "/onekey/com.obvoto.careasy.onekey.activity.servicecenteronekeyrouteactivity", "onekey", null, -1, Integer.MIN_VALUE));
    // The two enforce-law keys include the gongwu and rent subpackages in their dotted names, so
    // the key and the lowercased path would both change if either class moved.
    atlas.put("/onekey/com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.OneKeyEnforceLawActivity", RouteMeta.build(RouteType.ACTIVITY, OneKeyEnforceLawActivity.class, "/onekey/com.obvoto.careasy.onekeyenforcelaw.gongwu.activity.onekeyenforcelawactivity", "onekey", null, -1, Integer.MIN_VALUE));
    atlas.put("/onekey/com.obvoto.careasy.onekeyenforcelaw.rent.activity.RentOneKeyEnforceLawActivity", RouteMeta.build(RouteType.ACTIVITY, RentOneKeyEnforceLawActivity.class, "/onekey/com.obvoto.careasy.onekeyenforcelaw.rent.activity.rentonekeyenforcelawactivity", "onekey", null, -1, Integer.MIN_VALUE));
    atlas.put("/onekey/com.obvoto.careasy.patrolcar.activity.PatrolCarActivity", RouteMeta.build(RouteType.ACTIVITY, PatrolCarActivity.class, "/onekey/com.obvoto.careasy.patrolcar.activity.patrolcaractivity", "onekey", null, -1, Integer.MIN_VALUE));
    // GovOnekeySendCarActivity and OnekeySendCarActivity spell Onekey with a lowercase k, unlike
    // the OneKey keys above, and lookups must match that spelling exactly.
    atlas.put("/onekey/com.obvoto.careasy.sendcar.activity.GovOnekeySendCarActivity", RouteMeta.build(RouteType.ACTIVITY, GovOnekeySendCarActivity.class, "/onekey/com.obvoto.careasy.sendcar.activity.govonekeysendcaractivity", "onekey", null, -1, Integer.MIN_VALUE));
    atlas.put("/onekey/com.obvoto.careasy.sendcar.activity.OnekeySendCarActivity", RouteMeta.build(RouteType.ACTIVITY, OnekeySendCarActivity.class, "/onekey/com.obvoto.careasy.sendcar.activity.onekeysendcaractivity", "onekey", null, -1, Integer.MIN_VALUE));
  }
}
