/*
 * The order's sn from the Intent keys every request made here, along with the auth id from
 * preferences. loadMessages fills the one shared list and refreshes the adapter and the empty
 * label. Sending or deleting a message calls loadMessages again on success, so the list is always
 * fetched fresh rather than changed in place. All requests go through request(), which sets the
 * same request type and callback each time.
 */
package com.obvoto.careasy.baselib.base.messageboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.messageboard.bean.MessageBoardBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message board of an order (opened from the order and task details with the order's sn):
 * the messages left on it, newest first, a box to leave one, and delete on the user's own.
 */
public class OrderDetailMessageBoardActivity extends BaseActivity {

    /**
     * Intent key for the order sn; start() writes it, and onCreate reads it back.
     */
    public static final String EXTRA_ORDER_SN = "orderSn";

    private String orderSn;
    private EditText inputText;
    private TextView emptyText;
    private MessageBoardAdapter adapter;
    /**
     * The adapter is handed this same list, so loadMessages refills it in place and then only
     * notifies the adapter.
     */
    private final List<MessageBoardBean> messages = new ArrayList<>();

    public static void start(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderDetailMessageBoardActivity.class);
        intent.putExtra(EXTRA_ORDER_SN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_order_detail_message_board);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_board_title));
        orderSn = getIntent().getStringExtra(EXTRA_ORDER_SN);
        inputText = findViewById(R.id.message_board_input);
        emptyText = findViewById(R.id.message_board_empty);
        Button sendButton = findViewById(R.id.message_board_send);
        RecyclerView recyclerView = findViewById(R.id.message_board_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageBoardAdapter(R.layout.car_easy_message_board_item);
        adapter.setNewData(messages);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The size check stops a stale position from reaching past the list after a
                // reload.
                if (view.getId() == R.id.tv_delete && position < messages.size()) {
                    deleteMessage(messages.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        loadMessages();
    }

    private String authId() {
        // Falls back to an empty string when no auth id is stored.
        return CommonUtils.getPreferences(this, CommonUtils.USER_INFO).getString("auth_id", "");
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderSn);
        params.put("authId", authId());
        request(ApiUrls.mobileOrderLeaveMessageUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // The list is cleared before checking the answer, so a failed or null result
                // leaves it empty and shows the empty label.
                messages.clear();
                if (result != null && "success".equals(String.valueOf(result.get("result")))) {
                    List<MessageBoardBean> list = parseList(String.valueOf(result.get("model")));
                    if (list != null) {
                        messages.addAll(list);
                    }
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The messages of the model: a list, or an object holding it under list. */
    private static List<MessageBoardBean> parseList(String model) {
        TypeToken<List<MessageBoardBean>> type = new TypeToken<List<MessageBoardBean>>() {
        };
        // A model text that starts with "[" is read as the list itself; otherwise it is read as an
        // object whose "list" entry holds the list, and null is returned if there is no such
        // entry.
        if (model.trim().startsWith("[")) {
            return JsonUtils.parseList(model, type);
        }
        Map<String, Object> map = JsonUtils.parseToMap(model);
        return map == null || map.get("list") == null ? null : JsonUtils.parseList(String.valueOf(map.get("list")), type);
    }

    private void sendMessage() {
        String content = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.message_board_input_hint);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderSn", orderSn);
        params.put("authId", authId());
        params.put("content", content);
        // realName comes from the stored applyUserRealName, or an empty string if none is stored;
        // status is always sent as "NO".
        params.put("realName", CommonUtils.getPreferences(this, CommonUtils.USER_INFO).getString("applyUserRealName", ""));
        params.put("status", "NO");
        request(ApiUrls.addOrderLeaveMessageUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // On success the box is cleared and the list is fetched again, so the new message
                // shows in the order the server returns.
                if (result != null && "success".equals(String.valueOf(result.get("result")))) {
                    inputText.setText("");
                    loadMessages();
                } else if (result != null) {
                    showToast(String.valueOf(result.get("message")));
                }
            }
        });
    }

    private void deleteMessage(MessageBoardBean bean) {
        Map<String, String> params = new HashMap<>();
        // Deletes by the message's id together with the order sn; the list changes only after the
        // reload that follows success.
        params.put("id", bean.getId());
        params.put("orderSn", orderSn);
        request(ApiUrls.deleteOrderLeaveMessageUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                if (result != null && "success".equals(String.valueOf(result.get("result")))) {
                    loadMessages();
                } else if (result != null) {
                    showToast(String.valueOf(result.get("message")));
                }
            }
        });
    }

    private void request(String url, Map<String, String> params, HttpRequestTask2.RequestCallback callback) {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        // Every request on this screen uses type 2 and the callback given by the caller.
        task.setRequestType(2);
        task.setOnRequestCallback(callback);
        task.execute(url, params);
    }
}
