/*
 * Registers two Activity routes in the meetingroommodule group, one for MeetingRoomMainActivity
 * and one for MeetingRoomMainV1Activity, each with a lowercased path, a null parameter map,
 * priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.meetingroommodule.MeetingRoomMainActivity;
import com.obvoto.careasy.meetingroommodule.MeetingRoomMainV1Activity;

import java.util.Map;

public class ARouter$$Group$$meetingroommodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meetingroommodule/MeetingRoomMainActivity", RouteMeta.build(RouteType.ACTIVITY, MeetingRoomMainActivity.class, "/meetingroommodule/meetingroommainactivity", "meetingroommodule", null, -1, Integer.MIN_VALUE));
    // Both screens stay registered side by side; which one opens depends only on the key the
    // caller passes.
    atlas.put("/meetingroommodule/MeetingRoomMainV1Activity", RouteMeta.build(RouteType.ACTIVITY, MeetingRoomMainV1Activity.class, "/meetingroommodule/meetingroommainv1activity", "meetingroommodule", null, -1, Integer.MIN_VALUE));
  }
}
