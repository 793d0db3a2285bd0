/*
 * Fills the atlas with the seven ACTIVITY routes of the "personaltravel" group, one put per
 * screen. Each route has no parameter map, priority -1 and extra Integer.MIN_VALUE. The path
 * prefixes do not follow the classes' packages. Five keys sit under /alarm/activity/, yet two of
 * those classes are imported from the personapply and order packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineHelpTutorialActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineTravelForHelpActivity;
import com.obvoto.careasy.personaltravel.alarm.activity.OnlineUserAgreementActivity;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFeeDetailActivity;
import com.obvoto.careasy.personaltravel.order.activity.OnlineTravelOrderDetailActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineAlarmActivity;
import com.obvoto.careasy.personaltravel.personapply.activity.OnlineOrderFragmentActivity;

import java.util.Map;

public class ARouter$$Group$$personaltravel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // OnlineAlarmActivity is imported from personapply.activity but is filed under
    // /alarm/activity/. Callers must use this exact key; a path built from the class's package
    // would not match.
    atlas.put("/personaltravel/alarm/activity/OnlineAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineAlarmActivity.class, "/personaltravel/alarm/activity/onlinealarmactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    // OnlineFeeDetailActivity comes from order.activity yet shares the alarm prefix.
    // OnlineTravelOrderDetailActivity, from the same package, uses /order/activity/ instead.
    atlas.put("/personaltravel/alarm/activity/OnlineFeeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineFeeDetailActivity.class, "/personaltravel/alarm/activity/onlinefeedetailactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    atlas.put("/personaltravel/alarm/activity/OnlineHelpTutorialActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineHelpTutorialActivity.class, "/personaltravel/alarm/activity/onlinehelptutorialactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    atlas.put("/personaltravel/alarm/activity/OnlineTravelForHelpActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineTravelForHelpActivity.class, "/personaltravel/alarm/activity/onlinetravelforhelpactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    atlas.put("/personaltravel/alarm/activity/OnlineUserAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineUserAgreementActivity.class, "/personaltravel/alarm/activity/onlineuseragreementactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    atlas.put("/personaltravel/order/activity/OnlineTravelOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineTravelOrderDetailActivity.class, "/personaltravel/order/activity/onlinetravelorderdetailactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
    // This entry is registered as ACTIVITY. The RouteType argument, not the class name, decides
    // how the destination is handled.
    atlas.put("/personaltravel/personapply/activity/OnlineOrderFragmentActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineOrderFragmentActivity.class, "/personaltravel/personapply/activity/onlineorderfragmentactivity", "personaltravel", null, -1, Integer.MIN_VALUE));
  }
}
