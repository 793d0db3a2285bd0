/*
 * Wraps the server calls for the current user's common addresses: loading the list, adding one and
 * deleting one, each sent through HttpRequestTask2. The user id is read once from preferences in
 * the constructor. A loaded list is handed to the AddressListCallback given through setCallback,
 * which must be set before the response arrives. Add and delete show the server's message and post
 * AddCommonUsedAddressFinishEvent and TBRefreshDataEvent on EventBus so subscribers can reload.
 * Each response counts only the "result" value "success" as success; a null result does nothing
 * and a thrown exception shows a system-error toast.
 */
package com.obvoto.careasy.reimbursement.modle;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimbursementCommonAddressModle implements HttpRequestTask2.RequestCallback {

    private AddressListCallback callback;
    private Context context;
    private String userId;

    public ReimbursementCommonAddressModle(Context context){
        this.context = context;
        // Read once from the "user_info_car" preferences, with an empty string when no id is
        // stored; a later change in those preferences is not seen by this instance.
        userId = CommonUtils.getSharedPreferences(context, "user_info_car").getString("userid", "");
    }

    /**
     * requestWhat is passed straight through as the request mode; the response arrives in this
     * object's postFormComplete.
     */
    public void loadCommonAddresses(int requestWhat){
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setRequestMode(requestWhat);
        Map<String, String> sendCarParams = new HashMap<>(1);
        sendCarParams.put("userId", userId);
        task2.setCallback(this);
        task2.execute(ApiUrls.findAddressListByOwnUserIdUrl, sendCarParams);
    }

    public void addCommonAddress(final String address){
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setRequestMode(0);
        Map<String, String> sendCarParams = new HashMap<>(2);
        sendCarParams.put("userId", userId);
        sendCarParams.put("address", address);
        // Add gets its own callback, so its response is handled apart from the list response that
        // postFormComplete parses.
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, message);
                            AddCommonUsedAddressFinishEvent event = new AddCommonUsedAddressFinishEvent();
                            // Both events are posted on success so that subscribers can reload
                            // their address data.
                            EventBus.getDefault().post(event);
                            TBRefreshDataEvent tbrefresh = new TBRefreshDataEvent();
                            EventBus.getDefault().post(tbrefresh);
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(context,message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        task2.execute(ApiUrls.addAddressUrl, sendCarParams);
    }

    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
        if (null != result) {
            try {
                String status = (String) result.get("result");
                String message = (String) result.get("message");
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                    // The model is cast to String and parsed as a list; a model of another type
                    // throws ClassCastException, which ends in the system-error toast.
                    List<ComonnUsedAddressBean> addresses = JsonUtils.fromJson((String) result.get("model"), new TypeToken<List<ComonnUsedAddressBean>>() {
                    });
                    // When no callback has been set, the parsed list is discarded without notice.
                    if(callback != null){
                        callback.onAddressesLoaded(addresses);
                    }
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(context,message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, context.getString(R.string.system_error));
            }
        }
    }

    public void deleteCommonAddress(final String sysAddressId){
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setRequestMode(0);
        Map<String, String> sendCarParams = new HashMap<>(1);
        sendCarParams.put("sysAddressId", sysAddressId);
        // Handled like addCommonAddress: on success the message is shown and the same two refresh
        // events are posted.
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> headers) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String message = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, message);
                            AddCommonUsedAddressFinishEvent event = new AddCommonUsedAddressFinishEvent();
                            EventBus.getDefault().post(event);
                            TBRefreshDataEvent tbrefresh = new TBRefreshDataEvent();
                            EventBus.getDefault().post(tbrefresh);
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showToast(context,message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        task2.execute(ApiUrls.deleteBySysAddressIdUrl, sendCarParams);
    }

    /**
     * Implemented by callers of setCallback to receive the list parsed from a successful
     * loadCommonAddresses response.
     */
    public interface AddressListCallback{
        void onAddressesLoaded(List<ComonnUsedAddressBean> addresses);
    }

    public void setCallback(AddressListCallback callback) {
        this.callback = callback;
    }
}
