/*
 * Server-backed redirect to the one-key route screen: parseData pulls a car list from the reply's
 * "model" JSON, and onAfter, which the base runs right after it, opens the route screen for the
 * current app version or shows a no-permission toast when the list is empty.
 */
package com.obvoto.careasy.baselib.base.redirectbrige.demo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.redirectbrige.NetRedirectBridge;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

//测试NetRedirectBridge 需要请求服务器，根据服务器的数据，展示不同的Redirect结果
public class OneKeyRouteBridge extends NetRedirectBridge {
    private Context context;
    /**
     * Stays null when the reply lacks the chosen key, which onAfter treats as no permission.
     */
    private String carListJson;

    public OneKeyRouteBridge(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore() {
        Log.i("NetBridgeDemo", "before: ");
    }

    @Override
    public void onDoing() {
        Log.i("NetBridgeDemo", "doing: ");
    }

    @Override
    public void onAfter() {

        // An empty list serialized as "[]" or a JSON null counts as no access; for example, a
        // reply whose professionCarList is [] ends here.
        if (TextUtils.isEmpty(carListJson) || "null".equals(carListJson) || "[]".equals(carListJson)) {

            CommonUtils.showToast(context, context.getString(R.string.no_limits_of_authority));

            return;
        }

        // Uses the same version order as parseData, so the screen opened matches the list key that
        // was read.
        if (CommonUtils.isTripVersion()) {
            ActivityNavigator.getInstance().openOneKeyRoute(context);
        } else if (CommonUtils.isServiceCenterVersion()) {
            ActivityNavigator.getInstance().openServiceCenterOneKeyRoute(context);
        } else {
            ActivityNavigator.getInstance().openRentOneKeyRoute(context);
        }
    }

    @Override
    public void parseData(Map<String, Object> dataMap, Map<String, String> valueMap) {//实现对返回值数据的解析

        try {
            Map<String, Object> mapList = JsonUtils.jsonToMap(dataMap.get("model").toString());
            Object carList;
            if (CommonUtils.isTripVersion()) {
                carList = mapList.get("oneKeyTripCarList");
            } else if (CommonUtils.isServiceCenterVersion()) {
                carList = mapList.get("oneKeyCarList");
            } else {
                carList = mapList.get("professionCarList");
            }
            if (carList != null) {
                carListJson = carList.toString();
            }
        } catch (Exception e) {
            // After a parse failure onAfter still runs, and carListJson is still null, so the
            // no-permission toast follows this one.
            e.printStackTrace();

            CommonUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }
}
