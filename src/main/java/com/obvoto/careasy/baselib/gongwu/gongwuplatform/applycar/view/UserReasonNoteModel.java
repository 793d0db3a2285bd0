/*
 * Manages a user's list of commonly used reasons or notes on the server: it loads the list and
 * adds, edits and deletes entries. The constructor reads the auth and organisation ids from shared
 * preferences and picks one of two endpoint families once. Every method then branches on that
 * choice to pick the URL and the parameter names. Loading hands the parsed list to the
 * NoteListListener set through setListener. Add, edit and delete return no data; they show the
 * server message and post a ReasonEvent on the default EventBus.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ReasonEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class UserReasonNoteModel {

    /**
     * Used to build every request, read string resources and show messages, so the instance holds
     * it for its whole life.
     */
    private Context context;
    /**
     * Both ids are read once in the constructor, with an empty-string default, so a change to the
     * stored values after construction is not seen by this instance. authId is sent only by load
     * and submit; organId is sent by every request.
     */
    private String authId;
    private String organId;
    /**
     * Receives only the loaded list; while it is null, load results are parsed and then dropped.
     * Add, edit and delete never call it.
     */
    private NoteListListener listener;
    // 为 true 时使用 reason / backReasonType 系列接口，否则使用 content / remarkType 系列接口
    private boolean isOwnMode = false;
    /**
     * Only the own-mode branch of updateReason reads this, sending it as backReasonType; it stays
     * null when the one-argument constructor is used.
     */
    private String reasonType;

    public UserReasonNoteModel(Context context) {
        this.context = context;
        // Missing keys yield empty strings, which are still sent as parameters rather than left
        // out.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        this.authId = sharedPreferences.getString("auth_id", "");
        this.organId = sharedPreferences.getString("organid", "");
        // Note mode is tested first, so if both flags were true the content/remarkType endpoints
        // are used; with neither flag set the same endpoints are used.
        if (CommonUtils.isNoteMode()) {
            this.isOwnMode = false;
        } else if (CommonUtils.isReasonMode()) {
            this.isOwnMode = true;
        } else {
            this.isOwnMode = false;
        }
    }

    /**
     * Same setup as the one-argument constructor, plus the type that updateReason needs in own
     * mode, since updateReason takes no type argument of its own.
     */
    public UserReasonNoteModel(Context context, String reasonType) {
        this.context = context;
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
        this.authId = sharedPreferences.getString("auth_id", "");
        this.organId = sharedPreferences.getString("organid", "");
        if (CommonUtils.isNoteMode()) {
            this.isOwnMode = false;
        } else if (CommonUtils.isReasonMode()) {
            this.isOwnMode = true;
        } else {
            this.isOwnMode = false;
        }
        this.reasonType = reasonType;
    }

    /**
     * Fetches the list for one type: the argument goes out as backReasonType in own mode and as
     * remarkType otherwise. requestCode is only handed to the task. The method returns at once;
     * the list arrives later through the listener, and a failure shows a message without calling
     * it.
     */
    public void loadCommonNotes(int requestCode, String backReasonType) {
        if (isOwnMode) {
            HttpRequestTask task = new HttpRequestTask(context, null);
            task.setRequestCode(requestCode);
            Map<String, String> paramMap = new HashMap<>(4);
            paramMap.put("authId", authId);
            paramMap.put("backReasonType", backReasonType);
            paramMap.put("organId", organId);

            // Both load requests carry this flag, while none of the add, edit or delete requests
            // do.
            paramMap.put("isNeedInterceptUrl", "YES");
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> data) {
                    // A null response is ignored silently: no message and no listener call.
                    if (data != null) {
                        try {
                            // The casts sit inside the try, so a non-string value throws
                            // ClassCastException and ends in the generic system_error message.
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            // Only the exact lowercase text success counts; any other result,
                            // including null, goes to the message branch.
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                String model = (String) data.get("model");
                                TypeToken<List<CommonNoteBean>> type = new TypeToken<List<CommonNoteBean>>() {
                                };
                                // In own mode the model field itself is the JSON array of notes,
                                // so a model holding two objects gives a two-element list.
                                List<CommonNoteBean> list = JsonUtils.fromJson(model, type);
                                if (listener != null) {
                                    listener.onNotesLoaded(list);
                                }
                            } else {
                                // A message that is empty, null or the literal text null is
                                // suppressed, so on such a failure the user sees nothing.
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            // Each load call creates its own cached thread pool through
            // Executors.newCachedThreadPool() and runs the task on it.
            task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.commonlyUsedReasonListUrl, paramMap);
        } else {
            HttpRequestTask task = new HttpRequestTask(context, null);
            task.setRequestCode(requestCode);
            Map<String, String> paramMap = new HashMap<>(4);
            paramMap.put("authId", authId);
            paramMap.put("remarkType", backReasonType);
            paramMap.put("organId", organId);

            paramMap.put("isNeedInterceptUrl", "YES");

            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> data) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                String model = (String) data.get("model");
                                // Here model is a JSON object, and its ownCommonNoteList entry is
                                // itself a JSON string that is parsed a second time. If toMap
                                // returns null or the entry is not a string, the exception lands
                                // in the catch below.
                                Map<String, Object> czdObj = JsonUtils.toMap(model);
                                String ownNote = (String) czdObj.get("ownCommonNoteList");
                                TypeToken<List<CommonNoteBean>> type = new TypeToken<List<CommonNoteBean>>() {
                                };
                                List<CommonNoteBean> list = JsonUtils.fromJson(ownNote, type);
                                if (listener != null) {
                                    listener.onNotesLoaded(list);
                                }
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            task.executeOnExecutor(Executors.newCachedThreadPool(), ApiUrls.ownCommonNoteListUrl, paramMap);
        }
    }

    /**
     * Adds one entry. Own mode sends the text as reason with backReasonType; the other mode sends
     * it as content with remarkType. The request code is fixed at 0 here and in the edit and
     * delete calls. Nothing is returned; the outcome is a message and, on success, a ReasonEvent.
     */
    public void submitReason(String reason, String backReasonType) {
        if (isOwnMode) {
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("authId", authId);
            paramMap.put("reason", reason);
            paramMap.put("backReasonType", backReasonType);
            paramMap.put("organId", organId);

            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                // On success the server message is shown without the empty or null
                                // filter that the failure branch applies.
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                // A new event, built with no arguments and nothing set on it, is
                                // posted to the default bus so registered subscribers learn of the
                                // change; this class does not reload the list itself.
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            // Unlike loading, this uses HttpRequestTask2 with plain execute; its callback also
            // receives response headers, which are unused here.
            task.execute(ApiUrls.addCommonlyUsedReasonUrl, paramMap);
        } else {
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("authId", authId);
            // The same text becomes content here and remarkType replaces backReasonType; the
            // response handling matches the own-mode branch line for line.
            paramMap.put("content", reason);
            paramMap.put("remarkType", backReasonType);
            paramMap.put("organId", organId);

            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            task2.execute(ApiUrls.addOwnCommonNoteUrl, paramMap);
        }
    }

    /**
     * Edits the entry with the given id. Own mode sends the id as ownReasonId, the text as reason
     * and the reasonType field as backReasonType. The other mode sends only id, content and
     * organId. Neither branch sends authId.
     */
    public void updateReason(String content, String id) {
        if (isOwnMode) {
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>(3);
            paramMap.put("ownReasonId", id);
            paramMap.put("reason", content);
            paramMap.put("organId", organId);
            paramMap.put("backReasonType", reasonType);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            task2.execute(ApiUrls.updateCommonlyUsedReasonUrl, paramMap);

        } else {
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>(3);
            // The id travels under a different key in each mode: id here, ownReasonId in own mode.
            paramMap.put("id", id);
            paramMap.put("content", content);
            paramMap.put("organId", organId);

            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            task2.execute(ApiUrls.updateOwnCommonNoteUrl, paramMap);
        }
    }

    /**
     * Deletes the entry with the given id, sending only the id and organId. Success posts the same
     * kind of ReasonEvent as add and edit, so a subscriber cannot tell the three apart from the
     * event alone.
     */
    public void deleteReason(String id) {
        if (isOwnMode) {
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>(2);
            paramMap.put("ownReasonId", id);
            paramMap.put("organId", organId);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            task2.execute(ApiUrls.deleteCommonlyUsedReasonUrl, paramMap);
        } else {
            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
            task2.setRequestCode(0);
            Map<String, String> paramMap = new HashMap<>(2);
            paramMap.put("id", id);
            paramMap.put("organId", organId);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> data, Map<String, String> headers) {
                    if (data != null) {
                        try {
                            String result = (String) data.get("result");
                            String message = (String) data.get("message");
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                CommonUtils.showMessage(context, message);
                                ReasonEvent event = new ReasonEvent();
                                EventBus.getDefault().post(event);
                            } else {
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showMessage(context, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(context, context.getString(R.string.system_error));
                        }
                    }
                }
            });
            // Own mode deletes through deleteCommonlyUsedReasonUrl with ownReasonId; this branch
            // uses deleteOwnCommonNoteUrl with id.
            task2.execute(ApiUrls.deleteOwnCommonNoteUrl, paramMap);
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept. It must be set before a load response
     * arrives, or that list is dropped.
     */
    public void setListener(NoteListListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for loadCommonNotes. The list is whatever JsonUtils.fromJson returns for the model;
     * this code does not check it for null before passing it on.
     */
    public interface NoteListListener {
        void onNotesLoaded(List<CommonNoteBean> noteList);
    }
}
