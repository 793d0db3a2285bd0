/*
 * Fills the router's route map with seventeen activity routes in the dispatchingmodule group when
 * the router calls loadInto. Each entry maps a mixed-case path string to a RouteMeta. That
 * RouteMeta holds RouteType.ACTIVITY, the activity class, a lowercased copy of the key as its
 * path, and the group name, followed by the fixed values null, -1 and Integer.MIN_VALUE. Every key
 * has three segments: the group, then gongwuplatform, rentplatform or servicecenter, then the
 * class's simple name. The middle segment matches the package the class is imported from. The
 * method keeps no state of its own and only writes into the map it is given, so calling it again
 * puts the same seventeen keys back with new RouteMeta values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoDuCarActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DispatchMainWithCentralizedActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduCarActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoDuSelectCarActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoDuSelectDriverActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoduSelectServicePointActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduCarActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSentDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentDiaoDuSelectCarActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentDiaoDuSelectDriverActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentDiaoduSelectServicePointActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentStartDiaoduActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets the router hand in its shared map. The class name ends with
 * dispatchingmodule, the same string passed as the fourth argument to every RouteMeta.build call
 * below.
 */
public class ARouter$$Group$$dispatchingmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These are the first of three gongwuplatform routes. Here the key
    // /dispatchingmodule/gongwuplatform/DiaoDuCarActivity is stored with the path
    // /dispatchingmodule/gongwuplatform/diaoducaractivity. A lookup by that lowercase string would
    // miss, because Map keys are compared with String.equals, which is case-sensitive.
    atlas.put("/dispatchingmodule/gongwuplatform/DiaoDuCarActivity", RouteMeta.build(RouteType.ACTIVITY, DiaoDuCarActivity.class, "/dispatchingmodule/gongwuplatform/diaoducaractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/gongwuplatform/DispatchMainWithCentralizedActivity", RouteMeta.build(RouteType.ACTIVITY, DispatchMainWithCentralizedActivity.class, "/dispatchingmodule/gongwuplatform/dispatchmainwithcentralizedactivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/gongwuplatform/NewCarStatusDiaoDuCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, NewCarStatusDiaoDuCompleteActivity.class, "/dispatchingmodule/gongwuplatform/newcarstatusdiaoducompleteactivity", "dispatchingmodule", null, -1, -2147483648));
    // Seven rentplatform routes start here. All seventeen keys in this method differ, so their
    // order does not affect the final contents of the map.
    atlas.put("/dispatchingmodule/rentplatform/NewRentDiaoduCarActivity", RouteMeta.build(RouteType.ACTIVITY, NewRentDiaoduCarActivity.class, "/dispatchingmodule/rentplatform/newrentdiaoducaractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/rentplatform/NewRentDiaoduSendingDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, NewRentDiaoduSendingDetailsActivity.class, "/dispatchingmodule/rentplatform/newrentdiaodusendingdetailsactivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/rentplatform/NewRentDiaoduSentDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, NewRentDiaoduSentDetailsActivity.class, "/dispatchingmodule/rentplatform/newrentdiaodusentdetailsactivity", "dispatchingmodule", null, -1, -2147483648));
    // The capitalisation inside the key follows the class name exactly. For example,
    // RentDiaoDuSelectCarActivity has a capital D in Du, while
    // RentDiaoduSelectServicePointActivity two lines down has a lowercase d. A caller must
    // reproduce each spelling as written.
    atlas.put("/dispatchingmodule/rentplatform/RentDiaoDuSelectCarActivity", RouteMeta.build(RouteType.ACTIVITY, RentDiaoDuSelectCarActivity.class, "/dispatchingmodule/rentplatform/rentdiaoduselectcaractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/rentplatform/RentDiaoDuSelectDriverActivity", RouteMeta.build(RouteType.ACTIVITY, RentDiaoDuSelectDriverActivity.class, "/dispatchingmodule/rentplatform/rentdiaoduselectdriveractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/rentplatform/RentDiaoduSelectServicePointActivity", RouteMeta.build(RouteType.ACTIVITY, RentDiaoduSelectServicePointActivity.class, "/dispatchingmodule/rentplatform/rentdiaoduselectservicepointactivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/rentplatform/RentStartDiaoduActivity", RouteMeta.build(RouteType.ACTIVITY, RentStartDiaoduActivity.class, "/dispatchingmodule/rentplatform/rentstartdiaoduactivity", "dispatchingmodule", null, -1, -2147483648));
    // Seven servicecenter routes follow, one for each rentplatform name with an SC prefix on both
    // the key and the imported class. Because both the middle segment and the prefix differ, none
    // of them collides with a rentplatform key.
    atlas.put("/dispatchingmodule/servicecenter/SCNewRentDiaoduCarActivity", RouteMeta.build(RouteType.ACTIVITY, SCNewRentDiaoduCarActivity.class, "/dispatchingmodule/servicecenter/scnewrentdiaoducaractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/servicecenter/SCNewRentDiaoduSendingDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, SCNewRentDiaoduSendingDetailsActivity.class, "/dispatchingmodule/servicecenter/scnewrentdiaodusendingdetailsactivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/servicecenter/SCNewRentDiaoduSentDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, SCNewRentDiaoduSentDetailsActivity.class, "/dispatchingmodule/servicecenter/scnewrentdiaodusentdetailsactivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/servicecenter/SCRentDiaoDuSelectCarActivity", RouteMeta.build(RouteType.ACTIVITY, SCRentDiaoDuSelectCarActivity.class, "/dispatchingmodule/servicecenter/screntdiaoduselectcaractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/servicecenter/SCRentDiaoDuSelectDriverActivity", RouteMeta.build(RouteType.ACTIVITY, SCRentDiaoDuSelectDriverActivity.class, "/dispatchingmodule/servicecenter/screntdiaoduselectdriveractivity", "dispatchingmodule", null, -1, -2147483648));
    atlas.put("/dispatchingmodule/servicecenter/SCRentDiaoduSelectServicePointActivity", RouteMeta.build(RouteType.ACTIVITY, SCRentDiaoduSelectServicePointActivity.class, "/dispatchingmodule/servicecenter/screntdiaoduselectservicepointactivity", "dispatchingmodule", null, -1, -2147483648));
    // After this last put, the map holds all seventeen dispatching keys plus anything the router
    // had already placed there. Map.put replaces the value for an existing key and removes nothing
    // else.
    atlas.put("/dispatchingmodule/servicecenter/SCRentStartDiaoduActivity", RouteMeta.build(RouteType.ACTIVITY, SCRentStartDiaoduActivity.class, "/dispatchingmodule/servicecenter/screntstartdiaoduactivity", "dispatchingmodule", null, -1, -2147483648));
  }
}
