/*
 * Opens an installed map app for navigation or route planning, checking the packages
 * com.baidu.BaiduMap, com.autonavi.minimap and com.tencent.map in that order and starting only the
 * first one found. Each public method checks installation with isPackageInstalled, builds a view
 * Intent from a URI in that app's scheme and starts it with the context given to create. When none
 * of the three is installed a toast says so; any exception while building or starting the intent
 * is logged and shown as the coordinate error toast. openRoutePlan also converts its
 * comma-separated coordinates with convertToGcj or formatTencentCoord for the second and third
 * apps.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

public class ThirdPartyNavigator {

    /**
     * Used both for the package checks and to start the map activities and toasts.
     */
    private Context context;

    /**
     * Instances are made only through create.
     */
    private ThirdPartyNavigator(Context context) {
        this.context = context;
    }

    public static ThirdPartyNavigator create(Context context) {
        return new ThirdPartyNavigator(context);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the
     * exception is logged and packageInfo stays null, giving false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("InvokeThirdPartyNavigat", "isPackageInstalled: ", e);
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转第三方导航
     *
     * @param curLatOfStart   当前坐标--纬度
     * @param curLngOfStart   当前坐标--经度
     * @param nameOfStart     当前名称
     * @param curLatOfDestion 目的地坐标--纬度
     * @param curLngOfDestion 目的地坐标--经度
     * @param destinationName 目的地名称
     */
    public void navigateToLatLng(final double curLatOfStart, final double curLngOfStart, final String nameOfStart,
                                 final double curLatOfDestion, final double curLngOfDestion, final String destinationName) {
        // Only the first installed app in the check order is used, even if others are present.
        try {
            if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                //到这里导航
                Intent i1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("baidumap://map/geocoder?location=" +
                                                                  curLatOfDestion + "," + curLngOfDestion));
                context.startActivity(i1);
            } else if (isPackageInstalled(context, "com.autonavi.minimap")) {
                //高德应用调用
                Intent i2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("androidamap://navi?sourceApplication=appName&poiname=" + destinationName +
                                "&lat=" + curLatOfDestion + "&lon=" + curLngOfDestion + "&dev=0"));

                // The destination name and coordinates go into the URI as concatenated; the start
                // point is not used in this branch.
                context.startActivity(i2);
            } else if (isPackageInstalled(context, "com.tencent.map")) {
                //腾讯导航
                Intent i3 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("qqmap://map/routeplan?type=drive&from=" + nameOfStart +
                                "&fromcoord=" + curLatOfStart + "," + curLngOfStart +
                                "&to=" + destinationName + "&tocoord=" + curLatOfDestion + "," + curLngOfDestion +
                                "&policy=0&referer=appName"));
                // Only this branch passes the start name and coordinates as well as the
                // destination.
                context.startActivity(i3);
            } else {
                CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_have_no_map_app));
            }
        } catch (Exception e) {
            // Any failure, including no activity for the URI, reaches this catch and shows the
            // coordinate error text whatever the cause.
            Log.e("InvokeThirdPartyNavigat", "invoker: ", e);
            CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_latlng_is_null));
        }
    }

    /**
     * 跳转第三方导航
     *
     * @param curLatOfStart   当前坐标--纬度
     * @param curLngOfStart   当前坐标--经度
     * @param nameOfStart     当前名称
     * @param curLatOfDestion 目的地坐标--纬度
     * @param curLngOfDestion 目的地坐标--经度
     * @param destinationName 目的地名称
     */
    public void navigateToLatLngText(final String curLatOfStart, final String curLngOfStart, final String nameOfStart,
                                     final String curLatOfDestion, final String curLngOfDestion, final String destinationName) {
        // Builds the same URIs as navigateToLatLng, but takes the coordinates as text and
        // concatenates them unchanged, so a null argument becomes the text null in the URI instead
        // of failing here.
        try {
            if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                //到这里导航
                Intent i1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("baidumap://map/geocoder?location=" +
                                                                  curLatOfDestion + "," + curLngOfDestion));
                context.startActivity(i1);
            } else if (isPackageInstalled(context, "com.autonavi.minimap")) {
                //高德应用调用
                Intent i2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("androidamap://navi?sourceApplication=appName&poiname=" + destinationName +
                                "&lat=" + curLatOfDestion + "&lon=" + curLngOfDestion + "&dev=0"));

                context.startActivity(i2);
            } else if (isPackageInstalled(context, "com.tencent.map")) {
                //腾讯导航
                Intent i3 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("qqmap://map/routeplan?type=drive&from=" + nameOfStart +
                                "&fromcoord=" + curLatOfStart + "," + curLngOfStart +
                                "&to=" + destinationName + "&tocoord=" + curLatOfDestion + "," + curLngOfDestion +
                                "&policy=0&referer=appName"));
                context.startActivity(i3);
            } else {
                CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_have_no_map_app));
            }
        } catch (Exception e) {
            Log.e("InvokeThirdPartyNavigat", "invoker: ", e);
            CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_latlng_is_null));
        }
    }

    /**
     * Shifts the input by fixed offsets, turns the shifted point into a radius z and an angle
     * theta with small sine and cosine corrections, then back to x and y. Index 0 holds the cosine
     * result, used as longitude, and index 1 the sine result, used as latitude: the reverse of the
     * argument order.
     */
    private double[] convertToGcj(double baiduLat, double baiduLon) {
        double[] gg_lon_lat = new double[2];

        double x = baiduLon - 0.0065;
        double y = baiduLat - 0.006;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) - Math.sin(y * 52.35987755982988) * 0.00002;
        double theta = Math.atan2(y, x) - Math.cos(x * 52.35987755982988) * 0.000003;
        gg_lon_lat[0] = Math.cos(theta) * z;
        gg_lon_lat[1] = z * Math.sin(theta);
        return gg_lon_lat;
    }

    /**
     * 腾讯地图坐标转换
     *
     * @param begin_lat 起点指纬度
     * @param begin_lon 起点指经度
     * @return "纬度,经度"
     */
    public String formatTencentCoord(double begin_lat, double begin_lon) {
        // Follows the same steps as convertToGcj, except that the sine and cosine corrections
        // multiply by Math.PI, not by the constant used there.
        double[] begin_lon_lat = new double[2];
        double x = begin_lon - 0.0065;
        double y = begin_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - Math.sin(y * Math.PI) * 0.00002;
        double theta = Math.atan2(y, x) - Math.cos(x * Math.PI) * 0.000003;
        //lng
        begin_lon_lat[0] = Math.cos(theta) * z;
        //lat
        begin_lon_lat[1] = z * Math.sin(theta);
        // Index 1 is written before index 0, so the string comes out in the same lat,lng order as
        // the input.
        return begin_lon_lat[1] + "," + begin_lon_lat[0];
    }

    /**
     * @param city         城市（区域）
     * @param origin       起点坐标，格式为“纬度,经度”
     * @param destination  终点坐标，格式为“纬度,经度”
     * @param is_public_tv 出行方式：0为驾车，1为步行，2为公交
     */
    public void openRoutePlan(String city, String origin, String destination, int is_public_tv) {
        // Travel mode mapping: 0 gives driving, 1 walking and 2 transit, through each app's own
        // parameter (mode, t or type); for any other value no data is set on the intent before it
        // is started.
        try {
            Intent i = new Intent();
            if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                if (is_public_tv == 0) {
                    // For this app, origin and destination pass through unchanged in lat,lng form,
                    // and city fills the region parameter.
                    i.setData(Uri.parse("baidumap://map/direction?region=" + city +
                            "&origin=" + origin +
                            "&destination=" + destination + "&mode=driving"));//其中mode=driving表示驾车 transit 公交 walking 步行
                } else if (is_public_tv == 1) {
                    i.setData(Uri.parse("baidumap://map/direction?region=" + city +
                            "&origin=" + origin +
                            "&destination=" + destination + "&mode=walking"));
                } else if (is_public_tv == 2) {
                    i.setData(Uri.parse("baidumap://map/direction?region=" + city +
                            "&origin=" + origin +
                            "&destination=" + destination + "&mode=transit"));
                }

                context.startActivity(i);
            } else if (isPackageInstalled(context, "com.autonavi.minimap")) {
                // split must yield at least two parts. An input without a comma, such as 39.9,
                // throws ArrayIndexOutOfBoundsException at index 1, and non-numeric parts throw
                // NumberFormatException; both end in the catch below.
                String[] baidulatlng = origin.split(",");
                String[] lanlng = destination.split(",");
                double[] gaode_lat_lng = convertToGcj(Double.parseDouble(baidulatlng[0]), Double.parseDouble(baidulatlng[1]));
                double[] gaode_lng_lat = convertToGcj(Double.parseDouble(lanlng[0]), Double.parseDouble(lanlng[1]));

                Log.i("pos", "baidu lat lon:" + baidulatlng[0] + "," + baidulatlng[1] + "====gaode lat lon :" + gaode_lat_lng[0] + gaode_lat_lng[1]);
                if (is_public_tv == 0) {
                    // Example: with origin 39.9,116.4 the 39.9 goes in as baiduLat; slat then
                    // takes index 1 of the result and slon index 0. t is 0 for driving, 2 for
                    // walking and 1 for transit.
                    i.setData(Uri.parse("androidamap://route/plan/?slat=" + gaode_lat_lng[1] + "&slon=" + gaode_lat_lng[0] +
                            "&dlat=" + gaode_lng_lat[1] + "&dlon=" + gaode_lng_lat[0] +
                            "&dev=0&t=0"));
                } else if (is_public_tv == 1) {
                    i.setData(Uri.parse("androidamap://route/plan/?slat=" + gaode_lat_lng[1] + "&slon=" + gaode_lat_lng[0] +
                            "&dlat=" + gaode_lng_lat[1] + "&dlon=" + gaode_lng_lat[0] +
                            "&dev=0&t=2"));
                } else if (is_public_tv == 2) {
                    i.setData(Uri.parse("androidamap://route/plan/?slat=" + gaode_lat_lng[1] + "&slon=" + gaode_lat_lng[0] +
                            "&dlat=" + gaode_lng_lat[1] + "&dlon=" + gaode_lng_lat[0] +
                            "&dev=0&t=1"));
                }

                context.startActivity(i);
            } else if (isPackageInstalled(context, "com.tencent.map")) {
                String[] baidulatlng = origin.split(",");
                String[] lanlng = destination.split(",");
                // Both points are converted with formatTencentCoord, which already returns lat,lng
                // text ready for fromcoord and tocoord.
                String startCoord = formatTencentCoord(Double.parseDouble(baidulatlng[0]), Double.parseDouble(baidulatlng[1]));
                String endCoord = formatTencentCoord(Double.parseDouble(lanlng[0]), Double.parseDouble(lanlng[1]));
                if (is_public_tv == 0) {
                    // coord_type=2 is sent with every mode; type is drive, walk or bus for modes
                    // 0, 1 and 2.
                    i.setData(Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=" + startCoord + "&tocoord=" + endCoord + "&coord_type=2"));
                } else if (is_public_tv == 1) {
                    i.setData(Uri.parse("qqmap://map/routeplan?type=walk&fromcoord=" + startCoord + "&tocoord=" + endCoord + "&coord_type=2"));
                } else if (is_public_tv == 2) {
                    i.setData(Uri.parse("qqmap://map/routeplan?type=bus&fromcoord=" + startCoord + "&tocoord=" + endCoord + "&coord_type=2"));
                }
                context.startActivity(i);
            } else {
                CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_have_no_map_app));
            }
        } catch (Exception e) {
            // The stack trace is printed as well as logged, and the toast shows the coordinate
            // error text for any exception.
            e.printStackTrace();
            Log.e("InvokeThirdPartyNavigat", "invoker: ", e);
            CommonUtils.showToast(context, context.getString(R.string.driver_task_a_you_latlng_is_null));
        }
    }

}
