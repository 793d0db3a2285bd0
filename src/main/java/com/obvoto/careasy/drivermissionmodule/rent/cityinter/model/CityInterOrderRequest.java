/*
 * Sends four kinds of server requests for a cross-city task through HttpRequestTask and reports
 * each outcome through a TaskCallback. Each method builds a parameter map with orderCarId and
 * isNeedInterceptUrl "YES", sets method 0, and attaches a callback that reads the "result",
 * "message" and "model" entries of the response map. Responses are dropped when the activity is
 * null or finishing. A failure result with a usable message is shown as a toast and passed to
 * onMessage. Every method except requestOrderCars shows the system_error string for a null
 * response map or a thrown exception. requestTaskDetail also builds a display list headed by a
 * summary row for OrderCarListAdapter2.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean.CityInterTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityInterOrderRequest extends CityInterBase {

    public CityInterOrderRequest(Activity activity) {
        super(activity);
    }

    /**
     * Which callback fires depends on the request. onOrderCarsLoaded comes from requestOrderCars,
     * onTaskLoaded from requestTaskDetail, onReplaced from replaceOrderCar, and onCancelled from
     * cancelOrderCar; all of them run inside the request task's completion callback.
     */
    public interface TaskCallback extends ResultCallback {
        /**
         * canReplaced is true when the server result is "success" and false for any other
         * non-empty result that still carries orders.
         */
        void onTaskLoaded(CityInterTaskBean taskBean, boolean canReplaced);

        void onOrderCarsLoaded(List<CityInterTaskBean.OrderCarListBean> orderCarList);

        void onReplaced();

        void onCancelled();
    }

    /**
     * Loads orders from sameLineOrderCarUrl and hands them over as a plain list, without the
     * summary row.
     */
    public void requestOrderCars(String orderCarId, final TaskCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);
        params.put("isNeedInterceptUrl", "YES");
        final HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    // The response can arrive after the screen has closed, so nothing is shown or
                    // reported once the activity is finishing.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (resultMap != null) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        // Only the exact result "success" parses the model, as a JSON array of
                        // orders. A null or empty array is reported as onEmpty.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            String modelStr = (String) resultMap.get("model");
                            List<CityInterTaskBean.OrderCarListBean> orderCarList = JsonUtils.fromJson(modelStr, new TypeToken<List<CityInterTaskBean.OrderCarListBean>>() {
                            });
                            if (orderCarList == null || orderCarList.size() < 1) {
                                if (callback != null) {
                                    callback.onEmpty();
                                }
                            } else {
                                callback.onOrderCarsLoaded(orderCarList);
                            }
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            // A failure result is reported only when the message is non-empty and
                            // is not the literal text "null". Otherwise the callback hears
                            // nothing.
                            CommonUtils.showToast(activity, message);
                            if (callback != null) {
                                callback.onMessage(message);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a ClassCastException when an entry is not a String,
                    // ends in onEmpty. In this method no toast is shown.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            }
        });
        // The response map from this URL is delivered to reqGetComplete above.
        task.execute(ApiUrls.sameLineOrderCarUrl, params);

    }


    /**
     * Loads the whole task from unionIntercityOrderCarListUrl. When the task has orders, it puts a
     * summary row built from those orders in front of them.
     */
    public void requestTaskDetail(String orderCarId, final TaskCallback taskCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);
        params.put("isNeedInterceptUrl", "YES");
        final HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (resultMap != null) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        // Any non-empty result has its model parsed. The "success" branch and the
                        // other branch differ in the canReplaced flag they pass to onTaskLoaded.
                        if (!JsonUtils.isEmpty(result)) {
                            if ("success".equals(result)) {
                                String modelStr = (String) resultMap.get("model");
                                CityInterTaskBean taskBean = JsonUtils.fromJson(modelStr, new TypeToken<CityInterTaskBean>() {
                                });
                                // When there are no orders, onMessage receives the server message
                                // unchecked, so it may be null or empty here.
                                if (taskBean.getOrderCarList() == null || taskBean.getOrderCarList().size() < 1) {
                                    if (taskCallback != null) {
                                        taskCallback.onMessage(message);
                                    }
                                } else {
                                    if (taskCallback != null) {
                                        List<CityInterTaskBean.OrderCarListBean> orderCarUiList = new ArrayList<>();
                                        CityInterTaskBean.HeadBean headBean=new CityInterTaskBean.HeadBean();

                                        // Totals over all orders. Example: orders with num 2 and 1
                                        // and fees "30" and "12.5" give personNum 3, amountFee
                                        // 42.5 stored as "42.5", and taskNum "2". Orders without a
                                        // base DTO still count toward taskNum but add no persons
                                        // and no fee.
                                        double amountFee=0;
                                        int personNum=0;

                                        for(CityInterTaskBean.OrderCarListBean orderCarBean:taskBean.getOrderCarList()){
                                            if(orderCarBean.getOrderBaseDTO()!=null) {
                                                personNum+=orderCarBean.getOrderBaseDTO().getNum();
                                                if(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO()!=null&&!JsonUtils.isBlank(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee())) {
                                                    // A non-numeric fee makes Double.parseDouble throw.
                                                    // The exception reaches the outer catch, so the
                                                    // whole load ends in the system_error toast and
                                                    // onEmpty.
                                                    amountFee+=Double.parseDouble(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee());
                                                }
                                            }
                                        }
                                        headBean.setAmountFee(""+amountFee);
                                        headBean.setPersonNum(""+personNum);
                                        headBean.setTaskNum(""+taskBean.getOrderCarList().size());
                                        headBean.setDestinationCityName(taskBean.getDestinationCityName());
                                        headBean.setOpenCityName(taskBean.getOpenCityName());

                                        // The synthetic row is marked as a title so the adapter
                                        // gives it view type 0 and removeItem's all-title check
                                        // skips it. It sits at index 0 and shifts every order down
                                        // by one.
                                        CityInterTaskBean.OrderCarListBean head=new CityInterTaskBean.OrderCarListBean();
                                        head.setHeadBean(headBean);
                                        head.setShowTitleView(true);
                                        orderCarUiList.add(head);
                                        orderCarUiList.addAll(taskBean.getOrderCarList());
                                        // The display list is stored on the bean, while
                                        // getOrderCarList still holds only the real orders.
                                        taskBean.setmOrderCarUiList(orderCarUiList);
                                        taskCallback.onTaskLoaded(taskBean, true);
                                    }

                                }
                            } else {
                                // Handles a non-success but non-empty result the same way as
                                // success. This path also checks taskBean for null, and it reports
                                // canReplaced as false.
                                String modelStr = (String) resultMap.get("model");
                                CityInterTaskBean taskBean = JsonUtils.fromJson(modelStr, new TypeToken<CityInterTaskBean>() {
                                });
                                if (taskBean == null || taskBean.getOrderCarList() == null || taskBean.getOrderCarList().size() < 1) {
                                    if (taskCallback != null) {
                                        taskCallback.onMessage(message);
                                    }
                                } else {
                                    if (taskCallback != null) {
                                        List<CityInterTaskBean.OrderCarListBean> orderCarUiList = new ArrayList<>();
                                        CityInterTaskBean.HeadBean headBean=new CityInterTaskBean.HeadBean();

                                        double amountFee=0;
                                        int personNum=0;

                                        for(CityInterTaskBean.OrderCarListBean orderCarBean:taskBean.getOrderCarList()){
                                            if(orderCarBean.getOrderBaseDTO()!=null) {
                                                personNum+=orderCarBean.getOrderBaseDTO().getNum();
                                                if(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO()!=null&&!JsonUtils.isBlank(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee())) {
                                                  amountFee+=Double.parseDouble(orderCarBean.getOrderBaseDTO().getOrderBusinessDTO().getOrderFee());
                                                }
                                            }
                                        }
                                        headBean.setAmountFee(""+amountFee);
                                        headBean.setPersonNum(""+personNum);
                                        headBean.setTaskNum(""+taskBean.getOrderCarList().size());
                                        headBean.setDestinationCityName(taskBean.getDestinationCityName());
                                        headBean.setOpenCityName(taskBean.getOpenCityName());

                                        CityInterTaskBean.OrderCarListBean head=new CityInterTaskBean.OrderCarListBean();
                                        head.setHeadBean(headBean);
                                        head.setShowTitleView(true);
                                        orderCarUiList.add(head);
                                        orderCarUiList.addAll(taskBean.getOrderCarList());

                                        taskBean.setmOrderCarUiList(orderCarUiList);
                                        taskCallback.onTaskLoaded(taskBean, false);
                                    }

                                }
                            }
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            // Reached only when the result is null or empty and a usable message
                            // exists.
                            CommonUtils.showToast(activity, message);
                            if (taskCallback != null) {
                                taskCallback.onMessage(message);
                            }
                        }
                    } else {
                        // With no response map, the callback is told first, and then the generic
                        // error toast is shown.
                        if (taskCallback != null) {
                            taskCallback.onEmpty();
                        }
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    // Any exception, including a fee parse failure in the loops above, shows the
                    // generic error and reports onEmpty.
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    if (taskCallback != null) {
                        taskCallback.onEmpty();
                    }
                }
            }
        });
        task.execute(ApiUrls.unionIntercityOrderCarListUrl, params);
    }


    /**
     * 替换联程订单车
     */
    public void replaceOrderCar(String orderCarId, String otherOrderCarId, final TaskCallback taskCallback) {
        // Sends orderCarId and otherOrderCarId to addUnionOrderCarUrl. Success calls onReplaced. A
        // null response calls onMessage with an empty string and shows the system_error toast.
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);
        params.put("otherOrderCarId", otherOrderCarId);
        params.put("isNeedInterceptUrl", "YES");
        final HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (resultMap != null) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            if (taskCallback != null) {
                                taskCallback.onReplaced();
                            }
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(activity, message);
                            if (taskCallback != null) {
                                taskCallback.onMessage(message);
                            }
                        }
                    } else {
                        if (taskCallback != null) {
                            taskCallback.onMessage("");
                        }
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    // Here an exception only shows the toast, and no callback method is invoked.
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.addUnionOrderCarUrl, params);
    }

    /**
     * 删除联程订单车
     */
    public void cancelOrderCar(String orderCarId, final TaskCallback taskCallback) {
        // Sends orderCarId to deleteUnionOrderCarUrl and reports the outcome through onCancelled
        // or onMessage.
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);
        params.put("isNeedInterceptUrl", "YES");
        final HttpRequestTask task = new HttpRequestTask(activity, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (resultMap != null) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            // On success, the server message is shown as a toast if it is usable,
                            // and then onCancelled runs. replaceOrderCar shows no toast on
                            // success.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(activity, message);
                            }
                            if (taskCallback != null) {
                                taskCallback.onCancelled();
                            }
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(activity, message);
                            if (taskCallback != null) {
                                taskCallback.onMessage(message);
                            }
                        }
                    } else {
                        if (taskCallback != null) {
                            taskCallback.onMessage("");
                        }
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.deleteUnionOrderCarUrl, params);
    }
}
