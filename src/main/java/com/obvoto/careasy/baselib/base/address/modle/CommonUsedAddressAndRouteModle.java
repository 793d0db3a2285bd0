/*
 * Fetches one combined list of past addresses and routes for the stored account and hands it to a
 * single registered listener. The constructor reads the account id from preferences once. loadList
 * sends that id and registers this object as the task's callback, so the reply comes back through
 * onResponse. Failures reach the user only as toasts and never reach the listener.
 */
package com.obvoto.careasy.baselib.base.address.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUsedAddressAndRouteModle implements HttpRequestTask2.RequestCallback {

    private Context context;
    private String authId;

    public CommonUsedAddressAndRouteModle(Context context){
        this.context = context;

        SharedPreferences userInfos = CommonUtils.getSharedPreferences(context, "user_info_car");
        // The id is read once, with an empty-string default, so this instance keeps sending the
        // value it saw at construction even if the stored id changes later.
        authId = userInfos.getString("auth_id", "");
    }

    /**
     * 获取历史地址和常用路线列表
     * @param type      请求类型
     */
    public void loadList(int type){

        HttpRequestTask2 task = new HttpRequestTask2(context,null);
        task.setRequestType(type);
        Map<String,String> params = new HashMap<String, String>();
        params.put("authId",authId);

        task.setCallback(CommonUsedAddressAndRouteModle.this);
        task.execute(ApiUrls.ownAddressAndRouteListUrl,params);
    }

    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> map2) {
        if(null != map){
            try{
                 String result = (String)map.get("result");
                 String message = (String)map.get("message");
                // Only an exact "success" result leads to parsing the model. Any other value,
                // including a missing one, goes to the message branch.
                if(!JsonUtils.isEmpty(result) && "success".equals(result)){
                    List<CommonUsedAddressAndRouteBean> list = JsonUtils.fromJson((String)map.get("model"), new TypeToken<List<CommonUsedAddressAndRouteBean>>() {});
                    if(null != listener){
                        listener.onListLoaded(list);
                    }
                }else{
                    // A missing, empty or literal "null" message shows no toast. For example,
                    // result "fail" with message "null" ends with no visible feedback at all.
                    if(!TextUtils.isEmpty(message) && !TextUtils.equals("null",message)){
                        CommonUtils.showToast(context,message);
                    }
                }
            }catch (Exception e) {
                // This catches a non-String value under result, message or model, and any parse
                // failure. The user sees the generic system error and the listener is not called.
                e.printStackTrace();
                CommonUtils.showToast(context,context.getString(R.string.system_error));
            }
        }
    }

    private OnAddressListListener listener;
    public interface OnAddressListListener{
        void onListLoaded(List<CommonUsedAddressAndRouteBean> list);
    }

    public void setListener(OnAddressListListener listener){
        this.listener = listener;
    }
}
