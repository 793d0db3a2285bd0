/*
 * Registers five Activity routes in the officialreceptions group, each keyed by the group prefix
 * and a screen name, with a lowercased path, a null parameter map, priority -1 and extra
 * Integer.MIN_VALUE. AddReceptionSchemeActivity lives in its own subpackage but is still keyed by
 * its simple name only.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionSchemeActivity;
import com.obvoto.careasy.officialreceptions.activity.PlanApplicationActivity;
import com.obvoto.careasy.officialreceptions.activity.PlanAuditNewActivity;
import com.obvoto.careasy.officialreceptions.activity.ReceptionsDetailActivity;
import com.obvoto.careasy.officialreceptions.activity.SettlementAuditActivity;

import java.util.Map;

public class ARouter$$Group$$officialreceptions implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key uses only the simple class name, so moving the class to another package leaves the
    // route key unchanged.
    atlas.put("/officialreceptions/AddReceptionSchemeActivity", RouteMeta.build(RouteType.ACTIVITY, AddReceptionSchemeActivity.class, "/officialreceptions/addreceptionschemeactivity", "officialreceptions", null, -1, Integer.MIN_VALUE));
    atlas.put("/officialreceptions/PlanApplicationActivity", RouteMeta.build(RouteType.ACTIVITY, PlanApplicationActivity.class, "/officialreceptions/planapplicationactivity", "officialreceptions", null, -1, Integer.MIN_VALUE));
    // The PlanReviewActivity key opens PlanAuditNewActivity; callers must keep using this key,
    // since no key here names PlanAuditNewActivity itself.
    atlas.put("/officialreceptions/PlanReviewActivity", RouteMeta.build(RouteType.ACTIVITY, PlanAuditNewActivity.class, "/officialreceptions/planreviewactivity", "officialreceptions", null, -1, Integer.MIN_VALUE));
    atlas.put("/officialreceptions/ReceptionsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ReceptionsDetailActivity.class, "/officialreceptions/receptionsdetailactivity", "officialreceptions", null, -1, Integer.MIN_VALUE));
    atlas.put("/officialreceptions/SettlementAuditActivity", RouteMeta.build(RouteType.ACTIVITY, SettlementAuditActivity.class, "/officialreceptions/settlementauditactivity", "officialreceptions", null, -1, Integer.MIN_VALUE));
  }
}
