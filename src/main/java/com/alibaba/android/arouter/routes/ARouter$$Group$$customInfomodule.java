/*
 * Adds two activity routes to the caller's map under the customInfomodule key prefix, storing the
 * lowercased group name custominfomodule.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.custominfo.activity.AddNewCustomActivity;
import com.obvoto.careasy.custominfo.activity.CustomManagerActivity;

import java.util.Map;

public class ARouter$$Group$$customInfomodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/customInfomodule/CustomManagerActivity", RouteMeta.build(RouteType.ACTIVITY, CustomManagerActivity.class, "/custominfomodule/custommanageractivity", "custominfomodule", null, -1, Integer.MIN_VALUE));
    // This key does not name its class: PATH_CUSTOM_INFO_MAIN_ACTIVITY maps to
    // AddNewCustomActivity, and its path becomes /custominfomodule/path_custom_info_main_activity.
    atlas.put("/customInfomodule/PATH_CUSTOM_INFO_MAIN_ACTIVITY", RouteMeta.build(RouteType.ACTIVITY, AddNewCustomActivity.class, "/custominfomodule/path_custom_info_main_activity", "custominfomodule", null, -1, Integer.MIN_VALUE));
  }
}
