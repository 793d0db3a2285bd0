package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.SearchContactsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts (opened from the message tab): the organisation's people, the user's group chats, new
 * friends, and the user's friends, searchable by name; a friend opens their detail.
 */
public class MessageContactsActivity extends MessageListScreen {

    private final List<MessageMyFriendsBean> allFriends = new ArrayList<>();
    private final List<MessageMyFriendsBean> shownFriends = new ArrayList<>();
    private SearchContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_contacts);
        searchInput = findViewById(R.id.message_list_search);
        listView = findViewById(R.id.message_list);
        emptyText = findViewById(R.id.message_list_empty);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_contacts));
        findViewById(R.id.contacts_organ_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageContactsActivity.this, MessageSelectConTactsActivity.class);
                intent.putExtra("orgnaname", CommonUtils.getPreferences(MessageContactsActivity.this,
                        CommonUtils.USER_INFO).getString("organname", ""));
                intent.putExtra("phone", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.contacts_group_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageStartGroupChatActivity.class);
            }
        });
        findViewById(R.id.contacts_new_friend_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MessageAddFriendsMainActivity.class);
            }
        });
        adapter = new SearchContactsAdapter(shownFriends, this, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(shownFriends.get(position));
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId());
        request(ApiUrls.myFriendsUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageMyFriendsBean> list = modelList(result, "userList", new TypeToken<List<MessageMyFriendsBean>>() {
                });
                allFriends.clear();
                if (list != null) {
                    allFriends.addAll(list);
                }
                filter(searchInput.getText().toString().trim());
            }
        });
    }

    /** Shows the friends whose name holds the text (all for an empty text). */
    void filter(String text) {
        shownFriends.clear();
        for (MessageMyFriendsBean friend : allFriends) {
            if (text.isEmpty() || (friend.getRealName() != null && friend.getRealName().contains(text))) {
                shownFriends.add(friend);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(shownFriends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDetail(MessageMyFriendsBean friend) {
        Intent intent = new Intent(this, MessageContactsDetailActivity.class);
        intent.putExtra("realName", friend.getRealName());
        intent.putExtra("organName", friend.getOrganName());
        intent.putExtra("duty", friend.getDuty());
        intent.putExtra("phone", friend.getPhone());
        intent.putExtra("dept", friend.getDeptName());
        intent.putExtra("imUserId", friend.getImUserId());
        startActivity(intent);
    }
}
