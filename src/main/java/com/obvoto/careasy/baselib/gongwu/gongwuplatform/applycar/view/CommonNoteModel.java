/*
 * Sends the current user's saved-note requests (load list, add, update, delete) over
 * HttpRequestTask2, and uses CommonUtils.isNewApi() to choose one of two endpoint sets. Loading
 * routes its reply to this object's onComplete, which parses the nested JSON and hands the note
 * list to the listener. Add, update and delete each carry their own callback. That callback toasts
 * the server message and posts AddReasonAndNoteFinishEvent on success, leaving any refresh to
 * whoever subscribes. The user id is read once at construction, and the listener must be set
 * before a load reply arrives or the list is dropped.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddReasonAndNoteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用说明数据模型
 * 负责说明的加载、添加、修改、删除等操作
 */
public class CommonNoteModel implements HttpRequestTask2.RequestCallback {

    /**
     * Used to build each request, show toasts and read the system-error string.
     */
    private Context context;
    /**
     * Read once from the "user_info_car" preferences. An absent "applyUserId" becomes the empty
     * string and is still sent.
     */
    private final String userId;
    /**
     * Only load replies reach this listener; add, update and delete never call it.
     */
    private NoteListener listener;

    public interface NoteListener {
        void onNotesLoaded(List<UseNoteBean> notes);
    }

    public CommonNoteModel(Context context) {
        this.context = context;
        userId = CommonUtils.getSharedPreferences(context, "user_info_car").
                getString("applyUserId", "");
    }

    /**
     * 加载常用说明列表
     * 
     * @param flag 标志位
     */
    public void loadNotes(int flag) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        // The caller's flag goes to the task unchanged; the write requests always pass 0.
        task2.setFlag(flag);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // This object receives the reply in onComplete below.
        task2.setCallback(this);
        // onComplete checks isNewApi() again to choose the list key, so both calls must agree for
        // the notes to be found.
        if (CommonUtils.isNewApi()) {
            task2.execute(ApiUrls.ownNoteListUrl, map);
        } else {
            task2.execute(ApiUrls.mobileOwnNoteListUrl, map);
        }
    }

    /**
     * 添加常用说明
     * 
     * @param note 说明内容
     */
    public void addNote(String note) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Adding sends the user as "ownUserId" with the note text; update and delete send only the
        // note id.
        map.put("ownUserId", userId);
        map.put("note", note);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                // A null result does nothing: no toast and no event.
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        // Only the exact status "success" counts as done; null or any other value
                        // takes the message branch.
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            AddReasonAndNoteFinishEvent addReasonAndNoteFinishEvent = new AddReasonAndNoteFinishEvent();
                            // Update and delete post this same event, so one subscriber covers all
                            // three changes.
                            EventBus.getDefault().post(addReasonAndNoteFinishEvent);
                        } else {
                            // Empty messages and the literal text "null" are dropped without a
                            // toast.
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
            task2.execute(ApiUrls.addOwnNoteUrl, map);
        } else {
            task2.execute(ApiUrls.mobileAddOwnNoteUrl, map);
        }
    }

    /**
     * 更新常用说明
     * 
     * @param note 说明内容
     * @param ownNoteId 说明ID
     */
    public void updateNote(String note, String ownNoteId) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Update identifies the note by ownNoteId and does not send the user id.
        map.put("ownNoteId", ownNoteId);
        map.put("note", note);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            AddReasonAndNoteFinishEvent addReasonAndNoteFinishEvent = new AddReasonAndNoteFinishEvent();
                            EventBus.getDefault().post(addReasonAndNoteFinishEvent);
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
            task2.execute(ApiUrls.updateOwnNoteUrl, map);
        } else {
            task2.execute(ApiUrls.mobileUpdateOwnNoteUrl, map);
        }
    }

    /**
     * 删除常用说明
     * 
     * @param ownNoteId 说明ID
     */
    public void deleteNote(String ownNoteId) {
        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setFlag(0);
        Map<String, String> map = new HashMap<>();
        // Delete sends only the note id.
        map.put("ownNoteId", ownNoteId);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> header) {
                if (null != result) {
                    try {
                        String status = (String) result.get("result");
                        String msg = (String) result.get("message");
                        if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                            CommonUtils.showToast(context, msg);
                            AddReasonAndNoteFinishEvent addReasonAndNoteFinishEvent = new AddReasonAndNoteFinishEvent();
                            EventBus.getDefault().post(addReasonAndNoteFinishEvent);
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
            task2.execute(ApiUrls.deleteOwnNoteUrl, map);
        } else {
            task2.execute(ApiUrls.mobileDeleteOwnNoteUrl, map);
        }
    }

    @Override
    public void onComplete(Map<String, Object> result, Map<String, String> header) {
        if (null != result) {
            try {
                String status = (String) result.get("result");
                String msg = (String) result.get("message");
                if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                    // The "model" value is a JSON string holding a map. The map's list field is
                    // itself another JSON string, which is parsed here into beans.
                    Map<String, Object> objectMap = JsonUtils.toMap((String) result.get("model"));
                    // New API replies keep the list under "ownNoteDTOList", old ones under
                    // "ownNoteList".
                    List<UseNoteBean> useNoteBeanList = JsonUtils.fromJson(
                            CommonUtils.isNewApi() ? (String) objectMap.get("ownNoteDTOList")
                                    : (String) objectMap.get("ownNoteList"),
                            new TypeToken<List<UseNoteBean>>() {
                            });
                    // With no listener set, the parsed list is discarded; an empty list is passed
                    // on like any other.
                    if (listener != null) {
                        listener.onNotesLoaded(useNoteBeanList);
                    }
                } else {
                    // Failure messages follow the same rule as the write callbacks.
                    if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
                        return;
                    }
                    CommonUtils.showToast(context, msg);
                }
            } catch (Exception e) {
                // Parse or cast failures end in the generic system-error toast.
                e.printStackTrace();
                CommonUtils.showToast(context, context.getString(R.string.system_error));
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops delivery of later loads.
     */
    public void setListener(NoteListener listener) {
        this.listener = listener;
    }
}
