/*
 * Registers eleven Activity routes in the jiaochemodule group, taken from three packages:
 * gongwuplatform, rent and servicecenter. Each key is the group prefix plus the simple class name,
 * and each RouteMeta holds the class, the key lowercased as its path, the group name, a null
 * parameter map, priority -1 and extra Integer.MIN_VALUE. Because keys use simple names only, two
 * classes sharing a simple name would collide on one key and the later put would win.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaoCarVerifyActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheBudanLiChengActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheLiChengActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheMsgActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyCarStatusCompleteActivity;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaoCarVerifyActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaoCarVerifyActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheBudanLiChengActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheMsgActivity;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheVerActivity;

import java.util.Map;

/**
 * Keeps no state; loadInto only adds entries to the map it is given.
 */
public class ARouter$$Group$$jiaochemodule implements IRouteGroup {
  /**
   * Map keys are compared as case-sensitive strings, so a lookup must match the mixed-case key
   * even though the stored path is lowercase.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // JiaoCarVerifyActivity, RentCompanyJiaoCarVerifyActivity and SCJiaoCarVerifyActivity come
    // from three packages and are told apart only by their key prefixes.
    atlas.put("/jiaochemodule/JiaoCarVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, JiaoCarVerifyActivity.class, "/jiaochemodule/jiaocarverifyactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/JiaocheBudanLiChengActivity", RouteMeta.build(RouteType.ACTIVITY, JiaocheBudanLiChengActivity.class, "/jiaochemodule/jiaochebudanlichengactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/JiaocheLiChengActivity", RouteMeta.build(RouteType.ACTIVITY, JiaocheLiChengActivity.class, "/jiaochemodule/jiaochelichengactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/JiaocheMsgActivity", RouteMeta.build(RouteType.ACTIVITY, JiaocheMsgActivity.class, "/jiaochemodule/jiaochemsgactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/JiaocheVerActivity", RouteMeta.build(RouteType.ACTIVITY, JiaocheVerActivity.class, "/jiaochemodule/jiaocheveractivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    // The two rent-package screens are registered in jiaochemodule as well, not in a group of
    // their own.
    atlas.put("/jiaochemodule/RentCompanyCarStatusCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, RentCompanyCarStatusCompleteActivity.class, "/jiaochemodule/rentcompanycarstatuscompleteactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/RentCompanyJiaoCarVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, RentCompanyJiaoCarVerifyActivity.class, "/jiaochemodule/rentcompanyjiaocarverifyactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    // The entries from here down point into the servicecenter package, and each has an SC-prefixed
    // counterpart among the gongwuplatform entries above; JiaocheLiChengActivity has no SC entry
    // in this group.
    atlas.put("/jiaochemodule/SCJiaoCarVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, SCJiaoCarVerifyActivity.class, "/jiaochemodule/scjiaocarverifyactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/SCJiaocheBudanLiChengActivity", RouteMeta.build(RouteType.ACTIVITY, SCJiaocheBudanLiChengActivity.class, "/jiaochemodule/scjiaochebudanlichengactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/SCJiaocheMsgActivity", RouteMeta.build(RouteType.ACTIVITY, SCJiaocheMsgActivity.class, "/jiaochemodule/scjiaochemsgactivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/jiaochemodule/SCJiaocheVerActivity", RouteMeta.build(RouteType.ACTIVITY, SCJiaocheVerActivity.class, "/jiaochemodule/scjiaocheveractivity", "jiaochemodule", null, -1, Integer.MIN_VALUE));
  }
}
