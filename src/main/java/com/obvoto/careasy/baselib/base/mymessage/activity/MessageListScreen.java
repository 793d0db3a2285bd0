package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the contact and friend list screens of the message module share: the list layout
 * (search box, list, empty text, confirm button), the logged-in user's ids, a quiet request
 * whose model list is read under a key, and a group's members.
 */
abstract class MessageListScreen extends BaseActivity {

    protected EditText searchInput;
    protected ListView listView;
    protected TextView emptyText;
    protected TextView okButton;

    protected void setupListLayout() {
        setContentView(R.layout.car_easy_message_list_activity);
        searchInput = findViewById(R.id.message_list_search);
        listView = findViewById(R.id.message_list);
        emptyText = findViewById(R.id.message_list_empty);
        okButton = findViewById(R.id.message_list_ok);
    }

    protected String authId() {
        return CommonUtils.getPreferences(this, CommonUtils.USER_INFO).getString("auth_id", "");
    }

    protected String organId() {
        return CommonUtils.getPreferences(this, CommonUtils.USER_INFO).getString("organid", "");
    }

    protected void request(String url, Map<String, String> params, HttpRequestTask2.RequestCallback callback) {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setOnRequestCallback(callback);
        task.execute(url, params);
    }

    /** Asks for a group's members (groupUsersUrl's userList) and hands them on, none when the answer holds none. */
    protected void requestGroupMembers(String groupId, final GroupMembersShown shown) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("authId", authId());
        request(ApiUrls.groupUsersUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageGroupContactsBean> list = modelList(result, "userList",
                        new TypeToken<List<MessageGroupContactsBean>>() {
                        });
                shown.show(list == null ? new ArrayList<MessageGroupContactsBean>() : list);
            }
        });
    }

    interface GroupMembersShown {
        void show(List<MessageGroupContactsBean> members);
    }

    /**
     * The list in a successful answer: the model itself when it is a list, else the model's
     * value under key (or under list); null when the answer failed or holds none.
     */
    static <T> List<T> modelList(Map<String, Object> result, String key, TypeToken<List<T>> type) {
        if (result == null || !"success".equals(String.valueOf(result.get("result")))) {
            return null;
        }
        String model = String.valueOf(result.get("model"));
        if (model.trim().startsWith("[")) {
            return JsonUtils.parseList(model, type);
        }
        Map<String, Object> map = JsonUtils.parseToMap(model);
        if (map == null) {
            return null;
        }
        Object value = map.get(key) != null ? map.get(key) : map.get("list");
        return value == null ? null : JsonUtils.parseList(String.valueOf(value), type);
    }

    static boolean isSuccess(Map<String, Object> result) {
        return result != null && "success".equals(String.valueOf(result.get("result")));
    }

    static String message(Context context, Map<String, Object> result) {
        Object message = result == null ? null : result.get("message");
        return message == null ? context.getString(R.string.system_error) : String.valueOf(message);
    }
}
