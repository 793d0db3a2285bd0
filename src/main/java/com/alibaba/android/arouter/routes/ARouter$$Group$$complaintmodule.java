/*
 * Adds the complaintmodule group's two activity routes to the caller's route map, each with no
 * typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.complaint.activity.ComplaintCenterActivity;
import com.obvoto.careasy.complaint.activity.ComplaintSubmitActivity;

import java.util.Map;

public class ARouter$$Group$$complaintmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries share the group complaintmodule, which already matches the key's first segment,
    // so only the class part of each path changes case.
    atlas.put("/complaintmodule/ComplaintCenterActivity", RouteMeta.build(RouteType.ACTIVITY, ComplaintCenterActivity.class, "/complaintmodule/complaintcenteractivity", "complaintmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/complaintmodule/ComplaintSubmitActivity", RouteMeta.build(RouteType.ACTIVITY, ComplaintSubmitActivity.class, "/complaintmodule/complaintsubmitactivity", "complaintmodule", null, -1, Integer.MIN_VALUE));
  }
}
