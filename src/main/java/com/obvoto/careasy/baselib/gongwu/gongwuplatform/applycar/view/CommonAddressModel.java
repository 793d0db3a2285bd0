/*
 * Sends the current user's saved-address requests (load list, add, delete) over HttpRequestTask2,
 * and uses CommonUtils.isNewApi() to choose between two endpoint sets. Loading uses this object as
 * its callback, so the reply reaches onComplete. onComplete parses the list, passes it to the
 * listener, and shows or hides the optional empty-list layout. Add and delete carry their own
 * callbacks, which toast the server message and post AddAddressFinishEvent on success instead of
 * reloading. The user id is read once at construction, and setListener must be called before a
 * load reply arrives or the list is not delivered.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddAddressFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NoCommonAddressEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseAddressBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用地址数据模型
 * 负责地址的加载、添加、删除等操作
 */
public class CommonAddressModel implements HttpRequestTask2.RequestCallback {

    /**
     * Used to build each request, show toasts and read the system-error string.
     */
    private Context context;
    /**
     * Optional empty-list hint. It stays null with the one-argument constructor, and onComplete
     * then skips every visibility change.
     */
    private LinearLayout layout;
    /**
     * Read once from the "user_info_car" preferences. If "applyUserId" is absent it is the empty
     * string, which is still sent with each request.
     */
    private final String userId;
    private AddressListener listener;

    public interface AddressListener {
        void onAddressesLoaded(List<UseAddressBean> addresses);
    }

    public CommonAddressModel(Context context) {
        this.context = context;
        userId = CommonUtils.getSharedPreferences(context, "user_info_car").
                getString("applyUserId", "");
    }

    public CommonAddressModel(Context context, LinearLayout layout) {
        this.layout = layout;
        this.context = context;
        userId = CommonUtils.getSharedPreferences(context, "user_info_car").
                getString("applyUserId", "");
    }

    /**
     * 加载常用地址列表
     * 
     * @param flag 标志位
     */
    public void loadAddresses(int flag) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        // The caller's flag is handed to the task unchanged; add and delete always pass 0.
        task2.setFlag(flag);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // Routing the reply to this object's onComplete is what links loading to the listener and
        // the layout.
        task2.setCallback(this);
        // onComplete repeats this check to pick the JSON key, so both calls must give the same
        // answer for the list to be found.
        if (CommonUtils.isNewApi()) {
            task2.execute(ApiUrls.ownAddressListByUserIdUrl, map);
        } else {
            task2.execute(ApiUrls.mobileOwnAddressListUrl, map);
        }
    }

    /**
     * 添加常用地址
     * 
     * @param address 地址内容
     */
    public void addAddress(String address) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Adding sends the user under "ownUserId", not the "userId" key the list request uses.
        map.put("ownUserId", userId);
        map.put("address", address);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                // A null result ends here with no toast and no event.
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        // Only the exact string "success" counts; any other status, including
                        // null, falls to the message branch.
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            AddAddressFinishEvent addAddressFinishEvent = new AddAddressFinishEvent();
                            // Success does not refresh the list here; it only posts this event.
                            EventBus.getDefault().post(addAddressFinishEvent);
                        } else {
                            // An empty message or the literal text "null" is dropped silently
                            // rather than toasted.
                            if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
                                return;
                            }
                            CommonUtils.showToast(context, msg);
                        }
                    } catch (Exception e) {
                        // A non-string field makes one of the casts throw ClassCastException,
                        // which lands here and shows the generic system-error toast.
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        if (CommonUtils.isNewApi()) {
            task2.execute(ApiUrls.addApplyOwnAddressUrl, map);
        } else {
            task2.execute(ApiUrls.mobileAddOwnAddressUrl, map);
        }
    }

    /**
     * 删除常用地址
     * 
     * @param ownAddressId 地址ID
     */
    public void deleteAddress(String ownAddressId) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Deleting identifies the address by id alone; the user id is not sent.
        map.put("ownAddressId", ownAddressId);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            AddAddressFinishEvent addAddressFinishEvent = new AddAddressFinishEvent();
                            // Delete posts the same event as add, so one subscriber covers both
                            // changes.
                            EventBus.getDefault().post(addAddressFinishEvent);
                        } else {
                            if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
                                return;
                            }
                            CommonUtils.showToast(context, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        if (CommonUtils.isNewApi()) {
            task2.execute(ApiUrls.deleteApplyOwnAddressUrl, map);
        } else {
            task2.execute(ApiUrls.mobileDeleteOwnAddressUrl, map);
        }
    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> header) {
        if (null != result) {
            try {
                String status = (String) result.get("result");
                String msg = (String) result.get("message");
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                    // The "model" field is itself a JSON string. It is parsed to a map, and the
                    // list inside is a second JSON string parsed into beans.
                    Map<String, Object> objectMap = JsonUtils.toMap((String) result.get("model"));
                    // The list key depends on the API in use: "ownAddressDTOList" for the new API,
                    // "ownAddressList" for the old one.
                    List<UseAddressBean> useAddressBeanList = JsonUtils.fromJson(
                            CommonUtils.isNewApi() ? (String) objectMap.get("ownAddressDTOList")
                                    : (String) objectMap.get("ownAddressList"),
                            new TypeToken<List<UseAddressBean>>() {
                            });
                    // The listener receives the list before the layout is updated, including when
                    // the list is empty.
                    if (listener != null) {
                        listener.onAddressesLoaded(useAddressBeanList);
                    }
                    
                    // 更新无常用地址提示
                    if (useAddressBeanList != null && useAddressBeanList.size() == 0) {
                        if (layout != null) {
                            layout.setVisibility(View.VISIBLE);
                        }
                        NoCommonAddressEvent noCommonAddressEvent = new NoCommonAddressEvent();
                        EventBus.getDefault().post(noCommonAddressEvent);
                    } else {
                        if (layout != null) {
                            layout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
                        return;
                    }
                    CommonUtils.showToast(context, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, context.getString(R.string.system_error));
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops delivery of later loads.
     */
    public void setListener(AddressListener listener) {
        this.listener = listener;
    }
}
