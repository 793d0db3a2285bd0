/*
 * Converts the app's selection beans and address inputs into JSON text using org.json. These cover
 * cars, drivers, car types, stopovers, riders, friends and applicants, plus route point lists.
 * Each public method is a static function with no shared state: it builds a fresh JSONArray from
 * its input (one method wraps it in an object) and returns toString. Any JSONException is printed
 * and the method returns null, so callers must accept either a JSON string or null. The route
 * builders emit ordered points tagged UP, VIA, DOWN or a station/airport marker with a sortNo.
 * routeStationsJson fills four fixed array slots through four private helpers.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.text.TextUtils;

import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DriverRentBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserDutyDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one call cannot affect another. Each method creates its own JSONArray and
 * JSONObject instances and hands back only the serialized string.
 */
public class CarJsonBuilder {
    /**
     *带车带司机json数组
     */
    public static String zhuanCheCarDriverJson(List<ZhuanCheBean> carAndDriverSelectedList) {
        // Writes one car-plus-driver entry for each bean whose flag is exactly "1"; beans with any
        // other flag, or an empty or null flag, are skipped. The list must not be null: only
        // JSONException is caught, so a null list throws NullPointerException out of the method.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                ZhuanCheBean zhuanCheBean = carAndDriverSelectedList.get(i);
                // The isEmpty test comes first, so a null or empty flag is rejected before it is
                // compared with "1".
                if (!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(), "1")) {
                    AppObj = new JSONObject();

                    // JSONObject.put with a null value removes the key instead of storing JSON
                    // null. A bean whose getter returns null therefore yields an entry without
                    // that key.
                    AppObj.put("carId", zhuanCheBean.getCarId());
                    AppObj.put("carNo", zhuanCheBean.getCarNo());
                    AppObj.put("driverId", zhuanCheBean.getDriverId());
                    AppObj.put("driverName", zhuanCheBean.getDriverName());
                    AppObj.put("driverPhone", zhuanCheBean.getDriverPhone());

                    // The entry goes to the bean's own position i in the input list, not to the
                    // next free slot of the array.
                    AppArray.put(i, AppObj);
                }
            }
            // An empty input list serializes as "[]".
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     *带司机json数组
     */
    public static String zhuanCheDriverJson(List<ZhuanCheBean> carAndDriverSelectedList) {
        // Uses the same flag-equals-"1" selection as zhuanCheCarDriverJson, but each entry carries
        // only the driver id, name and phone, with no car fields.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                ZhuanCheBean zhuanCheBean = carAndDriverSelectedList.get(i);
                if (!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(), "1")) {
                    AppObj = new JSONObject();

                    AppObj.put("driverId", zhuanCheBean.getDriverId());
                    AppObj.put("driverName", zhuanCheBean.getDriverName());
                    AppObj.put("driverPhone", zhuanCheBean.getDriverPhone());

                    AppArray.put(i, AppObj);
                }
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 选中车辆的 carId、carNo 和 currentWatch
     */
    public static String zhuanCheCarWatchJson(List<ZhuanCheBean> carAndDriverSelectedList) {
        // Uses the same flag filter as the two builders above; each kept entry pairs carId and
        // carNo with the value returned by getCurrentWatch.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                ZhuanCheBean zhuanCheBean = carAndDriverSelectedList.get(i);
                if (!TextUtils.isEmpty(zhuanCheBean.getFlag()) && TextUtils.equals(zhuanCheBean.getFlag(), "1")) {
                    AppObj = new JSONObject();

                    AppObj.put("carId", zhuanCheBean.getCarId());
                    AppObj.put("carNo", zhuanCheBean.getCarNo());
                    AppObj.put("currentWatch", zhuanCheBean.getCurrentWatch());

                    AppArray.put(i, AppObj);
                }
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 已选车辆集合
     *
     * @param carAndDriverSelectedList 已选的车
     * @return carId和carNo集合
     */
    public static String applyCarListJson(List<ApplyCarBaseBean> carAndDriverSelectedList) {
        // Has no flag filter, unlike the ZhuanCheBean builders: every bean becomes a carId/carNo
        // entry at its own index. The array length therefore equals the list size, for example
        // three cars give three entries at indices 0 to 2.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                ApplyCarBaseBean applyCarBaseBean = carAndDriverSelectedList.get(i);
                AppObj = new JSONObject();

                AppObj.put("carId", applyCarBaseBean.getCarId());
                AppObj.put("carNo", applyCarBaseBean.getCarNo());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 型号车的所有车 carId和carNo
     */
    public static String brandModelCarIdsJson(List<CarTypeBean.brandModelListBean> carAndDriverSelectedList) {
        // Produces the same carId/carNo shape as applyCarListJson, read from brand-model beans;
        // all beans in the list are written.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                CarTypeBean.brandModelListBean zhuanCheBean = carAndDriverSelectedList.get(i);
                AppObj = new JSONObject();

                AppObj.put("carId", zhuanCheBean.getCarId());
                AppObj.put("carNo", zhuanCheBean.getCarNo());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 车辆体型类型集合
     *
     * @return cartypeId cartypeName cartypeNum
     */
    public static String carTypeListJson(List<CarTypeBean> carTypeDetailList) {
        // Reads getCartypeId and getTypeName, and sets cartypeNum to the string "1" whatever the
        // bean holds. selectedCarTypesJson writes the same three keys but from getCarTypeId,
        // getCarType and the bean's selected count.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carTypeDetailList.size(); i++) {
                CarTypeBean carTypeBean = carTypeDetailList.get(i);
                AppObj = new JSONObject();

                AppObj.put("cartypeId", carTypeBean.getCartypeId());
                AppObj.put("cartypeName", carTypeBean.getTypeName());
                // A fixed count of one per type, stored as a JSON string rather than a number.
                AppObj.put("cartypeNum", "1");

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 已选车型集合
     *
     * @return cartypeId cartypeName cartypeNum
     */
    public static String selectedCarTypesJson(List<CarTypeBean> carTypeDetailList) {
        // Emits the same keys as carTypeListJson, but cartypeNum comes from getSelectedCount. A
        // bean with a selected count of 2 gives cartypeNum 2 here, while carTypeListJson would
        // give "1".
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carTypeDetailList.size(); i++) {
                CarTypeBean carTypeBean = carTypeDetailList.get(i);
                AppObj = new JSONObject();

                AppObj.put("cartypeId", carTypeBean.getCarTypeId());
                AppObj.put("cartypeName", carTypeBean.getCarType());
                AppObj.put("cartypeNum", carTypeBean.getSelectedCount());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 型号车的所有车
     */
    public static String brandModelDetailsJson(List<CarTypeBean.brandModelListBean> carAndDriverSelectedList) {
        // Merges the car-type keys with brand, model name and model image fields, one entry per
        // brand-model bean, with no filtering.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < carAndDriverSelectedList.size(); i++) {
                CarTypeBean.brandModelListBean zhuanCheBean = carAndDriverSelectedList.get(i);
                AppObj = new JSONObject();

                AppObj.put("cartypeId", zhuanCheBean.getCartypeId());
                AppObj.put("cartypeName", zhuanCheBean.getCartypeName());
                // cartypeNum and modelNum both read getSelectedCount, so within one entry the two
                // keys always hold the same value.
                AppObj.put("cartypeNum", zhuanCheBean.getSelectedCount());
                AppObj.put("brandName", zhuanCheBean.getBrandName());
                AppObj.put("modelName", zhuanCheBean.getModelName());
                AppObj.put("modelImgUrl", zhuanCheBean.getModelImgUrl());
                AppObj.put("modelNum", zhuanCheBean.getSelectedCount());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 经途地址
     *
     * @param extraAddressEditTextList 经途地址的集合
     * @return address
     */
    public static String stopoverEditAddressesJson(List<StopoverBean> extraAddressEditTextList) {
        // Reads the current text of each stopover's EditText, trimmed, so the views must still be
        // attached to the beans. getStopoverEditText must not return null, or the method throws
        // NullPointerException.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < extraAddressEditTextList.size(); i++) {
                StopoverBean stopoverBean = extraAddressEditTextList.get(i);
                AppObj = new JSONObject();
                // Trimming means a stopover filled with only spaces is written as an empty
                // address; the entry is kept, not dropped.
                AppObj.put("address", stopoverBean.getStopoverEditText().getText().toString().trim());
                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 经途地址
     *
     * @param extraAddressTextViewList 经途地址的集合
     * @return address
     */
    public static String stopoverAddressesJson(List<StopoverBean> extraAddressTextViewList) {
        // Unlike stopoverEditAddressesJson, this accepts beans that have no view. It uses the
        // TextView's trimmed text when a view exists and falls back to getPlace otherwise.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < extraAddressTextViewList.size(); i++) {
                StopoverBean stopoverBean = extraAddressTextViewList.get(i);
                AppObj = new JSONObject();
                // The view takes priority whenever it is non-null, even if its text is empty;
                // getPlace is consulted only when there is no view at all.
                if (stopoverBean.getStopoverTextView() != null){
                    AppObj.put("address", stopoverBean.getStopoverTextView().getText().toString().trim());
                } else {
                    AppObj.put("address", stopoverBean.getPlace());
                }
                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用地点路线标识
     */
    public static String routeStationsJson(ToChooseRouteEvent event) {
        // Builds the fixed points of a station or airport transfer from the event's up-address
        // list, down-address list and time list. Types 1, 3, 5 and 7 give one leg: two points,
        // sortNo "1" and "2". Types 2, 4, 6 and 8 add a reverse second leg: four points, sortNo
        // "1" to "4". Types 1 to 4 use STATION markers and 5 to 8 use AIRPORT markers.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            // This object is passed to the first-leg helper, which fills it and stores it in slot
            // 0. Every other slot's object is created inside the helpers.
            AppObj = new JSONObject();

            // Example for type 2: [up[0] with time[0] as START_STATION "1", down[0] as DOWN "2",
            // up[1] as UP "3", down[1] with time[1] as ARRIVED_STATION "4"]. In each leg the time
            // is attached to the point that carries the marker.
            switch (event.getType()) {
                case 1:
                    putFirstLegArrivalRoutePoints(event, AppArray, AppObj, "START_STATION");
                    break;
                case 2:
                    putFirstLegArrivalRoutePoints(event, AppArray, AppObj, "START_STATION");
                    // The first leg starts at the station, so the second leg's down point takes
                    // the ARRIVED marker and the second time.
                    putSecondLegDepartureRoutePoints(event, AppArray, "ARRIVED_STATION");
                    break;
                case 3:
                    putFirstLegDepartureRoutePoints(event, AppArray, AppObj, "ARRIVED_STATION");
                    break;
                case 4:
                    putFirstLegDepartureRoutePoints(event, AppArray, AppObj, "ARRIVED_STATION");
                    // This mirrors case 2: the first leg ends at the station, so the second leg's
                    // up point takes the START marker and the second time.
                    putSecondLegArrivalRoutePoints(event, AppArray, "START_STATION");
                    break;
                case 5:
                    putFirstLegArrivalRoutePoints(event, AppArray, AppObj, "START_AIRPORT");
                    break;
                case 6:
                    putFirstLegArrivalRoutePoints(event, AppArray, AppObj, "START_AIRPORT");
                    putSecondLegDepartureRoutePoints(event, AppArray, "ARRIVED_AIRPORT");
                    break;
                case 7:
                    putFirstLegDepartureRoutePoints(event, AppArray, AppObj, "ARRIVED_AIRPORT");
                    break;
                case 8:
                    putFirstLegDepartureRoutePoints(event, AppArray, AppObj, "ARRIVED_AIRPORT");
                    putSecondLegArrivalRoutePoints(event, AppArray, "START_AIRPORT");
                    break;
            }

            // A type outside 1 to 8 matches no case, nothing is written, and the result is "[]"
            // rather than null.
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Used in cases 4 and 8 after putFirstLegDepartureRoutePoints has filled slots 0 and 1. It
     * fills slot 2 with the up point from upAddress[1], which takes the caller's START marker and
     * timeList[1], and slot 3 with a plain DOWN point from downAddress[1].
     */
    private static void putSecondLegArrivalRoutePoints(ToChooseRouteEvent event, JSONArray AppArray, String type) throws JSONException {
        JSONObject AppObj1 = new JSONObject();
        //第二段填入数据
        if ((event.getUpAddress() != null) && (event.getUpAddress().size() >= 2)) {
            AppObj1.put("address", event.getUpAddress().get(1).getAddress());
            AppObj1.put("lng", event.getUpAddress().get(1).getLng());
            AppObj1.put("lat", event.getUpAddress().get(1).getLat());
        }

        if ((event.getTimeList() != null) && (event.getTimeList().size() >= 2)) {
            AppObj1.put("actionTime", event.getTimeList().get(1));
        }

        AppObj1.put("type", type);
        AppObj1.put("sortNo", "3");

        // Index 2 carries sortNo "3" because array slots count from zero while sortNo in these
        // station routes counts from one.
        AppArray.put(2, AppObj1);

        JSONObject AppObj2 = new JSONObject();
        if ((event.getDownAddress() != null) && (event.getDownAddress().size() >= 2)) {
            AppObj2.put("address", event.getDownAddress().get(1).getAddress());
            AppObj2.put("lng", event.getDownAddress().get(1).getLng());
            AppObj2.put("lat", event.getDownAddress().get(1).getLat());
        }

        AppObj2.put("type", "DOWN");
        AppObj2.put("sortNo", "4");

        AppArray.put(3, AppObj2);
    }

    /**
     * Used in cases 3, 4, 7 and 8. Slot 0 is a plain UP point from the first up address. Slot 1 is
     * the first down address, which takes the caller's ARRIVED marker and timeList[0].
     */
    private static void putFirstLegDepartureRoutePoints(ToChooseRouteEvent event, JSONArray AppArray, JSONObject AppObj, String type) throws JSONException {
        //第一段填入数据
        if ((event.getUpAddress() != null) && (event.getUpAddress().size() != 0)) {
            AppObj.put("address", event.getUpAddress().get(0).getAddress());
            AppObj.put("lng", event.getUpAddress().get(0).getLng());
            AppObj.put("lat", event.getUpAddress().get(0).getLat());
        }

        AppObj.put("type", "UP");
        AppObj.put("sortNo", "1");

        // This stores the instance created in routeStationsJson, so that object, now filled, is
        // what appears at slot 0.
        AppArray.put(0, AppObj);

        JSONObject AppObj1 = new JSONObject();
        if ((event.getDownAddress() != null) && (event.getDownAddress().size() != 0)) {
            AppObj1.put("address", event.getDownAddress().get(0).getAddress());
            AppObj1.put("lng", event.getDownAddress().get(0).getLng());
            AppObj1.put("lat", event.getDownAddress().get(0).getLat());
        }

        // The first time belongs to the marked down point in this helper, not to the up point as
        // in putFirstLegArrivalRoutePoints.
        if ((event.getTimeList() != null) && (event.getTimeList().size() != 0)) {
            AppObj1.put("actionTime", event.getTimeList().get(0));
        }

        AppObj1.put("type", type);
        AppObj1.put("sortNo", "2");

        AppArray.put(1, AppObj1);
    }

    /**
     * Second-leg counterpart used in cases 2 and 6. Slot 2 is a plain UP point from upAddress[1].
     * Slot 3 is downAddress[1], which takes the caller's ARRIVED marker and timeList[1].
     */
    private static void putSecondLegDepartureRoutePoints(ToChooseRouteEvent event, JSONArray AppArray, String type) throws JSONException {
        //第2段填入数据
        JSONObject AppObj1;
        AppObj1 = new JSONObject();
        if ((event.getUpAddress() != null) && (event.getUpAddress().size() >= 2)) {
            AppObj1.put("address", event.getUpAddress().get(1).getAddress());
            AppObj1.put("lng", event.getUpAddress().get(1).getLng());
            AppObj1.put("lat", event.getUpAddress().get(1).getLat());
        }

        AppObj1.put("type", "UP");
        AppObj1.put("sortNo", "3");

        AppArray.put(2, AppObj1);

        JSONObject AppObj2 = new JSONObject();
        if ((event.getDownAddress() != null) && (event.getDownAddress().size() >= 2)) {
            AppObj2.put("address", event.getDownAddress().get(1).getAddress());
            AppObj2.put("lng", event.getDownAddress().get(1).getLng());
            AppObj2.put("lat", event.getDownAddress().get(1).getLat());
        }

        // The time is attached only when the list has a second element, so a one-element time list
        // leaves the slot 3 point without actionTime.
        if ((event.getTimeList() != null) && (event.getTimeList().size() >= 2)) {
            AppObj2.put("actionTime", event.getTimeList().get(1));
        }

        AppObj2.put("type", type);
        AppObj2.put("sortNo", "4");

        AppArray.put(3, AppObj2);
    }

    /**
     * Used in cases 1, 2, 5 and 6. Slot 0 is the first up address, which takes the caller's START
     * marker and timeList[0]. Slot 1 is a plain DOWN point from the first down address.
     */
    private static void putFirstLegArrivalRoutePoints(ToChooseRouteEvent event, JSONArray AppArray, JSONObject AppObj, String type) throws JSONException {
        //第一段填入数据
        if ((event.getUpAddress() != null) && (event.getUpAddress().size() != 0)) {
            AppObj.put("address", event.getUpAddress().get(0).getAddress());
            AppObj.put("lng", event.getUpAddress().get(0).getLng());
            AppObj.put("lat", event.getUpAddress().get(0).getLat());
        }

        if ((event.getTimeList() != null) && (event.getTimeList().size() != 0)) {
            AppObj.put("actionTime", event.getTimeList().get(0));
        }

        AppObj.put("type", type);
        AppObj.put("sortNo", "1");
        // Slot 0 always receives the caller's object, even when both guards fail and it holds only
        // type and sortNo.
        AppArray.put(0, AppObj);

        JSONObject AppObj1 = new JSONObject();
        if ((event.getDownAddress() != null) && (event.getDownAddress().size() != 0)) {
            AppObj1.put("address", event.getDownAddress().get(0).getAddress());
            AppObj1.put("lng", event.getDownAddress().get(0).getLng());
            AppObj1.put("lat", event.getDownAddress().get(0).getLat());
        }

        AppObj1.put("type", "DOWN");
        AppObj1.put("sortNo", "2");

        AppArray.put(1, AppObj1);
    }

    /**
     * 带经途的路线
     *
     * @param upAddressName            上车地点
     * @param upAddressLat             上车纬度
     * @param upAddressLng             上车经度
     * @param extraAddressTextViewList 经途地址集合
     * @param downAddressName          下车地点
     * @param downAddressLat           下车纬度
     * @param downAddressLng           下车经度
     * @return address sortNo type lng lat
     */
    public static String routeWithStopoversJson(String upAddressName, String upAddressLat, String upAddressLng,
                                                List<StopoverBean> extraAddressTextViewList,
                                                String downAddressName, String downAddressLat, String downAddressLng) {
        // Builds a full route: the UP point at sortNo "0", one VIA per stopover at "1" to "n", and
        // the DOWN point at n+1, with every sortNo as a string. With two stopovers, the indices
        // and sortNo values are 0, 1, 2 and 3, and DOWN sits at index 3. The list must be
        // non-null; an empty list yields only UP and DOWN at 0 and 1.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            AppObj = new JSONObject();
            AppObj.put("address", upAddressName);
            // The parameters arrive with latitude before longitude, and each key is filled from
            // its matching parameter. Arguments swapped at a call site would swap the coordinates
            // with no error.
            AppObj.put("lng", upAddressLng);
            AppObj.put("lat", upAddressLat);

            AppObj.put("type", "UP");
            AppObj.put("sortNo", "0");

            AppArray.put(0, AppObj);

            for (int i = 0; i < extraAddressTextViewList.size(); i++) {
                StopoverBean bean = extraAddressTextViewList.get(i);
                AppObj = new JSONObject();
                // The label follows the same view-or-place rule as stopoverAddressesJson.
                // Coordinates always come from the bean, never from the view.
                if (bean.getStopoverTextView() != null){
                    AppObj.put("address", bean.getStopoverTextView().getText().toString().trim());
                } else {
                    AppObj.put("address", bean.getPlace());
                }
                AppObj.put("lng", bean.getLng());
                AppObj.put("lat", bean.getLat());

                AppObj.put("type", "VIA");
                AppObj.put("sortNo", (i + 1) + "");

                // The stopover index is offset by one because slot 0 already holds the UP point.
                AppArray.put(i + 1, AppObj);
            }

            AppObj = new JSONObject();
            AppObj.put("address", downAddressName);
            AppObj.put("lng", downAddressLng);
            AppObj.put("lat", downAddressLat);

            AppObj.put("type", "DOWN");
            // n+1 places DOWN directly after the last stopover, in both sortNo and array position.
            AppObj.put("sortNo", (extraAddressTextViewList.size() + 1) + "");

            AppArray.put(extraAddressTextViewList.size() + 1, AppObj);
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 带经途和城市的路线，sortNo 为数字
     *
     * @param upAddressName            上车地点
     * @param upAddressLat             上车纬度
     * @param upAddressLng             上车经度
     * @param upCity                   上车城市
     * @param upDetailAddress          上车详细地址
     * @param extraAddressTextViewList 经途地址集合
     * @param downAddressName          下车地点
     * @param downAddressLat           下车纬度
     * @param downAddressLng           下车经度
     * @param downCity                 下车城市
     * @param downDetailAddress        下车详细地址
     * @return address sortNo type lng lat city detailAddress
     */
    public static String routeWithCityJson(String upAddressName, String upAddressLat, String upAddressLng, String upCity, String upDetailAddress,
                                           List<StopoverBean> extraAddressTextViewList,
                                           String downAddressName, String downAddressLat, String downAddressLng, String downCity, String downDetailAddress) {
        // Same layout as routeWithStopoversJson, plus city and detailAddress on every point. Here
        // sortNo is written as a JSON number, so receivers see 0, 1, 2 rather than "0", "1", "2".
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            AppObj = new JSONObject();
            AppObj.put("address", upAddressName);
            AppObj.put("lng", upAddressLng);
            AppObj.put("lat", upAddressLat);

            AppObj.put("type", "UP");
            // An integer rather than a string; this is the only route builder in this class that
            // emits a numeric sortNo.
            AppObj.put("sortNo", 0);
            AppObj.put("city", upCity);
            AppObj.put("detailAddress", upDetailAddress);

            AppArray.put(0, AppObj);

            for (int i = 0; i < extraAddressTextViewList.size(); i++) {
                StopoverBean bean = extraAddressTextViewList.get(i);
                AppObj = new JSONObject();
                if (bean.getStopoverTextView() != null){
                    AppObj.put("address", bean.getStopoverTextView().getText().toString().trim());
                } else {
                    AppObj.put("address", bean.getPlace());
                }
                AppObj.put("lng", bean.getLng());
                AppObj.put("lat", bean.getLat());

                AppObj.put("type", "VIA");
                AppObj.put("sortNo", (i + 1));
                // The stopover's city and detail address come from the bean even when its label is
                // taken from its view.
                AppObj.put("city", bean.getCity());
                AppObj.put("detailAddress", bean.getDetailAddress());

                AppArray.put(i + 1, AppObj);
            }

            AppObj = new JSONObject();
            AppObj.put("address", downAddressName);
            AppObj.put("lng", downAddressLng);
            AppObj.put("lat", downAddressLat);

            AppObj.put("type", "DOWN");
            // With three stopovers, DOWN gets sortNo 4 and sits at index 4, directly after the VIA
            // points at 1 to 3.
            AppObj.put("sortNo", (extraAddressTextViewList.size() + 1));
            AppObj.put("city", downCity);
            AppObj.put("detailAddress", downDetailAddress);

            AppArray.put(extraAddressTextViewList.size() + 1, AppObj);
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 带经途和城市的路线，上车城市参数在前，sortNo 为字符串
     *
     * @param upCity                   上车城市
     * @param upDetailAddress          上车详细地址
     * @param upAddressName            上车地点
     * @param upAddressLat             上车纬度
     * @param upAddressLng             上车经度
     * @param extraAddressTextViewList 经途地址集合
     * @param downAddressName          下车地点
     * @param downAddressLat           下车纬度
     * @param downAddressLng           下车经度
     * @param downCity                 下车城市
     * @param downDetailAddress        下车详细地址
     * @return address sortNo type lng lat city detailAddress
     */
    public static String routeWithCityReversedJson(String upCity, String upDetailAddress, String upAddressName, String upAddressLat, String upAddressLng,
                                                   List<StopoverBean> extraAddressTextViewList,
                                                   String downAddressName, String downAddressLat, String downAddressLng, String downCity, String downDetailAddress) {
        // Produces the same keys and point order as routeWithCityJson, but sortNo is a string and
        // the parameters start with the up city and detail address. Callers that confuse the two
        // signatures shift every up-point string into a different key.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            AppObj = new JSONObject();
            AppObj.put("address", upAddressName);
            AppObj.put("lng", upAddressLng);
            AppObj.put("lat", upAddressLat);

            AppObj.put("type", "UP");
            // A string "0", matching routeWithStopoversJson and differing from the numeric 0 in
            // routeWithCityJson.
            AppObj.put("sortNo", "0");
            AppObj.put("city", upCity);
            AppObj.put("detailAddress", upDetailAddress);

            AppArray.put(0, AppObj);

            for (int i = 0; i < extraAddressTextViewList.size(); i++) {
                StopoverBean bean = extraAddressTextViewList.get(i);
                AppObj = new JSONObject();
                if (bean.getStopoverTextView() != null){
                    AppObj.put("address", bean.getStopoverTextView().getText().toString().trim());
                } else {
                    AppObj.put("address", bean.getPlace());
                }
                AppObj.put("lng", bean.getLng());
                AppObj.put("lat", bean.getLat());

                AppObj.put("type", "VIA");
                AppObj.put("sortNo", (i + 1) + "");
                AppObj.put("city", bean.getCity());
                AppObj.put("detailAddress", bean.getDetailAddress());

                AppArray.put(i + 1, AppObj);
            }

            AppObj = new JSONObject();
            AppObj.put("address", downAddressName);
            AppObj.put("lng", downAddressLng);
            AppObj.put("lat", downAddressLat);

            AppObj.put("type", "DOWN");
            AppObj.put("sortNo", (extraAddressTextViewList.size() + 1) + "");
            AppObj.put("city", downCity);
            AppObj.put("detailAddress", downDetailAddress);

            AppArray.put(extraAddressTextViewList.size() + 1, AppObj);
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用人集合
     *
     * @return userId userRealName userPhone userDuty userDeptName
     */
    public static String usePersonDetailsJson(List<UseCarPersonBean> selectUseCarList) {
        // userId is taken from getOwnPeopleId, not from a userId getter. The department name
        // prefers getDeptName and falls back to getUserDeptName when JsonUtils.isEmpty reports the
        // first as empty.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < selectUseCarList.size(); i++) {
                UseCarPersonBean useCarPersonBean = selectUseCarList.get(i);
                AppObj = new JSONObject();

                AppObj.put("userId", useCarPersonBean.getOwnPeopleId());
                AppObj.put("userRealName", useCarPersonBean.getUserRealName());
                AppObj.put("userPhone", useCarPersonBean.getUserPhone());
                AppObj.put("userDuty", useCarPersonBean.getUserDuty());
                AppObj.put("userDeptName", JsonUtils.isEmpty(useCarPersonBean.getDeptName()) ? useCarPersonBean.getUserDeptName() : useCarPersonBean.getDeptName());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用人集合
     *
     * @return userId userRealName
     */
    public static String usePersonNamesJson(List<UseCarPersonBean> selectUseCarList) {
        // A reduced form of usePersonDetailsJson that keeps only the id from getOwnPeopleId and
        // the real name.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < selectUseCarList.size(); i++) {
                UseCarPersonBean useCarPersonBean = selectUseCarList.get(i);
                AppObj = new JSONObject();

                AppObj.put("userId", useCarPersonBean.getOwnPeopleId());
                AppObj.put("userRealName", useCarPersonBean.getUserRealName());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 司机集合
     *
     * @return driverId driverPhone driverName
     */
    public static String driverUsersJson(List<UserBaseBean> selectedUserList) {
        // Maps UserBaseBean's userId, phone and realName onto the driver keys. driverRentJson
        // writes the same three keys from DriverRentBean, so the two outputs share one shape.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < selectedUserList.size(); i++) {
                UserBaseBean userBaseBean = selectedUserList.get(i);
                AppObj = new JSONObject();

                AppObj.put("driverId", userBaseBean.getUserId());
                AppObj.put("driverPhone", userBaseBean.getPhone());
                AppObj.put("driverName", userBaseBean.getRealName());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 司机集合
     *
     * @return driverId driverPhone driverName
     */
    public static String driverRentJson(List<DriverRentBean> selectedUserList) {
        // Same driverId/driverPhone/driverName shape as driverUsersJson, read from
        // DriverRentBean's own getters.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < selectedUserList.size(); i++) {
                DriverRentBean userBaseBean = selectedUserList.get(i);
                AppObj = new JSONObject();

                AppObj.put("driverId", userBaseBean.getDriverId());
                AppObj.put("driverPhone", userBaseBean.getDriverPhone());
                AppObj.put("driverName", userBaseBean.getDriverName());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 我的朋友圈
     *
     * @param authIds 我的朋友圈 朋友集合
     * @return authId和realName
     */
    public static String friendsJson(ArrayList<MessageMyFriendsBean> authIds) {
        // Writes one authId/realName entry per friend in list order. The parameter type is
        // ArrayList, so callers holding another List implementation must copy it first.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            for (int i = 0; i < authIds.size(); i++) {
                MessageMyFriendsBean messageMyFriendsBean = authIds.get(i);
                AppObj = new JSONObject();

                AppObj.put("authId", messageMyFriendsBean.getAuthId());
                AppObj.put("realName", messageMyFriendsBean.getRealName());

                AppArray.put(i, AppObj);
            }
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 将申请人集合转成Json，放在 list 字段中
     *
     * @param gsonList 申请人集合，可为 null
     * @return {"list": [...]}
     */
    public static String applyerListWrapperJson(ArrayList<SelectApplyerBottomBean> gsonList) {
        // Unlike the other builders, this accepts null input: a null list skips the loop and the
        // result is {"list":[]}. Every applicant is written with ownType set to "INSIDE".
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            if (gsonList != null) {
                for (int i = 0; i < gsonList.size(); i++) {
                    SelectApplyerBottomBean bottomBean = gsonList.get(i);
                    AppObj = new JSONObject();
                    AppObj.put("userPhone", bottomBean.getPhone());
                    AppObj.put("ownType", "INSIDE");
                    AppObj.put("userId", bottomBean.getUserId());
                    AppObj.put("userRealName", bottomBean.getRealName());

                    UserDutyDTO userDutyDTO = bottomBean.getUserDutyDTO();
                    // When the nested duty or department object is missing, the key is written as
                    // "" rather than left out.
                    if (userDutyDTO != null) {
                        AppObj.put("userDuty", userDutyDTO.getDuty());
                    } else {
                        AppObj.put("userDuty", "");
                    }

                    SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTOBean = bottomBean.getDeptBaseDTO();
                    if (deptBaseDTOBean != null) {
                        AppObj.put("deptName", deptBaseDTOBean.getDeptName());
                    } else {
                        AppObj.put("deptName", "");
                    }

                    AppArray.put(i, AppObj);
                }
            }
            // accumulate on a fresh object with no "list" key stores the array itself. The result
            // is {"list":[...]}, not an array nested inside another array.
            AppObj = new JSONObject();
            AppObj.accumulate("list", AppArray);
            return AppObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用地址的 json数据
     *
     * @param upAddressName            上车地点
     * @param extraAddressTextViewList 经途地址集合
     * @param downAddressName          下车地点
     * @return  address sortNo type
     */
    public static String simpleRouteJson(String upAddressName,
                                         List<StopoverBean> extraAddressTextViewList,
                                         String downAddressName) {
        // Text-only route: UP at "0", a VIA per stopover at "1" to "n", and DOWN at n+1, with no
        // coordinates. Stopover labels come from each bean's EditText, which must be non-null;
        // there is no place fallback as in routeWithStopoversJson.
        JSONArray AppArray = new JSONArray();
        JSONObject AppObj;
        try {
            AppObj = new JSONObject();

            AppObj.put("address", upAddressName);

            AppObj.put("type", "UP");
            AppObj.put("sortNo", "0");

            AppArray.put(0, AppObj);

            for (int i = 0; i < extraAddressTextViewList.size(); i++) {
                StopoverBean bean = extraAddressTextViewList.get(i);
                AppObj = new JSONObject();

                // The text is read at call time and trimmed, so whitespace-only input gives an
                // empty address but the VIA point is still emitted.
                AppObj.put("address", bean.getStopoverEditText().getText().toString().trim());

                AppObj.put("type", "VIA");
                AppObj.put("sortNo", (i + 1) + "");

                AppArray.put(i + 1, AppObj);
            }

            AppObj = new JSONObject();

            AppObj.put("address", downAddressName);

            AppObj.put("type", "DOWN");
            // With one stopover, the sortNo values are "0", "1" and "2", and DOWN is stored at
            // index 2.
            AppObj.put("sortNo", (extraAddressTextViewList.size() + 1) + "");

            AppArray.put(extraAddressTextViewList.size() + 1, AppObj);
            return AppArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
