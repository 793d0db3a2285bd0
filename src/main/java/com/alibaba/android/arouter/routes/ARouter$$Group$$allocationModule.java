/*
 * Fills the caller's route map with three activity routes for the allocationModule group, and the
 * caller reads a destination back by key. Each entry is added with put, so an entry already stored
 * under the same key is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.allocation.activity.ServiceCenterAllocationListActivity;
import com.obvoto.careasy.allocation.activity.ServiceCentreAllocationActivity;
import com.obvoto.careasy.allocation.rent.activity.ReceiveAllocateActivity;

import java.util.Map;

public class ARouter$$Group$$allocationModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's group segment is allocationModule in camel case, but the path and group name
    // handed to RouteMeta are allocationmodule, all lowercase.
    atlas.put("/allocationModule/ReceiveAllocateActivity", RouteMeta.build(RouteType.ACTIVITY, ReceiveAllocateActivity.class, "/allocationmodule/receiveallocateactivity", "allocationmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/allocationModule/ServiceCenterAllocationListActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceCenterAllocationListActivity.class, "/allocationmodule/servicecenterallocationlistactivity", "allocationmodule", null, -1, Integer.MIN_VALUE));
    // The ServiceCentre and ServiceCenter keys are distinct strings that point to different
    // classes, so neither replaces the other.
    atlas.put("/allocationModule/ServiceCentreAllocationActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceCentreAllocationActivity.class, "/allocationmodule/servicecentreallocationactivity", "allocationmodule", null, -1, Integer.MIN_VALUE));
  }
}
