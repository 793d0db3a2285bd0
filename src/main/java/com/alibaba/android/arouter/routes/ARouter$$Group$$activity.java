/*
 * Registers the one route of the activity group in the caller's route map, mapping its key to an
 * activity class with no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.reimbursement.activity.ReimburseStartPageActivity;

import java.util.Map;

public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's casing, but the path given to RouteMeta is all lowercase, so
    // the two strings differ.
    atlas.put("/activity/ReimburseStartPageActivity", RouteMeta.build(RouteType.ACTIVITY, ReimburseStartPageActivity.class, "/activity/reimbursestartpageactivity", "activity", null, -1, Integer.MIN_VALUE));
  }
}
