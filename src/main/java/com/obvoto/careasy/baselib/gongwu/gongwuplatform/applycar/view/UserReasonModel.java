/*
 * Sends the current user's use-car reason requests (load list, add, update, delete) over
 * HttpRequestTask2, and tracks whether reasons may be edited. editMode, set by the caller,
 * switches load and add to the self-driver endpoints on the new API; update, delete and the old
 * API ignore it. A load reply reaches this object's onComplete, which picks the list field,
 * recomputes reasonEditable in edit mode, then hands the list to the listener. Write requests post
 * ReasonEvent on success instead of reloading. Call setEditMode before loadReasons, because
 * onComplete reads editMode when the reply arrives.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ReasonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用车事由数据模型
 * 负责事由的加载、添加、修改、删除等操作
 */
public class UserReasonModel implements HttpRequestTask2.RequestCallback {

    /**
     * Used to build requests, show toasts and read the system-error string.
     */
    private Context context;
    /**
     * Read once from the "user_info_car" preferences. An absent "applyUserId" gives the empty
     * string, which is still sent.
     */
    private final String userId;
    /**
     * Read both when sending and when the load reply is parsed, so changing it while a load is
     * pending changes how that reply is read.
     */
    private boolean editMode = false;
    /**
     * Starts true and changes only in onComplete, on the new API in edit mode; outside that path
     * it keeps its last value.
     */
    private boolean reasonEditable = true;
    private ReasonListener listener;
    /**
     * True only when the stored "ismajor" value is exactly "YES"; any other text or a missing key
     * leaves it false.
     */
    boolean isMajor = false;

    public interface ReasonListener {
        void onReasonsLoaded(List<UseReasonBean> reasons);
    }

    public UserReasonModel(Context context) {
        this.context = context;
        SharedPreferences pref = CommonUtils.getSharedPreferences(context, "user_info_car");
        userId = pref.getString("applyUserId", "");
        isMajor = "YES".equals(pref.getString("ismajor", ""));
    }

    /**
     * Meaningful once a load reply in edit mode has been parsed. onComplete sets it before calling
     * the listener, so the listener may read it.
     */
    public boolean getReasonEditable() {
        return reasonEditable;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 加载用车事由列表
     * 
     * @param flag 标志位
     */
    public void loadReasons(int flag) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        // The caller's flag goes to the task unchanged; write requests always pass 0.
        task2.setFlag(flag);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        task2.setCallback(this);
        if (CommonUtils.isNewApi()) {
            // Edit mode selects the self-driver list only on the new API; the old API has a single
            // list endpoint.
            if (editMode) {
                task2.execute(ApiUrls.useCarReasonForSelfDriverUrl, map);
            } else {
                task2.execute(ApiUrls.ownReasonListUrl, map);
            }
        } else {
            task2.execute(ApiUrls.mobileOwnReasonListUrl, map);
        }
    }

    /**
     * 添加用车事由
     * 
     * @param reason 事由内容
     */
    public void addReason(String reason) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Adding sends the user as "ownUserId" with the reason text.
        map.put("ownUserId", userId);
        map.put("reason", reason);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        // Only the exact status "success" counts; anything else, including null,
                        // takes the message branch.
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            ReasonEvent reasonEvent = new ReasonEvent();
                            // Add, update and delete all post the same ReasonEvent; none of them
                            // reloads the list here.
                            EventBus.getDefault().post(reasonEvent);
                        } else {
                            // Empty messages and the literal text "null" produce no toast.
                            if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
                                return;
                            }
                            CommonUtils.showToast(context, msg);
                        }
                    } catch (Exception e) {
                        // A non-string field makes a cast throw, and the generic system-error
                        // toast is shown instead.
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        if (CommonUtils.isNewApi()) {
            // As with loading, edit mode picks the self-driver add endpoint on the new API only.
            if (editMode) {
                task2.execute(ApiUrls.addOwnReasonForSelfDriverUrl, map);
            } else {
                task2.execute(ApiUrls.addOwnReasonUrl, map);
            }
        } else {
            task2.execute(ApiUrls.mobileAddOwnReasonUrl, map);
        }
    }

    /**
     * 更新用车事由
     * 
     * @param reason 事由内容
     * @param ownReasonId 事由ID
     */
    public void updateReason(String reason, String ownReasonId) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Update identifies the reason by ownReasonId and, unlike add, sends no user id.
        map.put("ownReasonId", ownReasonId);
        map.put("reason", reason);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            ReasonEvent reasonEvent = new ReasonEvent();
                            EventBus.getDefault().post(reasonEvent);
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
        // Update has no self-driver endpoint, so editMode plays no part here.
        if (CommonUtils.isNewApi()) {
            task2.execute(ApiUrls.updateOwnReasonUrl, map);
        } else {
            task2.execute(ApiUrls.mobileUpdateOwnReasonUrl, map);
        }
    }

    /**
     * 删除用车事由
     * 
     * @param ownReasonId 事由ID
     */
    public void deleteReason(String ownReasonId) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Delete sends only the reason id and, like update, ignores editMode.
        map.put("ownReasonId", ownReasonId);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            ReasonEvent reasonEvent = new ReasonEvent();
                            EventBus.getDefault().post(reasonEvent);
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
            task2.execute(ApiUrls.deleteOwnReasonUrl, map);
        } else {
            task2.execute(ApiUrls.mobileDeleteOwnReasonUrl, map);
        }
    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> header) {
        if (null != result) {
            try {
                String status = (String) result.get("result");
                String msg = (String) result.get("message");
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                    // The "model" value is a JSON string parsed into a map; the chosen list field
                    // inside it is again a JSON string.
                    Map<String, Object> objectMap = JsonUtils.toMap((String) result.get("model"));
                    String json;
                    if (CommonUtils.isNewApi()) {
                        // This is the default new-API list; below, in edit mode, it is replaced
                        // when the self-driver list is present.
                        json = (String) objectMap.get("ownReasonDTOList");
                        if (editMode) {
                            // reasonEditable outcomes: flag "YES" with isMajor false gives false,
                            // and flag "YES" with isMajor true gives true. Any other flag value,
                            // or no flag at all, gives true.
                            if (objectMap.containsKey("enableUseCarReasonUnifiedEdit")) {
                                if("YES".equals((String)objectMap.get("enableUseCarReasonUnifiedEdit"))){
                                    if (isMajor) {
                                        reasonEditable = true;
                                    } else {
                                        reasonEditable = false;
                                    }
                                }else {
                                    reasonEditable = true;
                                }
                            } else {
                                reasonEditable = true;
                            }

                            // If the self-driver list key is missing, the ownReasonDTOList value
                            // read above is kept.
                            if (objectMap.containsKey("useCarReasonForSelfDriverList")) {
                                json = (String) objectMap.get("useCarReasonForSelfDriverList");
                            }
                        }
                    } else {
                        // The old API reads "ownReasonList" and never touches reasonEditable.
                        json = (String) objectMap.get("ownReasonList");
                    }

                    List<UseReasonBean> useReasonBeanList = JsonUtils.fromJson(json,
                            new TypeToken<List<UseReasonBean>>() {
                            });
                    // Runs after reasonEditable is updated, so the listener sees the value that
                    // matches this list.
                    if (listener != null) {
                        listener.onReasonsLoaded(useReasonBeanList);
                    }
                } else {
                    // Failure messages follow the same rule as the write callbacks.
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
     * Replaces any earlier listener; null stops delivery of later loads.
     */
    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }
}
