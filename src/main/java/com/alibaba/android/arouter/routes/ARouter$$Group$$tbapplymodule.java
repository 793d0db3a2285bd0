/*
 * Fills the tbapplymodule route group with one activity route and two fragment routes, each added
 * to the atlas map passed to loadInto under its path. Entries are only put, never checked first,
 * so an existing entry with the same key is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.tbapply.activity.LuoexApplyCarMainActivity;
import com.obvoto.careasy.tbapply.fragment.LuoexSelfDriverFragment;
import com.obvoto.careasy.tbapply.fragment.LuoexTimeSharingRentFragment;

import java.util.Map;

public class ARouter$$Group$$tbapplymodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta arguments are type, target class, lowercased path and group name, then null
    // for parameter types, -1 for priority and Integer.MIN_VALUE for extra.
    atlas.put("/tbapplymodule/LuoexApplyCarMainActivity", RouteMeta.build(RouteType.ACTIVITY, LuoexApplyCarMainActivity.class, "/tbapplymodule/luoexapplycarmainactivity", "tbapplymodule", null, -1, Integer.MIN_VALUE));
    // The two fragment routes differ from the activity route only in RouteType.FRAGMENT and their
    // target class.
    atlas.put("/tbapplymodule/LuoexSelfDriverFragment", RouteMeta.build(RouteType.FRAGMENT, LuoexSelfDriverFragment.class, "/tbapplymodule/luoexselfdriverfragment", "tbapplymodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/tbapplymodule/LuoexTimeSharingRentFragment", RouteMeta.build(RouteType.FRAGMENT, LuoexTimeSharingRentFragment.class, "/tbapplymodule/luoextimesharingrentfragment", "tbapplymodule", null, -1, Integer.MIN_VALUE));
  }
}
