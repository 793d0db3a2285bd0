package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupManagerAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The admins among a group's members (opened from the owner's grid of owner and admins with the
 * group's members), each, when deletable, with a button that removes them as admin.
 */
public class MessageGroupManagerDetailActivity extends MessageListScreen {

    private final List<MessageGroupContactsBean> members = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static void start(Context context, List<MessageGroupContactsBean> members, String groupId, boolean deletable) {
        Intent intent = new Intent(context, MessageGroupManagerDetailActivity.class);
        intent.putExtra("members", (Serializable) new ArrayList<>(members));
        intent.putExtra("groupId", groupId);
        intent.putExtra("deletable", deletable);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_ogroup_member));
        searchInput.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        List<MessageGroupContactsBean> list = (List<MessageGroupContactsBean>) getIntent().getSerializableExtra("members");
        for (MessageGroupContactsBean member : list == null ? new ArrayList<MessageGroupContactsBean>() : list) {
            if ("admin".equals(member.getRole())) {
                members.add(member);
            }
        }
        listView.setAdapter(new GroupManagerAdapter(members, this,
                getIntent().getBooleanExtra("deletable", false), getIntent().getStringExtra("groupId")));
        emptyText.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
