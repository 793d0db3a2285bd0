/*
 * Adds three activity routes in the drivertask group to the route map handed to loadInto. All
 * three classes come from the tongqin package. Each key is /drivertask/ plus the class's simple
 * name, and each stored path is that key in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteOrderDetailActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.CommuteTaskActivity;
import com.obvoto.careasy.drivertask.tongqin.activity.DriverTaskMainActivity;

import java.util.Map;

public class ARouter$$Group$$drivertask implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups go by the exact key, such as /drivertask/CommuteTaskActivity. The lowercase form
    // /drivertask/commutetaskactivity exists only as the RouteMeta path and is not a key in this
    // map.
    atlas.put("/drivertask/CommuteOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CommuteOrderDetailActivity.class, "/drivertask/commuteorderdetailactivity", "drivertask", null, -1, -2147483648));
    atlas.put("/drivertask/CommuteTaskActivity", RouteMeta.build(RouteType.ACTIVITY, CommuteTaskActivity.class, "/drivertask/commutetaskactivity", "drivertask", null, -1, -2147483648));
    atlas.put("/drivertask/DriverTaskMainActivity", RouteMeta.build(RouteType.ACTIVITY, DriverTaskMainActivity.class, "/drivertask/drivertaskmainactivity", "drivertask", null, -1, -2147483648));
  }
}
