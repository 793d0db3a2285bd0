/*
 * Registers the attendancemodule group's single activity route in the map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.attendance.activity.AttendanceActivity;

import java.util.Map;

public class ARouter$$Group$$attendancemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null argument declares no typed parameters, and priority -1 and extra Integer.MIN_VALUE
    // match the other routes in these groups.
    atlas.put("/attendancemodule/AttendanceActivity", RouteMeta.build(RouteType.ACTIVITY, AttendanceActivity.class, "/attendancemodule/attendanceactivity", "attendancemodule", null, -1, Integer.MIN_VALUE));
  }
}
