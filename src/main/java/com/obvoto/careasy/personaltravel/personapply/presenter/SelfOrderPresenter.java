/*
 * Submits a self-drive order. submitOrder flattens a SelfParamOrder and its nested car object into
 * one string map, posts it, and hands the raw response map to the subclass through onSubmitResult.
 * The class is abstract, so each user supplies its own result handling; no response parsing
 * happens here.
 */
package com.obvoto.careasy.personaltravel.personapply.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfParamOrder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class SelfOrderPresenter extends BasePresenter implements BasePresenter.Callback2 {

    public SelfOrderPresenter(Activity activity) {
        super(activity);
    }

    public void submitOrder(SelfParamOrder selfParamOrder) {
        if (selfParamOrder == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        String paramResult = new Gson().toJson(selfParamOrder);
        Map<String, Object> paramMap = JsonUtils.parseToMap(paramResult);
        // The nested car object is read as its own JSON text and parsed separately, so that its
        // fields can be merged into the top-level parameters.
        String carOrderJson = (String) paramMap.get("orderCarDTO");
        Map<String, Object> carOrderMap = JsonUtils.parseToMap(carOrderJson);
        if (paramMap != null) {
            paramMap.remove("orderCarDTO");
            if (carOrderMap != null) {
                Set<String> carKeys = carOrderMap.keySet();
                // Removing these names from the key set drops the entries from the car map, so
                // these five car fields never reach the request.
                carKeys.remove("rechargeStatus");
                carKeys.remove("haveBillStandard");
                carKeys.remove("carStatus");
                carKeys.remove("optional");
                carKeys.remove("powerType");
                for (String key : carKeys) {
                    if (JsonUtils.isEmpty(carOrderMap.get(key).toString())) {
                        continue;
                    }
                    param.put(key, carOrderMap.get(key).toString());
                }
            }
            // Top-level keys are written after the car keys, so when both use the same name, the
            // order's value wins.
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                if (JsonUtils.isEmpty(paramMap.get(key).toString())) {
                    continue;
                }
                param.put(key, paramMap.get(key).toString());
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> model, Map<String, String> header) {
                // The response map is passed on unchecked, so onSubmitResult must handle null and
                // failure results itself.
                SelfOrderPresenter.this.onSubmitResult(model);
            }
        });
        task.execute(ApiUrls.selfDriverInsertOrderUrl, param);
    }

    public abstract void onSubmitResult(Map<String, Object> model);
}
