/*
 * Sends order and dispatch requests and routes the answers. requestOrderDetail and
 * requestOrderList pass the result map to one shared listener, while checkCentralizedDispatch
 * opens one of two dispatch screens itself. The single instance holds that listener, so whichever
 * listener was set last when a response arrives receives it, whichever request the response came
 * from.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;

import java.util.HashMap;
import java.util.Map;

public class OrderDispatchHelper {

    private OnResultListener listener;
    private static OrderDispatchHelper instance;

    /**
     * The instance is created on the first call and reused after that; setListener returns this
     * same instance for chaining.
     */
    public static OrderDispatchHelper getInstance(){
        if(instance == null){
            instance = new OrderDispatchHelper();
        }
        return instance;
    }

    public OrderDispatchHelper setListener(OnResultListener listener){
        this.listener = listener;
        return this;
    }


    /**
     * 根据订单状态返回操作详细
     * @param context
     * @param orderId
     */
    public void requestOrderDetail(Context context, String orderId){
        HttpRequestTask2 task =
                new HttpRequestTask2(context,null);
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        task.setType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> error) {
                // Only result reaches the listener; error is dropped, and an exception from the
                // listener is caught and printed.
                try {
                    if (listener != null)
                        listener.onResult(result);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.orderOperatePermissionUrl,params);
    }
    /**
     * 返回可执行操作列表
     * @param context
     */
    public void requestOrderList(Context context){
        HttpRequestTask2 task =
                new HttpRequestTask2(context,null);
        // Sent with an empty parameter map, unlike requestOrderDetail, which sends orderId.
        Map<String,String> params = new HashMap<>();
        task.setType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> error) {
                try {
                    if (listener != null)
                        listener.onResult(result);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.appSwitchUrl,params);
    }

    /**
     * 判断是否显示集中调度
     * @param context
     */
    public void checkCentralizedDispatch(final Context context){
        /* 根据总开关判断是否展示集中调度 */
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> error) {
                try {
                    // model arrives as a JSON string; a null result or a non-String model throws,
                    // and the catch below falls back to the ordinary dispatch screen.
                    Map<String, Object> model = JsonUtils.parseMap((String)result.get("model"));
                    if(model != null){
                        String isShowCentralized = (String)model.get("showcentralizedDispatch");
                        String switchUrl = (String)model.get("centralizeDispatchSwitch");
                        // A matching flag opens the centralized screen with
                        // centralizeDispatchSwitch as its argument; any other value takes the
                        // fallback. The listener is not used on this path.
                        if (JsonUtils.isEqual(isShowCentralized,"")){
                            // 打开集中调度
                            ActivityNavigator.getInstance().openDispatchMainCentralized(context,switchUrl);
                        }else {
                            // 不显示
                            notifyDispatchUnavailable(context);
                        }
                    }else {
                        notifyDispatchUnavailable(context);
                    }
                }catch (Exception e){
                    notifyDispatchUnavailable(context);
                }

            }
        });
        task.execute(ApiUrls.showCentralizedDispatchUrl);
    }

    /**
     * 调度不可用
     */
    private void notifyDispatchUnavailable(Context context){
        // Shared fallback for a null model, a non-matching flag and any exception: calls
        // openDiaoDuCar with the dingdanDiaodu string.
        ActivityNavigator.getInstance().openDiaoDuCar(context,context.getResources().getString(R.string.dingdanDiaodu));
    }

    public interface OnResultListener{
        /**
         * Gets only the result map; request errors never reach it.
         */
        void onResult(Map<String,Object> result);
    }
}
