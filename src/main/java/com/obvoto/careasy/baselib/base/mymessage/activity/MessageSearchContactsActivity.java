/*
 * Looks up members of the user's organisation by real name on the server and lists them. Searches
 * run only on demand: both the OK button, relabelled as the search action, and the keyboard's
 * editor action read the trimmed input and call search. search sends organId and realName to the
 * organisation-members endpoint through the inherited request helper. The reply's userList
 * replaces the contents of users, the list the adapter reads, and the empty view follows the
 * result size.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.DeptUserAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the organisation's people by name (opened from the organisation browser; extra phone:
 * show call buttons); each person can be called, messaged or added as a friend.
 */
public class MessageSearchContactsActivity extends MessageListScreen {

    private final List<MessageDeptmentUserBean> users = new ArrayList<>();
    private DeptUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_search_name));
        okButton.setText(R.string.message_search_title);
        // The phone flag defaults to true when the caller passes no extra.
        adapter = new DeptUserAdapter(users, this, getIntent().getBooleanExtra("phone", true));
        listView.setAdapter(adapter);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchInput.getText().toString().trim());
                // Returning true consumes every editor action, so any action key starts a search
                // and the keyboard's default handling for it is skipped.
                return true;
            }
        });
    }

    void search(String name) {
        // A blank name sends no request; the prompt toast reuses the screen's title string.
        if (name.isEmpty()) {
            showToast(R.string.message_search_name);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId());
        params.put("realName", name);
        request(ApiUrls.orgMembersUrl, params, new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // Gson fills the beans from the "userList" entry using the TypeToken's element
                // type. If the entry is missing, the list is null and the result shows as empty.
                List<MessageDeptmentUserBean> list = modelList(result, "userList",
                        new TypeToken<List<MessageDeptmentUserBean>>() {
                        });
                // Cleared before adding, so each search replaces the earlier results instead of
                // appending to them.
                users.clear();
                if (list != null) {
                    users.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // If the search finds nobody, the empty view is shown.
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
