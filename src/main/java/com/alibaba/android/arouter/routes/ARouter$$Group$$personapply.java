/*
 * Registers the two ACTIVITY routes of the "personapply" group, whose classes live in the
 * personaltravel.personapply package. "personapply" is the first path segment as the group name
 * and appears again as the second segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.personaltravel.personapply.activity.PersonalTravelActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.PersonalTravelSelfActivity;

import java.util.Map;

public class ARouter$$Group$$personapply implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument "personapply" matches the first path segment, which ties the route to
    // this group. Both paths repeat the segment, so a key written with a single "personapply"
    // would not be found.
    atlas.put("/personapply/personapply/activity/PersonalTravelActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalTravelActivity.class, "/personapply/personapply/activity/personaltravelactivity", "personapply", null, -1, Integer.MIN_VALUE));
    atlas.put("/personapply/personapply/activity/PersonalTravelSelfActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalTravelSelfActivity.class, "/personapply/personapply/activity/personaltravelselfactivity", "personapply", null, -1, Integer.MIN_VALUE));
  }
}
