/*
 * Registers one Activity route for InvoiceManagementListActivity in the invoicemanagement group of
 * the map passed to loadInto, with the same null parameter map, priority -1 and extra
 * Integer.MIN_VALUE as the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.invoicemanagement.activity.InvoiceManagementListActivity;

import java.util.Map;

public class ARouter$$Group$$invoicemanagement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/invoicemanagement/InvoiceManagementListActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceManagementListActivity.class, "/invoicemanagement/invoicemanagementlistactivity", "invoicemanagement", null, -1, Integer.MIN_VALUE));
  }
}
