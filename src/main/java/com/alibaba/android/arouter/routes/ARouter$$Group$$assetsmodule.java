/*
 * Adds nine routes for the assetsmodule group to the caller's map, eight activity routes and one
 * fragment route, listed in key order. Each RouteMeta records the route type, destination class,
 * lowercased path, group name, a parameter-type map, priority -1 and extra Integer.MIN_VALUE. Only
 * the CaptureActivityNew route passes a parameter-type map, and every other entry passes null
 * there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.assetsmodule.activity.AssetsDataMonitorActivity;
import com.obvoto.assetsmodule.activity.AssetsMainActivity;
import com.obvoto.assetsmodule.activity.AssetsOrganDataMonitorActivity;
import com.obvoto.assetsmodule.activity.InvalidWarningActivity;
import com.obvoto.assetsmodule.activity.MaintenanceWarningActivity;
import com.obvoto.assetsmodule.activity.RepairManagementActivity;
import com.obvoto.assetsmodule.activity.ScrapManagementActivity;
import com.obvoto.assetsmodule.fragment.AssetsMessageFragment;
import com.obvoto.assetsmodule.scan.CaptureActivityNew;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$assetsmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/assetsmodule/AssetsDataMonitorActivity", RouteMeta.build(RouteType.ACTIVITY, AssetsDataMonitorActivity.class, "/assetsmodule/assetsdatamonitoractivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/assetsmodule/AssetsMainActivity", RouteMeta.build(RouteType.ACTIVITY, AssetsMainActivity.class, "/assetsmodule/assetsmainactivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT entry in this group, so a lookup of this key yields a fragment
    // class rather than an activity.
    atlas.put("/assetsmodule/AssetsMessageFragment", RouteMeta.build(RouteType.FRAGMENT, AssetsMessageFragment.class, "/assetsmodule/assetsmessagefragment", "assetsmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/assetsmodule/AssetsOrganDataMonitorActivity", RouteMeta.build(RouteType.ACTIVITY, AssetsOrganDataMonitorActivity.class, "/assetsmodule/assetsorgandatamonitoractivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    // Declares one typed parameter, pairing the name equipId with type code 8, which the router
    // reads to convert a value passed under that name. The map is an anonymous HashMap subclass
    // filled by an instance initializer block, so each loadInto call builds a new map for this
    // entry.
    atlas.put("/assetsmodule/CaptureActivityNew", RouteMeta.build(RouteType.ACTIVITY, CaptureActivityNew.class, "/assetsmodule/captureactivitynew", "assetsmodule", new HashMap<String, Integer>() {{put("equipId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/assetsmodule/InvalidWarningActivity", RouteMeta.build(RouteType.ACTIVITY, InvalidWarningActivity.class, "/assetsmodule/invalidwarningactivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/assetsmodule/MaintenanceWarningActivity", RouteMeta.build(RouteType.ACTIVITY, MaintenanceWarningActivity.class, "/assetsmodule/maintenancewarningactivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/assetsmodule/RepairManagementActivity", RouteMeta.build(RouteType.ACTIVITY, RepairManagementActivity.class, "/assetsmodule/repairmanagementactivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
    // This is the last of the nine entries; since put replaces on an equal key, adding a route
    // here whose key is already listed would silently drop the earlier one.
    atlas.put("/assetsmodule/ScrapManagementActivity", RouteMeta.build(RouteType.ACTIVITY, ScrapManagementActivity.class, "/assetsmodule/scrapmanagementactivity", "assetsmodule", null, -1, Integer.MIN_VALUE));
  }
}
