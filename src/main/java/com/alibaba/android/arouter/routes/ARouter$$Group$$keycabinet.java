/*
 * Registers one Activity route in the keycabinet group whose key contains the full name of
 * KeyCabinetMainActivity, while its destination is DeviceListMainActivity, so callers using that
 * key open DeviceListMainActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.keycabinet.activity.DeviceListMainActivity;

import java.util.Map;

public class ARouter$$Group$$keycabinet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/keycabinet/com.obvoto.careasy.keycabinet.activity.KeyCabinetMainActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceListMainActivity.class, "/keycabinet/com.obvoto.careasy.keycabinet.activity.keycabinetmainactivity", "keycabinet", null, -1, Integer.MIN_VALUE));
  }
}
