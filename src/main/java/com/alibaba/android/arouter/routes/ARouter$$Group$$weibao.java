/*
 * Registers the four activity routes of the weibao group: a main screen and three detail screens,
 * each put into the atlas map passed to loadInto. All four keys are distinct, so each call adds a
 * separate entry, and a key already present would be replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.weibao.activity.WeiBaoMainActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoQianPiDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoShenHeDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoYanShouDetailActivity;

import java.util.Map;

public class ARouter$$Group$$weibao implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry pairs a mixed-case key with the lowercased path inside RouteMeta and uses null
    // parameter types, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/weibao/WeiBaoMainActivity", RouteMeta.build(RouteType.ACTIVITY, WeiBaoMainActivity.class, "/weibao/weibaomainactivity", "weibao", null, -1, Integer.MIN_VALUE));
    atlas.put("/weibao/WeiBaoQianPiDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WeiBaoQianPiDetailActivity.class, "/weibao/weibaoqianpidetailactivity", "weibao", null, -1, Integer.MIN_VALUE));
    atlas.put("/weibao/WeiBaoShenHeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WeiBaoShenHeDetailActivity.class, "/weibao/weibaoshenhedetailactivity", "weibao", null, -1, Integer.MIN_VALUE));
    atlas.put("/weibao/WeiBaoYanShouDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WeiBaoYanShouDetailActivity.class, "/weibao/weibaoyanshoudetailactivity", "weibao", null, -1, Integer.MIN_VALUE));
  }
}
