/*
 * Searches the user's friends by name and opens a chat with a chosen one. onCreate reads the
 * stored auth id and the "phone" extra, finds the views, then attaches listeners. The keyboard
 * search action, or a tap on the empty or network-error panel, calls searchFriends, which posts
 * the trimmed keyword and auth id with this activity as callback. onRequestComplete refills the
 * shared friends list, creating the adapter on the first non-empty result and only notifying it
 * afterwards, then switches between list and empty panel. Tapping a row starts a chat using that
 * friend's IM user id.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.adapter.SearchContactsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索同事
 */
public class MessageSearchMyFriendssActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private ContainsEmojiEditText searchInput;
    private ImageButton clearButton;
    private TextView cancelText;
    private TextView emptyHintView;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout networkErrorView;
    private SearchContactsAdapter adapter;
    /**
     * Never reassigned: results are written into this same instance, which is also the list handed
     * to the adapter when it is created.
     */
    private List<MessageMyFriendsBean> friends = new ArrayList<>();

    private String keyword = "";
    /**
     * Read from the "user_info_car" preferences in onCreate; when absent it stays an empty string
     * and is still sent with every search.
     */
    private String authId = "";
    /**
     * Set from the "phone" extra, defaulting to true when the extra is missing, but left false if
     * there is no intent at all; passed to the adapter.
     */
    private boolean showPhone;

    private SharedPreferences userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_applyer);
        userPrefs = CommonUtils.getPreferences(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");
        readIntentExtras();
        initTitle();
        // initViews must run before bindListeners, since every listener is attached to a view that
        // initViews looks up.
        initViews();
        bindListeners();
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {

            showPhone = intent.getBooleanExtra("phone", true);
        }
    }

    private void bindListeners() {
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriends();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriends();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index into friends, so this only
                // guards the empty case.
                if (friends == null || friends.size() == 0) {
                    return;
                }
                // A friend without an IM user id gets a toast instead of a chat.
                if (JsonUtils.isEmpty(friends.get(position).getImUserId())) {
                    showToast(R.string.message_imuserid_null_msg);
                    return;
                }
                ChatManager.getInstance().startChat(MessageSearchMyFriendssActivity.this , friends.get(position).getImUserId() , 1,friends.get(position).getRealName()  );
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button; the list is
                // emptied but the panel visibility is left as it was.
                searchInput.setText("");
                friends.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // editor handle them normally. Input of only spaces trims to empty and shows the
                // hint toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(searchInput.getText().toString().trim()))){
                        showToast(R.string.bus_search_null_hint);
                    } else {
                        searchFriends();
                    }
                    return true;
                } else {
                    return false;
                }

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
                // The untrimmed text is checked, so typing just spaces still shows the clear
                // button.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void searchFriends() {
        // Offline, the error panel is shown and no request is sent.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            networkErrorView.setVisibility(View.VISIBLE);
            return;
        } else {
            // Online, the empty and error panels are hidden and the list shown before the request,
            // resetting any earlier empty state.
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
        }

        // Taps on the empty or error panel reach here without the emptiness check the keyboard
        // action makes, so the current text is sent whatever it is.
        keyword = searchInput.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("friendName", keyword);
        params.put("authId", authId);

        // The answer arrives in onRequestComplete through the callback set below.
        HttpRequestTask2 task = new HttpRequestTask2(MessageSearchMyFriendssActivity.this, null);
        task.setRequestType(0);
        Log.e("gac","Request Message");
        task.setCallback(this);
        task.execute(ApiUrls.myFriendsUrl, params);
    }

    /**
     * Keeps the list and the empty panel mutually exclusive: true shows the panel and hides the
     * list.
     */
    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void initTitle() {
        ActionBarTitleHelper ah = new ActionBarTitleHelper();
        ah.bindTitleBar(this, getString(R.string.person_travel_order_contacts));

    }

    private void initViews() {
        searchInput = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        searchInput.setHint(getString(R.string.message_search_friends_name));
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        emptyHintView = (TextView) findViewById(R.id.textViewshow);
        emptyHintView.setText(R.string.nodatanow);

        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) findViewById(R.id.linearLayout3);

    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> listMap) {

        try {
            // A missing "result" key leaves resultFlag null, so equals throws and the catch block
            // shows the system error toast.
            final String resultFlag=(String)resultMap.get("result");
            if (resultFlag.equals("success")) {
                // The "model" value is turned into a map, then its "userList" entry is turned back
                // into a string and parsed as a list of friend beans.
                final Map<String, Object> json=JsonUtils.jsonToMap(resultMap.get("model").toString());
                final List<MessageMyFriendsBean> list= JsonUtils.fromJson(json.get("userList").toString(), new TypeToken<List<MessageMyFriendsBean>>() {}) ;
                if (list == null || list.size() == 0) {
                    // When the result is empty the adapter is notified of the cleared list.
                    // setEmptyState(true) below hides the list, so the old rows are not seen.
                    this.friends.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Contents are replaced, not appended. The adapter is created only on the
                    // first non-empty result, with showPhone; later results just notify it.
                    this.friends.clear();
                    this.friends.addAll(list);
                    if (adapter != null) {

                        adapter.notifyDataSetChanged();
                    } else {

                        adapter = new SearchContactsAdapter(friends, MessageSearchMyFriendssActivity.this,showPhone);
                        listView.setAdapter(adapter);
                    }
                }

                // Runs after either branch; a non-empty list needs no call here because
                // searchFriends already showed the list before the request.
                if (this.friends == null || this.friends.size() == 0) {
                    setEmptyState(true);
                }

            } else {
                // On a non-success result the server's "message" is shown and the current list
                // stays unchanged.
                CommonUtils.showMessage(MessageSearchMyFriendssActivity.this, resultMap.get("message").toString());
            }
        } catch (Exception e) {
            // Any parsing failure lands here, leaving the list as it was and showing a generic
            // error toast.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }

    }
}
