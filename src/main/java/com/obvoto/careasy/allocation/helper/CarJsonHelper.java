/*
 * Static helpers that turn car lists into strings. One builds a display summary of car types with
 * counts, and two build JSON array strings from HasPaiCarModel lists, one with car and driver ids
 * and one with driver id and phone.
 */
package com.obvoto.careasy.allocation.helper;

import android.content.Context;

import com.obvoto.careasy.allocation.rent.bean.DiaoboCarBean;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarJsonHelper {


    /**
     * 拼接车型及数量的显示文字
     */
    public static String buildCarSummary(List<DiaoboCarBean> carNums, Context context) {
        // A null list gives an empty string rather than null.
        String carNumSum = "";
        if (carNums != null) {
            for (int i = 0; i < carNums.size(); i++) {
                // Entries are separated by a single space with none after the last, e.g. "A(2…)
                // B(1…)", where each count is followed by the text of R.string.liang.
                if (i == carNums.size() - 1) {
                    carNumSum += StringDisplayUtil.nullToDash(carNums.get(i).getCarTypeName()) + "(" + StringDisplayUtil.nullToDash(carNums.get(i).getCarTypeNum() + context.getString(R.string.liang)) + ")";
                } else {
                    carNumSum += StringDisplayUtil.nullToDash(carNums.get(i).getCarTypeName()) + "(" + StringDisplayUtil.nullToDash(carNums.get(i).getCarTypeNum() + context.getString(R.string.liang)) + ") ";
                }
            }
        }
        return carNumSum;
    }


    public static String toCarJson(List<HasPaiCarModel> list) {

        try {
            // One object per element in list order, keyed carId, carNo and driverUserId.
            JSONArray arr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                HasPaiCarModel b = list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("carId", b.getCarId());
                obj.put("carNo", b.getCarNo());
                obj.put("driverUserId", b.getDriverUserId());
                arr.put(i, obj);
            }

            return arr.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null is returned only when a JSONException is caught; a null list throws
        // NullPointerException instead.
        return null;
    }


    public static String toDriverJson(List<HasPaiCarModel> list) {

        try {
            JSONArray arr = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                HasPaiCarModel b = list.get(i);
                JSONObject obj = new JSONObject();
                // Keys here are driverId and driverPhone, and the id comes from the same
                // getDriverUserId used for driverUserId above.
                obj.put("driverId", b.getDriverUserId());
                obj.put("driverPhone", b.getDriverUserPhone());
                arr.put(i, obj);
            }

            return arr.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


}
