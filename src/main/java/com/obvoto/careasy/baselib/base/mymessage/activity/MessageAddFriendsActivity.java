package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to add a person (extra imUserId) as a friend, with a short message; the request goes to the
 * server and the person sees it among their new friends.
 */
public class MessageAddFriendsActivity extends MessageListScreen {

    private String imUserId;
    private EditText reasonInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_add_friends);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_add_friend_title));
        imUserId = getIntent().getStringExtra("imUserId");
        reasonInput = findViewById(R.id.message_add_friend_reason);
        findViewById(R.id.message_add_friend_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        if (imUserId == null || imUserId.isEmpty()) {
            showToast(R.string.message_imuserid_null_msg);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId());
        params.put("friendImUserId", imUserId);
        params.put("message", reasonInput.getText().toString().trim());
        request(ApiUrls.applyAddFriendUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                if (isSuccess(result)) {
                    showToast(R.string.message_add_friend_sent);
                    finish();
                } else {
                    showToast(message(MessageAddFriendsActivity.this, result));
                }
            }
        });
    }
}
