/*
 * Adds twelve routes in the drivermissionmodule group to the router's route map: nine activities
 * and three fragments. Unlike the dispatching group, every key has just two segments, the group
 * and a name. This holds even though the classes come from the gongwu, rent.diaobodrivertask,
 * rent.sidaodrivertask, rent.threeOrFourSteps and rent.twosteps packages. Each RouteMeta stores a
 * lowercased copy of its key as the path, drivermissionmodule as the group, and null, -1 and
 * Integer.MIN_VALUE as the remaining arguments. Because package names never appear in the keys,
 * two classes registered under the same simple-name key would overwrite each other in the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.gongwu.activity.DriverTaskOrderListActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.DiaoboDriverTaskHomePageActivity;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity.DiaoboTaskMainActivity;
import com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.activity.SiDaoDriverTaskTaskHomePageActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.DriverTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.activity.OrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.CurrentTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.threeOrFourSteps.fragment.HistoryTaskFragment;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentMyTaskActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity.RentOrderDetailActivity;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment.RentCurrentTaskFragment;

import java.util.Map;

/**
 * The router calls loadInto on this object with its shared map. This class adds entries and never
 * reads or removes any.
 */
public class ARouter$$Group$$drivermissionmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT marks this destination as a fragment class rather than an activity. The
    // RentCurrentTaskFragment and RentHistoryTaskFragment keys below are the only other fragment
    // entries.
    atlas.put("/drivermissionmodule/CurrentTaskFragment", RouteMeta.build(RouteType.FRAGMENT, CurrentTaskFragment.class, "/drivermissionmodule/currenttaskfragment", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/DiaoboDriverTaskHomePageActivity", RouteMeta.build(RouteType.ACTIVITY, DiaoboDriverTaskHomePageActivity.class, "/drivermissionmodule/diaobodrivertaskhomepageactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/DiaoboTaskMainActivity", RouteMeta.build(RouteType.ACTIVITY, DiaoboTaskMainActivity.class, "/drivermissionmodule/diaobotaskmainactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/DriverTaskActivity", RouteMeta.build(RouteType.ACTIVITY, DriverTaskActivity.class, "/drivermissionmodule/drivertaskactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/DriverTaskOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, DriverTaskOrderDetailActivity.class, "/drivermissionmodule/drivertaskorderdetailactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/DriverTaskOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, DriverTaskOrderListActivity.class, "/drivermissionmodule/drivertaskorderlistactivity", "drivermissionmodule", null, -1, -2147483648));
    // OrderDetailActivity here comes from the threeOrFourSteps package, while
    // RentOrderDetailActivity further down comes from twosteps. The keys differ by the Rent
    // prefix, so both entries survive in the map.
    atlas.put("/drivermissionmodule/OrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/drivermissionmodule/orderdetailactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/RentCurrentTaskFragment", RouteMeta.build(RouteType.FRAGMENT, RentCurrentTaskFragment.class, "/drivermissionmodule/rentcurrenttaskfragment", "drivermissionmodule", null, -1, -2147483648));
    // This key is not the class's simple name. /drivermissionmodule/RentHistoryTaskFragment
    // resolves to HistoryTaskFragment from the threeOrFourSteps package, and its stored path is
    // /drivermissionmodule/renthistorytaskfragment. Renaming the class leaves the key unchanged,
    // so callers keep using the Rent-prefixed key.
    atlas.put("/drivermissionmodule/RentHistoryTaskFragment", RouteMeta.build(RouteType.FRAGMENT, HistoryTaskFragment.class, "/drivermissionmodule/renthistorytaskfragment", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/RentMyTaskActivity", RouteMeta.build(RouteType.ACTIVITY, RentMyTaskActivity.class, "/drivermissionmodule/rentmytaskactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/RentOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, RentOrderDetailActivity.class, "/drivermissionmodule/rentorderdetailactivity", "drivermissionmodule", null, -1, -2147483648));
    atlas.put("/drivermissionmodule/SiDaoDriverTaskTaskHomePageActivity", RouteMeta.build(RouteType.ACTIVITY, SiDaoDriverTaskTaskHomePageActivity.class, "/drivermissionmodule/sidaodrivertasktaskhomepageactivity", "drivermissionmodule", null, -1, -2147483648));
  }
}
