/*
 * Registers the single ACTIVITY route of the "organaffairs" group, mapping its path key to
 * OrganAffairsMainActivity with no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsMainActivity;

import java.util.Map;

public class ARouter$$Group$$organaffairs implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the key in lower case; only the key spelling finds this entry in the
    // atlas.
    atlas.put("/organaffairs/OrganAffairsMainActivity", RouteMeta.build(RouteType.ACTIVITY, OrganAffairsMainActivity.class, "/organaffairs/organaffairsmainactivity", "organaffairs", null, -1, Integer.MIN_VALUE));
  }
}
