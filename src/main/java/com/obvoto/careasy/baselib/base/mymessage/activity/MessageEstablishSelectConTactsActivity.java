package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.DeptmentUserAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks group members from the organisation (opened from group creation with orgnaname, the
 * picks so far under list, and invitation). The people already picked start ticked; the confirm
 * button returns all picks under list.
 */
public class MessageEstablishSelectConTactsActivity extends MessageListScreen {

    private final List<MessageDeptmentUserBean> users = new ArrayList<>();
    private ArrayList<MessageMyFriendsBean> selected = new ArrayList<>();
    private DeptmentUserAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        String organName = getIntent().getStringExtra("orgnaname");
        new ActionBarTitleHelper().bindTitleBar(this, TextUtils.isEmpty(organName) ? getString(R.string.message_choose_contacts) : organName);
        ArrayList<MessageMyFriendsBean> list = (ArrayList<MessageMyFriendsBean>) getIntent().getSerializableExtra("list");
        if (list != null) {
            selected = list;
        }
        searchInput.setVisibility(View.GONE);
        showCount();
        adapter = new DeptmentUserAdapter(users, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(users.get(position));
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("list", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId());
        request(ApiUrls.orgMembersUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                List<MessageDeptmentUserBean> list = modelList(result, "userList",
                        new TypeToken<List<MessageDeptmentUserBean>>() {
                        });
                users.clear();
                if (list != null) {
                    for (MessageDeptmentUserBean user : list) {
                        user.setChoosed(indexOf(user.getImUserId()) >= 0);
                        users.add(user);
                    }
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private int indexOf(String imUserId) {
        for (int i = 0; i < selected.size(); i++) {
            if (imUserId != null && imUserId.equals(selected.get(i).getImUserId())) {
                return i;
            }
        }
        return -1;
    }

    /** Ticks or unticks a person; a person without a chat id can't be picked. */
    void toggle(MessageDeptmentUserBean user) {
        if (TextUtils.isEmpty(user.getImUserId())) {
            showToast(R.string.message_imuserid_null_msg);
            return;
        }
        int index = indexOf(user.getImUserId());
        if (index >= 0) {
            selected.remove(index);
            user.setChoosed(false);
        } else {
            MessageMyFriendsBean friend = new MessageMyFriendsBean();
            friend.setImUserId(user.getImUserId());
            friend.setAuthId(user.getAuthId());
            friend.setRealName(user.getRealName());
            friend.setUserId(user.getUserId());
            friend.setPhone(user.getPhone());
            friend.setDeptName(user.getDeptName());
            friend.setChoosed(true);
            selected.add(friend);
            user.setChoosed(true);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    /** The confirm button says how many people are picked. */
    private void showCount() {
        okButton.setText(getString(getIntent().getBooleanExtra("invitation", false) ? R.string.message_invitation_sure : R.string.message_establish_sure, "" + selected.size()));
    }
}
