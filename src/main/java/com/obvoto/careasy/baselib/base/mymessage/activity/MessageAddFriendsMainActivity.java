package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.NewFriendsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageNewFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New friends (opened from the message tab's "add friend"): the friend requests the user got, each
 * to accept.
 */
public class MessageAddFriendsMainActivity extends MessageListScreen {

    private final List<MessageNewFriendsBean> requests = new ArrayList<>();
    private NewFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_new_friends));
        searchInput.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        adapter = new NewFriendsAdapter(this, requests, authId());
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId());
        request(ApiUrls.applyAddFriendListUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageNewFriendsBean> list = modelList(result, "applyList",
                        new TypeToken<List<MessageNewFriendsBean>>() {
                        });
                requests.clear();
                if (list != null) {
                    requests.addAll(list);
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
