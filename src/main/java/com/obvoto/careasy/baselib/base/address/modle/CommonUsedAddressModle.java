/*
 * Manages the account's saved past addresses: listing them, adding one and deleting one, all as
 * requests to the server. The constructor captures the account id once from preferences. loadList
 * routes its reply through this object's onResponse to the single listener. addAddress and
 * deleteAddress each attach their own anonymous callback instead. On success those callbacks do
 * not call the listener; they broadcast two EventBus events, so other screens learn of the change
 * and can reload. Every path reports failure with a toast, and a null response map is ignored
 * silently.
 */
package com.obvoto.careasy.baselib.base.address.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUsedAddressModle implements HttpRequestTask2.RequestCallback {

    private Context context;
    private String authId;

    public CommonUsedAddressModle(Context context){
        this.context = context;

        SharedPreferences userInfos = CommonUtils.getSharedPreferences(context, "user_info_car");
        // The id is read once, with an empty-string default, and shared by every request this
        // instance sends. Later changes to the stored value are not seen here.
        authId = userInfos.getString("auth_id", "");
    }

    /**
     * 获取历史地址列表
     * @param type      请求类型
     */
    public void loadList(int type){

        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(type);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);

        task.setCallback(CommonUsedAddressModle.this);
        // The reply comes back through this class's onResponse, so the list reaches the listener
        // only if one was set before the response arrives.
        task.execute(ApiUrls.ownAddressListUrl,params);
    }

    /**
     * 添加历史地址
     */
    public void addAddress(String address,String lat,String lng,String city,String detailAddress){
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        // Request type 0 is hard-coded here, unlike loadList, which takes the type from its
        // caller.
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);
        params.put("address",address);
        params.put("lat",lat);
        params.put("lng",lng);
        params.put("city",city);
        params.put("detailAddress",detailAddress);

        // This separate callback keeps the add result away from onResponse, so the listener never
        // receives a list because of an add.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map2) {
                if(null != map){
                    try{
                        String result = (String)map.get("result");
                        String message = (String)map.get("message");
                        if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                            // On success the server message is shown without the empty or "null"
                            // check that the failure branch applies.
                            CommonUtils.showToast(context,message);
                            // The finish event is posted first and the refresh event second, in
                            // that order. Subscribers to either event depend on this call to learn
                            // that an address was added.
                            AddCommonUsedAddressFinishEvent event = new AddCommonUsedAddressFinishEvent();
                            //发送事件
                            EventBus.getDefault().post(event);
                            //发送刷新数据事件
                            TBRefreshDataEvent dataEvent = new TBRefreshDataEvent();
                            EventBus.getDefault().post(dataEvent);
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
        task.execute(ApiUrls.addOwnAddressUrl,params);
    }


    /**
     * 删除历史地址
     */
    public void deleteAddress(String ownAddressId){
        // Type 0 is fixed here too.
        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        // Only the address id is sent; unlike the other calls, this one sends no authId.
        params.put("ownAddressId",ownAddressId);

        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> map2) {
                if(null != map){
                    try{
                        String result = (String)map.get("result");
                        String message = (String)map.get("message");
                        if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                            CommonUtils.showToast(context,message);
                            // Delete reuses the same finish event type that add uses, so
                            // subscribers cannot tell an add from a delete by the event alone.
                            AddCommonUsedAddressFinishEvent event = new AddCommonUsedAddressFinishEvent();
                            //发送事件
                            EventBus.getDefault().post(event);

                            //发送刷新数据事件
                            TBRefreshDataEvent dataEvent = new TBRefreshDataEvent();
                            EventBus.getDefault().post(dataEvent);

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
        task.execute(ApiUrls.deleteOwnAddressUrl,params);
    }


    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        if(null != map){
            try{
                 String result = (String)map.get("result");
                 String message = (String)map.get("message");
                if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                   // The model must be a JSON string holding an array. A non-String model makes
                   // the cast throw, which falls to the catch below.
                   List<ComonnUsedAddressBean> list = JsonUtils.fromJson((String)map.get("model"),new TypeToken<List<ComonnUsedAddressBean>>(){});
                    // With no listener set, the parsed list is dropped without notice.
                    if(null != listener){
                        listener.onListLoaded(list);
                    }
                }else{
                    // A missing, empty or literal "null" message shows no toast, so a failed load
                    // can pass unseen.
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
     * There is one listener slot, and each setListener call replaces the previous one. It serves
     * only replies to loadList.
     */
    private OnAddressListener listener;
    public interface OnAddressListener{
        void onListLoaded(List<ComonnUsedAddressBean> list);
    }

    public void setListener(OnAddressListener listener){
        this.listener = listener;
    }
}
