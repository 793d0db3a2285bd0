/*
 * Fetches the self-drive car list and reports it through a callback. loadCarList flattens its
 * parameter object into string pairs and sends them with HttpRequestTask2. The response handler
 * unpacks the model JSON into SelfCarBean objects, copies the car-prefixed values into their
 * general fields and derives three boolean flags. Failure paths call onComplete, and only a
 * non-empty list reaches onCarsLoaded; the callback is read when the response arrives, so it must
 * be set by then.
 */
package com.obvoto.careasy.personaltravel.personapply.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfCarListParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelfCarListPresenter extends BasePresenter {

    /**
     * Null-checked at every use, so leaving it unset only means the result is dropped.
     */
    private CarListCallback callback;

    public SelfCarListPresenter(Activity activity) {
        super(activity);
    }

    public void setCallback(CarListCallback callback) {
        this.callback = callback;
    }

    public void loadCarList(SelfCarListParam carListParam) {
        // A null parameter returns at once without calling the callback, so a caller waiting for
        // onComplete gets nothing.
        if (carListParam == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The object goes through JSON and back to a map so that each field becomes a key; Gson
        // omits null fields by default, so unset fields never reach the request.
        String paramResult = new Gson().toJson(carListParam);
        Map<String, Object> paramMap = JsonUtils.parseToMap(paramResult);
        if (paramMap != null) {
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                param.put(key, paramMap.get(key).toString());
            }
        }
        HttpRequestTask2 task = new HttpRequestTask2(activity, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> model, Map<String, String> header) {
                try {
                    // A response that arrives after the activity is gone or finishing is ignored
                    // entirely, with neither a message nor a callback.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (model != null) {
                        String result = (String) model.get("result");
                        String message = (String) model.get("message");
                        // Only the exact result text success counts as success; a null, empty or
                        // any other value takes the failure branch.
                        if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                            // A failure with an empty message, or the literal text "null", shows
                            // no message but still gets onComplete.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showMessage(activity, message);
                            }
                            if (null != callback) {
                                callback.onComplete();
                            }
                            return;
                        } else {
                            String str = (String) model.get("model");
                            // The model entry is itself a JSON string, so it is parsed a second
                            // time to reach the list.
                            Map<String, Object> modelMap = JsonUtils.parseToMap(str);
                            // A missing "list" key throws inside the try; the catch shows a system
                            // error and calls onComplete.
                            String listStr = modelMap.get("list").toString();
                            List<SelfCarBean> carBeans = JsonUtils.fromJson(listStr, new TypeToken<List<SelfCarBean>>() {
                            });
                            // For the callback, a null or empty list is treated like a failure:
                            // onComplete runs and onCarsLoaded does not.
                            if (carBeans != null && carBeans.size() > 0) {
                                for (SelfCarBean carBeans1 : carBeans) {
                                    // Copies the car-prefixed values into the general fields,
                                    // overwriting whatever those held before.
                                    carBeans1.setAddress(carBeans1.getCarAddress());
                                    carBeans1.setLatitude(carBeans1.getCarLatitude());
                                    carBeans1.setLongitude(carBeans1.getCarLongitude());
                                    carBeans1.setColor(carBeans1.getCarColor());
                                    carBeans1.setmCarStatus(carBeans1.getCarStatus());
                                    carBeans1.setmIsInstallDevice(TextUtils.equals("YES", carBeans1.getOptional()));//是否安装车载设备 是true/否false
                                    // Only the exact text PURE_ELECTRICITY marks a battery car; a
                                    // null power type gives false, because TextUtils.equals
                                    // accepts null.
                                    carBeans1.setmIsBatteryPowerCar(TextUtils.equals("PURE_ELECTRICITY", carBeans1.getPowerType()));
                                    // Likewise, only YES sets the bill flag, so a lowercase yes or
                                    // a null value reads as false.
                                    carBeans1.setmIsBillAdd(TextUtils.equals("YES", carBeans1.getHaveBillStandard()));

                                }
                                if (null != callback) {
                                    callback.onCarsLoaded(carBeans);
                                }
                            } else {
                                if (null != callback) {
                                    callback.onComplete();
                                }
                            }
                        }
                    } else {
                        // A null model is reported as a system error and then gets onComplete, the
                        // same as a thrown exception below.
                        CommonUtils.showMessage(activity, activity.getResources().getString(R.string.system_error));
                        if (null != callback) {
                            callback.onComplete();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(activity, activity.getResources().getString(R.string.system_error));
                    if (null != callback) {
                        callback.onComplete();
                    }
                }
            }

        });
        task.execute(ApiUrls.selfDriverCarListUrl, param);
    }

    /**
     * Extends Callback2, so an implementer handles both the loaded list and the onComplete signal
     * used by the failure paths.
     */
    public interface CarListCallback extends BasePresenter.Callback2 {
        void onCarsLoaded(List<SelfCarBean> carBeans);
    }

}
