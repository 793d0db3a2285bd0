/*
 * Bound service that polls the order details of one order every five seconds and passes the car
 * positions and order cars parsed from each reply to a registered callback. The thread started in
 * onCreate sends requests only while a callback is set. It uses the legacy or the current
 * order-detail endpoint, as CommonUtils.isLegacyApi() decides, and stops once onDestroy clears the
 * running flag. Clients bind, set the order id through LocalBinder and register an OrderCallback.
 * Replies arrive in onDataReceived.
 */
package com.obvoto.careasy.baselib.library.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.NewOrderCarPositionBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongWuMyOrderSeverService extends Service implements HttpRequestTask2.RequestCallback {
    private HttpRequestTask2 request;
    /**
     * Sent as orderId on each poll; it starts empty and is set through LocalBinder.setOrderId.
     */
    public String orderId="";
    /**
     * Volatile so that the polling thread sees the write in onDestroy.
     */
    private volatile boolean running = false;
    private volatile OrderCallback callback = null;


    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        new Thread() {
            @Override
            public void run() {
                // The try wraps the whole loop, so any exception, including an interrupted sleep,
                // ends polling for the rest of the service's life.
                try {
                    while (running) {
                        if (callback != null) {
                            request = new HttpRequestTask2(GongWuMyOrderSeverService.this, null);
                            Map<String ,String > params = new HashMap<>();
                            params.put("orderId", orderId);
                            request.setCallback(GongWuMyOrderSeverService.this);
                            request.setRequestType(2);
                            request.setSilentMode(true);
                            // The check runs on every pass, so the endpoint follows the current
                            // answer of isLegacyApi() each time.
                            if (CommonUtils.isLegacyApi()) {
                                request.execute(ApiUrls.orderDetailUrl, params);
                            } else {
                                request.execute(ApiUrls.reqOrderDetailUrl, params);
                            }

                            sleep(5000);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public void setOrderId(String orderId) {
            GongWuMyOrderSeverService.this.orderId = orderId;
        }

        public GongWuMyOrderSeverService getService() {
            return GongWuMyOrderSeverService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }


    @Override
    public void onDataReceived(Map<String, Object> lastOrder, Map<String, String> heards) {
        String result ;
        String model ;
        if(lastOrder != null){
            result = (String) lastOrder.get("result");
            // Only a "success" result whose model is neither empty nor the literal "{}" is parsed.
            if(!TextUtils.isEmpty(result) && "success".equals(result)){
                model = (String) lastOrder.get("model");
                if(!TextUtils.isEmpty(model) && !"{}".equals(model)){
                    try {
                        // The model's "positionList" becomes the position beans, and its "order"
                        // object is parsed again for its "orderCarList". A missing key throws and
                        // is caught below, so the callback is skipped for that reply.
                        Map modelMap = JsonUtils.parseToMap( lastOrder.get("model").toString()) ;
                        String positionBean = modelMap.get("positionList").toString();
                        Map orderMap = JsonUtils.parseToMap(modelMap.get("order").toString());
                        List<OrderCarBean> beans = JsonUtils.parseList(orderMap.get("orderCarList").toString(), new TypeToken<List<OrderCarBean>>(){});

                        List<NewOrderCarPositionBean> carStatus = JsonUtils.parseList(positionBean, new TypeToken<List<NewOrderCarPositionBean>>(){});

                        callback.onOrderDataReceived(carStatus,beans);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Volatile so that the polling thread sees it; requests start on the next pass once it is
     * non-null.
     */
    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    public interface OrderCallback {
        void onOrderDataReceived(List<NewOrderCarPositionBean>  statusList, List<OrderCarBean> orderBean);
    }
}
