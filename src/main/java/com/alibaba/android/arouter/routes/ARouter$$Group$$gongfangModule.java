/*
 * Registers ten Activity routes in the gongfangModule group into the map passed to loadInto,
 * mapping each mixed-case path key to a RouteMeta that holds the target class, the key lowercased
 * as its path, the group name, a null parameter map, priority -1 and extra Integer.MIN_VALUE.
 * Callers navigate by the key string, and several keys name a different class from the one they
 * open, so the key rather than the class name is what callers depend on.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.gongfang.activities.GongFangCheckOfficeActivity;
import com.obvoto.careasy.gongfang.activities.GongFangMainActivity;
import com.obvoto.careasy.gongfang.activities.GongFangMapHouseActivity;
import com.obvoto.careasy.gongfang.activities.GongFangSearchMainTabActivity;
import com.obvoto.careasy.gongfang.activities.GongFangSearchOfficeMainActivity;
import com.obvoto.careasy.gongfang.activities.account.FloorAccountActivity;
import com.obvoto.careasy.gongfang.activities.account.LandAccountActivity;
import com.obvoto.careasy.gongfang.activities.account.v2.BuildingAccountV2Activity;
import com.obvoto.careasy.gongfang.activities.account.v2.RoomListActivity;
import com.obvoto.careasy.gongfang.activities.account.v2.YardListActivity;

import java.util.Map;

/**
 * Holds no fields; each call to loadInto writes the same ten keys, so a repeated call replaces
 * them with equivalent entries.
 */
public class ARouter$$Group$$gongfangModule implements IRouteGroup {
  /**
   * Uses Map.put, so an entry already in the map under the same key, whether from this group or
   * another loaded into the same map, is replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/gongfangModule/GongFangCheckOfficeActivity", RouteMeta.build(RouteType.ACTIVITY, GongFangCheckOfficeActivity.class, "/gongfangmodule/gongfangcheckofficeactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/GongFangMainActivity", RouteMeta.build(RouteType.ACTIVITY, GongFangMainActivity.class, "/gongfangmodule/gongfangmainactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/GongFangMapHouseActivity", RouteMeta.build(RouteType.ACTIVITY, GongFangMapHouseActivity.class, "/gongfangmodule/gongfangmaphouseactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    // The key reads SearchMainOffice while the class is GongFangSearchOfficeMainActivity, so
    // lookups must use the key spelled exactly as here.
    atlas.put("/gongfangModule/GongFangSearchMainOfficeActivity", RouteMeta.build(RouteType.ACTIVITY, GongFangSearchOfficeMainActivity.class, "/gongfangmodule/gongfangsearchmainofficeactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/GongFangSearchMainTabActivity", RouteMeta.build(RouteType.ACTIVITY, GongFangSearchMainTabActivity.class, "/gongfangmodule/gongfangsearchmaintabactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    // The BuildingAccountActivity key opens BuildingAccountV2Activity, so callers using that key
    // reach the V2 screen with no change on their side.
    atlas.put("/gongfangModule/account/BuildingAccountActivity", RouteMeta.build(RouteType.ACTIVITY, BuildingAccountV2Activity.class, "/gongfangmodule/account/buildingaccountactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/account/FloorAccountActivity", RouteMeta.build(RouteType.ACTIVITY, FloorAccountActivity.class, "/gongfangmodule/account/flooraccountactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/account/LandAccountActivity", RouteMeta.build(RouteType.ACTIVITY, LandAccountActivity.class, "/gongfangmodule/account/landaccountactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    // The RoomAccountActivity key opens RoomListActivity; changing the destination class here
    // redirects every caller of that key.
    atlas.put("/gongfangModule/account/RoomAccountActivity", RouteMeta.build(RouteType.ACTIVITY, RoomListActivity.class, "/gongfangmodule/account/roomaccountactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/gongfangModule/account/YardListActivity", RouteMeta.build(RouteType.ACTIVITY, YardListActivity.class, "/gongfangmodule/account/yardlistactivity", "gongfangmodule", null, -1, Integer.MIN_VALUE));
  }
}
