/*
 * Adds four activity routes for the carregistrationmodule group to the caller's map. The
 * destination classes come from three different packages, yet every key and stored path shares one
 * group segment. The group a route belongs to is therefore set by its key, not by the package its
 * class lives in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.CarSupplementActivity;
import com.obvoto.careasy.carregistration.rent.activity.RentCarRegistrationActivity;
import com.obvoto.careasy.carregistration.servicecenter.activity.CarRegistrationActivity;
import com.obvoto.careasy.carregistration.servicecenter.activity.SubstituteFeeAccountActivity;

import java.util.Map;

public class ARouter$$Group$$carregistrationmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path argument is the key lowercased: /carregistrationmodule/CarRegistrationActivity
    // becomes /carregistrationmodule/carregistrationactivity.
    atlas.put("/carregistrationmodule/CarRegistrationActivity", RouteMeta.build(RouteType.ACTIVITY, CarRegistrationActivity.class, "/carregistrationmodule/carregistrationactivity", "carregistrationmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/carregistrationmodule/CarSupplementActivity", RouteMeta.build(RouteType.ACTIVITY, CarSupplementActivity.class, "/carregistrationmodule/carsupplementactivity", "carregistrationmodule", null, -1, Integer.MIN_VALUE));
    // Entries follow key order, not package order, so this rent-package class sits between
    // service-center-package classes.
    atlas.put("/carregistrationmodule/RentCarRegistrationActivity", RouteMeta.build(RouteType.ACTIVITY, RentCarRegistrationActivity.class, "/carregistrationmodule/rentcarregistrationactivity", "carregistrationmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/carregistrationmodule/SubstituteFeeAccountActivity", RouteMeta.build(RouteType.ACTIVITY, SubstituteFeeAccountActivity.class, "/carregistrationmodule/substitutefeeaccountactivity", "carregistrationmodule", null, -1, Integer.MIN_VALUE));
  }
}
