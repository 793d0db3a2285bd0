/*
 * Registers the "ordermodule" route group. loadInto adds one RouteMeta per screen to the atlas map
 * that the caller passes in, keyed by a path string. Each entry binds a path to a destination
 * class from the order base, gw or servicecenter packages and marks it as an ACTIVITY or a
 * FRAGMENT. The class holds no state, so every call writes the same nineteen entries. Every entry
 * passes the same group name, no parameter-type map, priority -1 and extra Integer.MIN_VALUE, so
 * these routes differ only in path, type and destination.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.order.base.activity.MainOrderFragmentActivity;
import com.obvoto.careasy.order.base.fragment.MainOrderFragment;
import com.obvoto.careasy.order.gw.activity.GreenTravelChooseCarActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelFinishActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderAllCarActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailFinishActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverApplyDetailActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverOrderDetailActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverStartCarActivity;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderActivity;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderApplyActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailFinishActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailStartActivity;
import com.obvoto.careasy.order.servicecenter.fragment.NewVersionMainRentOrderFragment;

import java.util.Map;

/**
 * Implements IRouteGroup, whose single method is loadInto. The class has no fields, so one
 * instance can load the group any number of times, and each load writes identical entries.
 */
public class ARouter$$Group$$ordermodule implements IRouteGroup {
  /**
   * Fills the caller's map instead of returning one, so the caller owns the atlas and decides when
   * this group is loaded. A null atlas throws NullPointerException at the first put. The keys here
   * are all distinct, so no entry overwrites another. A key already in the atlas from elsewhere is
   * replaced, because Map.put replaces an existing value.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case, while the path stored in RouteMeta is the same text in lower case:
    // "/ordermodule/GreenTravelChooseCarActivity" versus
    // "/ordermodule/greentravelchoosecaractivity". A lookup by key must use the key's spelling,
    // because String equality is case-sensitive.
    atlas.put("/ordermodule/GreenTravelChooseCarActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelChooseCarActivity.class, "/ordermodule/greentravelchoosecaractivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/GreenTravelFinishActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelFinishActivity.class, "/ordermodule/greentravelfinishactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/GreenTravelMyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelMyOrderActivity.class, "/ordermodule/greentravelmyorderactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/GreenTravelMyOrderApplyActivity", RouteMeta.build(RouteType.ACTIVITY, GreenTravelMyOrderApplyActivity.class, "/ordermodule/greentravelmyorderapplyactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    // This is the first of two FRAGMENT entries in this group; the other is
    // NewVersionMainRentOrderFragment. RouteType.FRAGMENT marks the destination as a fragment
    // rather than an activity to start.
    atlas.put("/ordermodule/MainOrderFragment", RouteMeta.build(RouteType.FRAGMENT, MainOrderFragment.class, "/ordermodule/mainorderfragment", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/MainOrderFragmentActivity", RouteMeta.build(RouteType.ACTIVITY, MainOrderFragmentActivity.class, "/ordermodule/mainorderfragmentactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewOrderAllCarActivity", RouteMeta.build(RouteType.ACTIVITY, NewOrderAllCarActivity.class, "/ordermodule/neworderallcaractivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewOrderCarDetailFinishActivity", RouteMeta.build(RouteType.ACTIVITY, NewOrderCarDetailFinishActivity.class, "/ordermodule/newordercardetailfinishactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewOrderCarDetailStartActivity", RouteMeta.build(RouteType.ACTIVITY, NewOrderCarDetailStartActivity.class, "/ordermodule/newordercardetailstartactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    // This second FRAGMENT comes from the servicecenter.fragment package, while MainOrderFragment
    // comes from base.fragment. The path carries no package segment, so a route path says nothing
    // about where its class lives.
    atlas.put("/ordermodule/NewVersionMainRentOrderFragment", RouteMeta.build(RouteType.FRAGMENT, NewVersionMainRentOrderFragment.class, "/ordermodule/newversionmainrentorderfragment", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewVersionMyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, NewVersionMyOrderActivity.class, "/ordermodule/newversionmyorderactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewVersionMyOrderApplyActivity", RouteMeta.build(RouteType.ACTIVITY, NewVersionMyOrderApplyActivity.class, "/ordermodule/newversionmyorderapplyactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewVersionRentMyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, NewVersionRentMyOrderActivity.class, "/ordermodule/newversionrentmyorderactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/NewVersionRentMyOrderApplyActivity", RouteMeta.build(RouteType.ACTIVITY, NewVersionRentMyOrderApplyActivity.class, "/ordermodule/newversionrentmyorderapplyactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/RentNewOrderCarDetailFinishActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewOrderCarDetailFinishActivity.class, "/ordermodule/rentnewordercardetailfinishactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/RentNewOrderCarDetailStartActivity", RouteMeta.build(RouteType.ACTIVITY, RentNewOrderCarDetailStartActivity.class, "/ordermodule/rentnewordercardetailstartactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/SelfDriverApplyDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SelfDriverApplyDetailActivity.class, "/ordermodule/selfdriverapplydetailactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/SelfDriverOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SelfDriverOrderDetailActivity.class, "/ordermodule/selfdriverorderdetailactivity", "ordermodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/ordermodule/SelfDriverStartCarActivity", RouteMeta.build(RouteType.ACTIVITY, SelfDriverStartCarActivity.class, "/ordermodule/selfdriverstartcaractivity", "ordermodule", null, -1, Integer.MIN_VALUE));
  }
}
