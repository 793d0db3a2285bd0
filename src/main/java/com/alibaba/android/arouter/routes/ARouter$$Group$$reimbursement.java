/*
 * Registers the single ACTIVITY route of the "reimbursement" group, binding its path key to
 * ReimbursementCheckyActivity with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckyActivity;

import java.util.Map;

public class ARouter$$Group$$reimbursement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is this key in lower case.
    atlas.put("/reimbursement/ReimbursementCheckyActivity", RouteMeta.build(RouteType.ACTIVITY, ReimbursementCheckyActivity.class, "/reimbursement/reimbursementcheckyactivity", "reimbursement", null, -1, Integer.MIN_VALUE));
  }
}
