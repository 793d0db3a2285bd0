/*
 * Adds thirteen routes for the applycarmodule group to the map passed to loadInto: five fragment
 * routes followed by eight activity routes. Each entry pairs a string key with a RouteMeta built
 * from the route type, destination class, lowercased path, group name, a null parameter-type map,
 * priority -1 and extra Integer.MIN_VALUE. Callers look up a destination by key after loadInto has
 * run. Nothing here reads the map back or checks it, and put replaces any entry already stored
 * under the same key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.applycar.activity.ApplyLawEnforcementUpdateActivity;
import com.obvoto.careasy.applycar.activity.ApplyProviceInnerUpdateActivity;
import com.obvoto.careasy.applycar.activity.GlobalTravelApplyActivity;
import com.obvoto.careasy.applycar.activity.NewApplyCarMainActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToBasicGuaranteeUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToComprehensiveSupportUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToRentCpmpanyUpdateActivity;
import com.obvoto.careasy.applycar.activity.ReApplyCarToServiceCenterUpdateActivity;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragment;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForBasicGuarantee;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForRent;
import com.obvoto.careasy.applycar.fragment.ApplyCarFragmentForServiceCenter;
import com.obvoto.careasy.applycar.fragment.ApplyCarHelpOtherFragment;

import java.util.Map;

/**
 * Holds no fields, so loadInto can run more than once, and each call writes the same thirteen
 * entries again.
 */
public class ARouter$$Group$$applycarmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first five entries use RouteType.FRAGMENT, so a lookup of any of these keys yields a
    // fragment class rather than an activity to start.
    atlas.put("/applycarmodule/ApplyCarFragment", RouteMeta.build(RouteType.FRAGMENT, ApplyCarFragment.class, "/applycarmodule/applycarfragment", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ApplyCarFragmentForBasicGuarantee", RouteMeta.build(RouteType.FRAGMENT, ApplyCarFragmentForBasicGuarantee.class, "/applycarmodule/applycarfragmentforbasicguarantee", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ApplyCarFragmentForRent", RouteMeta.build(RouteType.FRAGMENT, ApplyCarFragmentForRent.class, "/applycarmodule/applycarfragmentforrent", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ApplyCarFragmentForServiceCenter", RouteMeta.build(RouteType.FRAGMENT, ApplyCarFragmentForServiceCenter.class, "/applycarmodule/applycarfragmentforservicecenter", "applycarmodule", null, -1, Integer.MIN_VALUE));
    // This is the last fragment route, and every later entry in this method is an activity route.
    atlas.put("/applycarmodule/ApplyCarHelpOtherFragment", RouteMeta.build(RouteType.FRAGMENT, ApplyCarHelpOtherFragment.class, "/applycarmodule/applycarhelpotherfragment", "applycarmodule", null, -1, Integer.MIN_VALUE));
    // From here on, entries use RouteType.ACTIVITY, and their destinations are activity classes.
    atlas.put("/applycarmodule/ApplyLawEnforcementUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ApplyLawEnforcementUpdateActivity.class, "/applycarmodule/applylawenforcementupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ApplyProviceInnerUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ApplyProviceInnerUpdateActivity.class, "/applycarmodule/applyproviceinnerupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/GlobalTravelApplyActivity", RouteMeta.build(RouteType.ACTIVITY, GlobalTravelApplyActivity.class, "/applycarmodule/globaltravelapplyactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    // Only the class part of the path changes case: the key
    // /applycarmodule/NewApplyCarMainActivity becomes the path
    // /applycarmodule/newapplycarmainactivity, because the group segment is already lowercase.
    atlas.put("/applycarmodule/NewApplyCarMainActivity", RouteMeta.build(RouteType.ACTIVITY, NewApplyCarMainActivity.class, "/applycarmodule/newapplycarmainactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    // The four ReApplyCarTo keys differ only in their middle word, and each maps to its own update
    // activity class with identical priority and extra values.
    atlas.put("/applycarmodule/ReApplyCarToBasicGuaranteeUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ReApplyCarToBasicGuaranteeUpdateActivity.class, "/applycarmodule/reapplycartobasicguaranteeupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ReApplyCarToComprehensiveSupportUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ReApplyCarToComprehensiveSupportUpdateActivity.class, "/applycarmodule/reapplycartocomprehensivesupportupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ReApplyCarToRentCpmpanyUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ReApplyCarToRentCpmpanyUpdateActivity.class, "/applycarmodule/reapplycartorentcpmpanyupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/applycarmodule/ReApplyCarToServiceCenterUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, ReApplyCarToServiceCenterUpdateActivity.class, "/applycarmodule/reapplycartoservicecenterupdateactivity", "applycarmodule", null, -1, Integer.MIN_VALUE));
  }
}
