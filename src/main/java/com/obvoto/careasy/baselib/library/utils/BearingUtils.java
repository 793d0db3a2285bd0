/*
 * Converts map coordinates into a rotation angle in degrees: north 0, east -90, south 180, west
 * 90. getSegmentBearing feeds two consecutive polyline points into getBearing, which works from
 * getSlope's result; getDirectionAngle maps compass names onto the same convention.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.text.TextUtils;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

/**
 * 方向角计算工具类
 * <p>
 * 提供地理坐标点之间的方向角计算方法。
 * </p>
 */
public class BearingUtils {

  /**
   * 根据线段当前点与后续一个点获取方位角
   *
   * @param pointIndex 点坐标
   * @return 方位角
   */
  public static double getSegmentBearing(int pointIndex, Polyline mPolyline) {
    double bearing = 0;
    if (null != mPolyline) {
      // The last index has no following point and is rejected; a null polyline yields 0 instead.
      if ((pointIndex + 1) >= mPolyline.getPoints().size()) {
        throw new RuntimeException("index out of bonds");
      } else {
        return getBearing(mPolyline.getPoints().get(pointIndex),
            mPolyline.getPoints().get(pointIndex + 1));
      }
    } else {
      return bearing;
    }
  }

  /**
   * 根据两点获取方位角
   *
   * @param startPoint 点坐标
   * @param endPoint 点坐标
   * @return 方位角
   */
  public static double getBearing(LatLng startPoint, LatLng endPoint) {
    float tempAngle = 0;
    double bearing;
    //计算斜率
    double slope = getSlope(startPoint, endPoint);
    // Equal longitudes land here; identical points do too and give 180 because the latitude is not
    // greater.
    if (Double.MAX_VALUE == slope) {
      //斜率不存在
      if (endPoint.latitude > startPoint.latitude) {
        bearing = 0;
      } else {
        bearing = 180;
      }
    } else {
      // Example: one unit east and one unit north gives slope 1, atan 45, bearing 45 - 90 = -45; a
      // westward segment adds 180, so due west gives 90.
      if ((endPoint.longitude - startPoint.longitude) < 0) {
        //不在第一象限
        tempAngle = 180;
      }
      double radianValue = Math.atan(slope);
      //车头方向
      bearing = tempAngle + (radianValue / Math.PI * 180) - 90;
    }
    return bearing;
  }

  /**
   * 根据两点获取斜率
   *
   * @param startPoint 点坐标
   * @param endPoint 点坐标
   * @return 斜率
   */
  public static double getSlope(LatLng startPoint, LatLng endPoint) {
    // Double.MAX_VALUE marks a vertical segment, and getBearing checks for it.
    if ((endPoint.longitude - startPoint.longitude) == 0) {
      return Double.MAX_VALUE;
    }

    return (endPoint.latitude - startPoint.latitude) / (endPoint.longitude - startPoint.longitude);
  }

  /**
   * 根据方向中文名称获取角度
   */
  public static float getDirectionAngle(String directionName) {
    if (TextUtils.isEmpty(directionName)) {
      return 0;
    }
    float angle;
    // Each compass step clockwise subtracts 45; unknown names give 0.
    switch (directionName) {
      case "北":
        angle = 0;
        break;
      case "东北":
        angle = -45;
        break;
      case "东":
        angle = -90;
        break;
      case "东南":
        angle = -135;
        break;
      case "南":
        angle = -180;
        break;
      case "西南":
        angle = -225;
        break;
      case "西":
        angle = -270;
        break;
      case "西北":
        angle = -315;
        break;
      default:
        angle = 0;
        break;
    }
    return angle;
  }

}
