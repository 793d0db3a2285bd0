/*
 * Adds eleven activity routes for the check group to the map passed to loadInto, in key order. The
 * entries split into six routes without a Rent prefix and five with one, and these name separate
 * classes such as NewCarStatusActivity and RentNewCarStatusActivity. Every entry uses a null
 * parameter-type map, priority -1 and extra Integer.MIN_VALUE, so routes in this group differ only
 * in key, class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.check.activity.GWShenHeMainActivity;
import com.obvoto.careasy.check.activity.GreenTravelCarHasCheckedActivity;
import com.obvoto.careasy.check.activity.GreenTravelCarWaitCheckActivity;
import com.obvoto.careasy.check.activity.NewCarStatusActivity;
import com.obvoto.careasy.check.activity.NewCarStatusCompleteActivity;
import com.obvoto.careasy.check.activity.NewVersionUseCarVerifyActivity;
import com.obvoto.careasy.check.activity.RentNewCarStatusActivity;
import com.obvoto.careasy.check.activity.RentNewCarStatusCompleteActivity;
import com.obvoto.careasy.check.activity.RentNewShenHeMainActivity;
import com.obvoto.careasy.check.activity.RentNewVersionDispatchCheckActivity;
import com.obvoto.careasy.check.activity.RentNewVersionUseCarVerifyActivity;

import java.util.Map;

/**
 * Keeps no fields, so repeated loadInto calls just put the same eleven entries again.
 */
public class ARouter$$Group$$check implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys sort in plain string order, so the uppercase GW key precedes the GreenTravel keys,
    // because W sorts before lowercase r.
    atlas.put("/check/GWShenHeMainActivity", RouteMeta.build(RouteType.ACTIVITY, GWShenHeMainActivity.class, "/check/gwshenhemainactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/GreenTravelCarHasCheckedActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelCarHasCheckedActivity.class, "/check/greentravelcarhascheckedactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/GreenTravelCarWaitCheckActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelCarWaitCheckActivity.class, "/check/greentravelcarwaitcheckactivity", "check", null, -1, Integer.MIN_VALUE));
    // This NewCarStatusActivity is the check package's own class, while the carstatusmodule group
    // maps a same-named class from another package under its own key.
    atlas.put("/check/NewCarStatusActivity", RouteMeta.build(RouteType.ACTIVITY, NewCarStatusActivity.class, "/check/newcarstatusactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/NewCarStatusCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, NewCarStatusCompleteActivity.class, "/check/newcarstatuscompleteactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/NewVersionUseCarVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, NewVersionUseCarVerifyActivity.class, "/check/newversionusecarverifyactivity", "check", null, -1, Integer.MIN_VALUE));
    // The Rent routes point to their own classes and add no extra fields, so each differs from its
    // non-Rent counterpart only in key, class and path.
    atlas.put("/check/RentNewCarStatusActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewCarStatusActivity.class, "/check/rentnewcarstatusactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/RentNewCarStatusCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewCarStatusCompleteActivity.class, "/check/rentnewcarstatuscompleteactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/RentNewShenHeMainActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewShenHeMainActivity.class, "/check/rentnewshenhemainactivity", "check", null, -1, Integer.MIN_VALUE));
    // This dispatch-check route has no non-Rent counterpart in this group.
    atlas.put("/check/RentNewVersionDispatchCheckActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewVersionDispatchCheckActivity.class, "/check/rentnewversiondispatchcheckactivity", "check", null, -1, Integer.MIN_VALUE));
    atlas.put("/check/RentNewVersionUseCarVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewVersionUseCarVerifyActivity.class, "/check/rentnewversionusecarverifyactivity", "check", null, -1, Integer.MIN_VALUE));
  }
}
