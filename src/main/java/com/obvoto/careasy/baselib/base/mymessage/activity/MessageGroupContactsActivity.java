package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.view.View;

import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupContactsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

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
        requestGroupMembers(groupId, new GroupMembersShown() {
            @Override
            public void show(List<MessageGroupContactsBean> list) {
                members.clear();
                members.addAll(list);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
