/*
 * Manages the account's saved routes: listing all of them, listing them filtered by a location,
 * and adding, deleting and updating a route. The constructor captures the account id once from
 * preferences. Both list calls use the same endpoint and this object's onResponse, which parses
 * the model into route beans for the single listener. The add, delete and update calls each
 * install their own callback. On success that callback shows the server message, posts a
 * route-finish event and then a refresh event on EventBus, and finishes the given activity if
 * there is one. Failures show the server message when it is usable, or the generic system error
 * after an exception.
 */
package com.obvoto.careasy.baselib.base.address.modle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedRouteFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUsedRouteModle implements HttpRequestTask2.RequestCallback {


    private Context context;
    private String authId;

    public CommonUsedRouteModle(Context context){
            this.context = context;

        SharedPreferences userInfos = CommonUtils.getSharedPreferences(context, "user_info_car");
        // The id is read once, with an empty-string default. Every request this instance sends
        // uses this captured value.
        authId = userInfos.getString("auth_id", "");
        }

    /**
     * 获取历史路线列表
     * @param type      请求类型
     */
    public void loadList(int type){

        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(type);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);

        task.setCallback(CommonUsedRouteModle.this);
        // The reply is handled by onResponse below and forwarded to the listener.
        task.execute(ApiUrls.ownAddressRouteListUrl,params);
        }

    /**
     * 获取历史路线列表（按地址位置搜索）
     * @param type      请求类型
     */
    public void loadListByLocation(int type, String latandlng){

        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(type);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);
        // The value is sent exactly as given, under requireLatAndLng. Its format is left to the
        // caller and the server.
        params.put("requireLatAndLng",latandlng);

        task.setCallback(CommonUsedRouteModle.this);
        // This uses the same URL and callback as loadList, so the listener receives both kinds of
        // result the same way and cannot tell a filtered list from a full one.
        task.execute(ApiUrls.ownAddressRouteListUrl,params);
        }


        /**
         * 添加常用路线
         * @param activity  用来关闭
         */
        public void addRoute(String ownAddressListStr, final Activity activity){
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        // Request type 0 is hard-coded for every write call in this class.
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);
        // The route's addresses travel as one prebuilt string and are passed through unchanged.
        params.put("ownAddressListStr",ownAddressListStr);

        // This callback is separate from onResponse, so a successful add never reaches the route
        // listener. Screens learn of it only through the events.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
        @Override
        public void onResponse(Map<String, Object> map, Map<String, String> map2) {
            if(null != map){
                try{
                    String result = (String)map.get("result");
                    String message = (String)map.get("message");
                    if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                        CommonUtils.showToast(context,message);
                        //发送事件
                        AddCommonUsedRouteFinishEvent event = new AddCommonUsedRouteFinishEvent();
                        // The finish event is posted before the refresh event, and both are posted
                        // before the activity is asked to finish.
                        EventBus.getDefault().post(event);
                        //发送刷新数据事件
                        TBRefreshDataEvent dataEvent = new TBRefreshDataEvent();
                        EventBus.getDefault().post(dataEvent);
                        // A null activity is allowed. The events and the toast still happen; only
                        // the closing of a screen is skipped.
                        if(null != activity){
                            activity.finish();
                        }
                    }else{
                        if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                            CommonUtils.showToast(context,message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(context,context.getString(R.string.system_error));
                }

            }
        }
    });
        task.execute(ApiUrls.addOwnAddressRouteUrl,params);
    }

    /**
     * 删除路线
     * @param activity  用来关闭
     */
    public void deleteRoute(String routeId, final Activity activity){
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        // Only the route id is sent; no authId goes with a delete.
        params.put("routeId",routeId);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map2) {
                if(null != map){
                    try{
                        String result = (String)map.get("result");
                        String message = (String)map.get("message");
                        if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                            CommonUtils.showToast(context,message);
                            //发送事件
                            AddCommonUsedRouteFinishEvent event = new AddCommonUsedRouteFinishEvent();
                            // Delete posts the same event type as add and update, so the event
                            // alone does not tell which change happened.
                            EventBus.getDefault().post(event);

                            //发送刷新数据事件
                            TBRefreshDataEvent dataEvent = new TBRefreshDataEvent();
                            EventBus.getDefault().post(dataEvent);

                            if(null != activity){
                                activity.finish();
                            }
                        }else{
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                CommonUtils.showToast(context,message);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        CommonUtils.showToast(context,context.getString(R.string.system_error));
                    }

                }
            }
        });
        task.execute(ApiUrls.deleteOwnAddressRouteUrl,params);
    }


    /**
     * 修改路线
     * @param ownAddressListStr     修改后的路线地址列表
     * @param activity  用来关闭
     */
    public void updateRoute(String ownAddressListStr,String routeId, final Activity activity){
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        // Update sends the authId, the new address string and the route id together.
        params.put("authId",authId);
        params.put("ownAddressListStr",ownAddressListStr);
        params.put("routeId",routeId);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map2) {
                if(null != map){
                    try{
                        String result = (String)map.get("result");
                        String message = (String)map.get("message");
                        if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                            CommonUtils.showToast(context,message);
                            //发送事件
                            AddCommonUsedRouteFinishEvent event = new AddCommonUsedRouteFinishEvent();
                            EventBus.getDefault().post(event);

                            //发送刷新数据事件
                            TBRefreshDataEvent dataEvent = new TBRefreshDataEvent();
                            EventBus.getDefault().post(dataEvent);

                            // The activity is finished only on success. On a failure or an
                            // exception the screen stays open for the user.
                            if(null != activity){
                                activity.finish();
                            }
                        }else{
                            if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                                CommonUtils.showToast(context,message);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        CommonUtils.showToast(context,context.getString(R.string.system_error));
                    }

                }
            }
        });
        task.execute(ApiUrls.updateOwnAddressRouteUrl,params);
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        if(null != map){
            try{
                 String result = (String)map.get("result");
                 String message = (String)map.get("message");
                if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                    // The model must be a JSON string holding an array of routes. A non-String
                    // value or malformed JSON falls to the catch.
                    List<CommonUsedRouteBean> list = JsonUtils.fromJson((String)map.get("model"),new TypeToken<List<CommonUsedRouteBean>>(){});
                    // The parsed list, which may be null, is passed on only if a listener is set;
                    // otherwise it is dropped.
                    if(null != listener){
                        listener.onListLoaded(list);
                    }
                }else{
                    // A missing, empty or literal "null" message shows no toast.
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                        CommonUtils.showToast(context,message);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context,context.getString(R.string.system_error));
            }
        }
    }

    /**
     * There is a single listener slot. The latest setListener call wins, and it serves both
     * loadList and loadListByLocation.
     */
    private OnRouteListListener listener;
    public interface OnRouteListListener{
        void onListLoaded(List<CommonUsedRouteBean> list);
    }

    public void setListener(OnRouteListListener listener){
        this.listener = listener;
    }
}
