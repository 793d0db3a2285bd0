package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupListAdapter;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupMemberAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupMemberChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupNameChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyGroupBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group chat's settings (opened from the group's chat with groupId and groupName): the group as
 * the user's group list holds it (which opens all its members), the member grid (with the cells
 * that invite members and, for the owner and admins, delete them), for the owner the grid of
 * owner and admins (with the cells that add and remove admins), and the group's name, which opens
 * its change. Member and name changes reload it.
 */
public class MessageGroupSettingActivity extends MessageListScreen {

    private String groupId;
    private String groupName;
    private final List<MessageMyGroupBean> group = new ArrayList<>();
    private GroupListAdapter groupAdapter;
    private TextView nameText;

    public static void start(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, MessageGroupSettingActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_group_setting);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_group_setting));
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        groupAdapter = new GroupListAdapter(this, group);
        ((ListView) findViewById(R.id.lv_group)).setAdapter(groupAdapter);
        nameText = findViewById(R.id.tv_group_setting_name);
        nameText.setText(groupName);
        findViewById(R.id.ll_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageGroupSettingActivity.this, MessageModifyGroupNameActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });
        EventBus.getDefault().register(this);
        loadGroup();
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GroupNameChangeEvent event) {
        groupName = event.getGroupName();
        nameText.setText(groupName);
        loadGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GroupMemberChangeEvent event) {
        loadMembers();
    }

    /** The group's row: the group as the user's groups hold it, else its id and name. */
    private void loadGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId());
        request(ApiUrls.userGroupsUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageMyGroupBean> groups = modelList(result, "groupList", new TypeToken<List<MessageMyGroupBean>>() {
                });
                MessageMyGroupBean shown = new MessageMyGroupBean();
                shown.setGroupId(groupId);
                shown.setGroupName(groupName);
                for (MessageMyGroupBean one : groups == null ? new ArrayList<MessageMyGroupBean>() : groups) {
                    if (groupId != null && groupId.equals(one.getGroupId())) {
                        shown = one;
                    }
                }
                group.clear();
                group.add(shown);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMembers() {
        requestGroupMembers(groupId, new GroupMembersShown() {
            @Override
            public void show(List<MessageGroupContactsBean> members) {
                showMembers(members);
            }
        });
    }

    /**
     * The grids, with the user's role in the group: the member grid's trailing cells (GroupMemberAdapter) are the invite
     * cell, and before it for the owner and admins the delete cell; the owner's grid of owner and admins ends in the
     * remove and add cells. Both hand all members on to the screens their cells open.
     */
    private void showMembers(List<MessageGroupContactsBean> members) {
        String role = null;
        List<MessageGroupContactsBean> managers = new ArrayList<>();
        for (MessageGroupContactsBean member : members) {
            if (authId().equals(member.getAuthId())) {
                role = member.getRole();
            }
            if ("owner".equals(member.getRole()) || "admin".equals(member.getRole())) {
                managers.add(member);
            }
        }
        boolean owner = "owner".equals(role);
        boolean editable = owner || "admin".equals(role);
        GroupMemberAdapter memberAdapter = new GroupMemberAdapter(this, withCells(members, editable ? 2 : 1), false, groupId, owner, editable);
        memberAdapter.setSelectedMembers(members);
        ((GridView) findViewById(R.id.gv_members)).setAdapter(memberAdapter);
        findViewById(R.id.ll_managers).setVisibility(owner ? View.VISIBLE : View.GONE);
        GroupMemberAdapter managerAdapter = new GroupMemberAdapter(this, withCells(managers, 2), true, groupId, true, true);
        managerAdapter.setSelectedMembers(members);
        ((GridView) findViewById(R.id.gv_managers)).setAdapter(managerAdapter);
    }

    /** The people followed by the given number of blank entries, the grid's action cells. */
    private static List<MessageGroupContactsBean> withCells(List<MessageGroupContactsBean> people, int cells) {
        List<MessageGroupContactsBean> shown = new ArrayList<>(people);
        for (int i = 0; i < cells; i++) {
            shown.add(new MessageGroupContactsBean());
        }
        return shown;
    }
}
