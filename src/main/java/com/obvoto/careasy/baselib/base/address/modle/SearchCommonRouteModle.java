/*
 * Loads one saved route by its id and passes on only that route's list of addresses.
 * loadRouteDetail registers this object as the task's callback. onResponse parses the model as a
 * single route bean and forwards the bean's address list to the one listener, but only when that
 * list has entries. Errors become toasts.
 */
package com.obvoto.careasy.baselib.base.address.modle;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCommonRouteModle implements HttpRequestTask2.RequestCallback {


    private Context context;

    public SearchCommonRouteModle(Context context){
        this.context = context;
    }

    /**
     * 常用路线详情
     */
    public void loadRouteDetail(String routeId){

        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(0);
        Map<String,String> params = new HashMap<String, String>();
        // Only the route id is sent. Unlike the other models, this one never reads or sends an
        // authId.
        params.put("routeId",routeId);

        task.setCallback(SearchCommonRouteModle.this);
        task.execute(ApiUrls.ownAddressRouteByIdUrl,params);
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        if(null != map){
            try{
                 String result = (String)map.get("result");
                 String message = (String)map.get("message");
                if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                   CommonUsedRouteBean modelMap = JsonUtils.fromJson((String)map.get("model"), CommonUsedRouteBean.class);
                   // A null parse result is turned into an exception so that the catch below shows
                   // the generic system error instead of failing on the next line.
                   if(null == modelMap){
                       throw new IllegalStateException("modelMap is null");
                   }
                    List<CommonUsedRouteBean.OwnAddressListBean> list = modelMap.getOwnAddressList();
                   // A null or empty address list ends here silently, with no listener call and no
                   // toast.
                   if(null != list && list.size() > 0) {
                       if(null != listener){
                           listener.onOwnAddressListLoaded(list);
                       }
                   }
                }else{
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                        CommonUtils.showToast(context,message);
                    }
                }
            }catch (Exception e) {
                // This covers a non-String model, malformed JSON and the null-model case above.
                // The user sees the system error, and the listener is not called.
                e.printStackTrace();
                CommonUtils.showToast(context,context.getString(R.string.system_error));
            }

        }
    }

    /**
     * There is one listener slot, and setListener replaces any earlier listener.
     */
    private OnOwnAddressListListener listener;
    public interface OnOwnAddressListListener{
        void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list);
    }

    public void setListener(OnOwnAddressListListener listener){
        this.listener = listener;
    }
}
