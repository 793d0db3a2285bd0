package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupContactsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of a group chat (opened from the group list with groupId, groupName and
 * groupStatus), each with a button to add them as a friend.
 */
public class MessageGroupContactsActivity extends MessageListScreen {

    private final List<MessageGroupContactsBean> members = new ArrayList<>();
    private GroupContactsAdapter adapter;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        new ActionBarTitleHelper().bindTitleBar(this, groupName == null ? "" : groupName);
        searchInput.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        adapter = new GroupContactsAdapter(this, members);
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("authId", authId());
        request(ApiUrls.groupUsersUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageGroupContactsBean> list = modelList(result, "userList",
                        new TypeToken<List<MessageGroupContactsBean>>() {
                        });
                members.clear();
                if (list != null) {
                    members.addAll(list);
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
