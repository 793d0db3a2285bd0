/*
 * Shows the members of one chat group whose role is "user", sorted by pinyin name, and makes the
 * tapped one a group manager. start places the member list and group id in static fields before
 * launching, and onCreate builds its list from those fields, so start must be called first. A tap
 * sends the member's authId and the group id to the set-manager endpoint; on success a
 * GroupMemberChangeEvent is posted on EventBus and the screen closes. Typing in the search box
 * passes the text to the adapter's filter.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.ContactsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupMemberChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 增加助手
 */

public class MessageSetUserToGroupManagerActivity extends BaseActivity {

    @BindView(2131428268)
    StickyListHeadersListView list;

    /**
     * Static, so the value set by start is shared by every instance and stays after the activity
     * closes.
     */
    private static List<MessageGroupContactsBean> groupMembers;
    private ContactsAdapter memberAdapter;
    private static String groupId;
    private List<MessageGroupContactsBean>candidates =new ArrayList<>();

    private AutoCompleteTextView searchView;


    /**
     * Stores the arguments in the static fields instead of intent extras; the intent itself
     * carries nothing.
     */
    public static void start(Context context, List<MessageGroupContactsBean> members, String groupid) {
        groupMembers = members;
        groupId = groupid;
        Intent starter = new Intent(context, MessageSetUserToGroupManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_set_manager);
        ButterKnife.bind(this);
        initTitleBar();
        setupSearch();
        buildCandidates(); 
        setupListClick();
    }

    private void initTitleBar() { 
        ActionBarTitleHelper help = new ActionBarTitleHelper();
        help.bindTitleBar(this, getString(R.string.message_add_manager));
    }


    private void setupListClick() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Uses the tapped position as an index into candidates and promotes that member.
                if(candidates != null && candidates.size() != 0) {
                    addManager(candidates.get(position).getAuthId());
                }
            }
        });
    }

    private void addManager(String authId) {

        Map<String,String> params = new HashMap<>();
        params.put("groupId",groupId);
        params.put("authId",authId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {

                // The server's message is shown whatever the outcome. Only a "success" result
                // notifies listeners of the member change and closes the screen.
                String castResult = (String) result.get("result");
                String message = (String) result.get("message");
                showToast(message);

                if ("success".equals(castResult)) {
                    EventBus.getDefault().post(new GroupMemberChangeEvent());
                    finish();
                }
            }
        });
        task2.execute(ApiUrls.setGroupManagerUrl, params);
    }

    private void buildCandidates() {
        if(groupMembers!=null && groupMembers.size() != 0) {

            for(int i=0; i<groupMembers.size();i++) {

                // Keeps only members whose role is exactly "user"; entries with an empty role or
                // any other role are skipped.
                String role = groupMembers.get(i).getRole();
                if (!(JsonUtils.isEmpty(role))) {
                    if (TextUtils.equals("user", role)) {
                        candidates.add(groupMembers.get(i));
                    }
                }
            }
        }

        // Sorts candidates by pinyin name, ignoring case, before the adapter is built.
        Collections.sort(candidates, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                MessageGroupContactsBean v1 = (MessageGroupContactsBean) o1;
                MessageGroupContactsBean v2 = (MessageGroupContactsBean) o2;
                return compareByPinYin(v1, v2);
            }

            public int compareByPinYin(MessageGroupContactsBean v1, MessageGroupContactsBean v2) {

                // The raw difference is reduced to -1, 0 or 1. Example: "li" against "Wang" gives
                // a negative difference, so it returns -1 and "li" sorts first.
                int result = v1.getNamePinYin().compareToIgnoreCase(v2.getNamePinYin());
                if (result > 0) {
                    return 1;
                } else if (result < 0) {
                    return -1;
                }

                return 0;
            }
        });

        memberAdapter = new ContactsAdapter(this, candidates, false);
        list.setAdapter(memberAdapter);
    }

    private void setupSearch() {
        // When the soft keyboard hides, focus is taken off the search box; both events are also
        // logged with the keyboard height.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            // 键盘显示监听
            @Override
            public void onKeyboardShown(int keyboardHeight) {

                LogUtils.logJson("mzkml", "键盘显示 高度" + keyboardHeight);

            }

            // 键盘隐藏监听
            @Override
            public void onKeyboardHidden(int previousKeyboardHeight) {

                LogUtils.logJson("mzkml", "键盘隐藏 高度" + previousKeyboardHeight);
                searchView.clearFocus();

            }
        });
        searchView = (AutoCompleteTextView) findViewById(R.id.query);
        searchView.addTextChangedListener(new SearchTextWatcher());
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit runs the adapter's filter on the whole current text, if the adapter and
            // its filter exist.
            if (memberAdapter != null && memberAdapter.getFilter() != null) {
                memberAdapter.getFilter().filter(s.toString());
            }
        }

    }

}
