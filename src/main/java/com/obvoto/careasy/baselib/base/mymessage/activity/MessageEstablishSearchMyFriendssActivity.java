/*
 * Lets the user search friends by name over the network and tick or untick results, building a
 * selection list that is handed back to the calling screen. The selection arrives in the starting
 * intent under "list". Each tap on a result adds a bean to it or removes one, and the count on the
 * OK button is then recomputed from it. Each successful search replaces the result list and
 * re-marks beans whose imUserId appears in the selection, so choices survive from one search to
 * the next. Tapping OK returns the selection with result code 9 and finishes.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.FriendsSearchAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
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
 * 功能说明:新建群组、邀请好友时的好友搜索页面
 */

public class MessageEstablishSearchMyFriendssActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{
    //确定按钮
    @BindView(R.id.btn_ok)
    BigButton btnOk;

    //搜索结果为空时显示的view
    private LinearLayout emptyView;
    //连接网络失败或者网络异常的情况
    private LinearLayout networkErrorView;

    //友好提示文字
    private TextView noDataView;

    //搜索列表
    private ExtendedListView listView;

    /**
     * Created on the first non-empty search response and built over the friends list. Before that
     * it is null, so every notifyDataSetChanged call checks for null first.
     */
    private FriendsSearchAdapter adapter;

    private ContainsEmojiEditText searchEditText;
    private ImageButton clearButton;

    private TextView cancelText;

    //联系人显示，是否显示电话
    private boolean showPhone;

    //缓存
    private SharedPreferences userInfoPrefs;

    /**
     * The current user's IM id, read from preferences. Results with this id cannot be selected.
     */
    private String imUserId;

    //搜索结果
    private List<MessageMyFriendsBean> friends;
    //搜索关键字
    private String friendName = "";

    /**
     * Sent with every search under the key "authId".
     */
    private String authId = "";
    //保存部分选中列表，可以来回选择
    private ArrayList<MessageMyFriendsBean> selectedList;
    //已经选中的数量
    private int selectedCount = 0;

    //是否是邀请好友
    private boolean isInvitation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife.bind must run before initIntentData, which sets btnOk's
        // text, and initViews must run before setListeners, which attaches listeners to the views
        // it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_applyer_establish);
        ButterKnife.bind(this);
        friends = new ArrayList<MessageMyFriendsBean>();
        // This is replaced in initIntentData by the intent's "list" extra, which is null when no
        // such extra exists, so later uses check selectedList for null.
        selectedList = new ArrayList<MessageMyFriendsBean>();

        readUserInfo();
        initIntentData();
        initViews();
        setListeners();
    }

    private void readUserInfo() {
        // Keys missing from the "user_info_car" preferences fall back to empty strings.
        userInfoPrefs = CommonUtils.getSharedPreferences(MessageEstablishSearchMyFriendssActivity.this, "user_info_car");
        authId = userInfoPrefs.getString("auth_id", "");
        imUserId = userInfoPrefs.getString("imUserId","");
    }

    /**
     * 处理从创建群组界面传递过来的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            isInvitation = intent.getBooleanExtra("invitation", false);
            // Defaults to true and is passed to the adapter when it is first created.
            showPhone = intent.getBooleanExtra("phone", true);

            selectedList = (ArrayList<MessageMyFriendsBean>) intent.getSerializableExtra("list");

            // Counts every entry passed in, whether or not it is marked chosen;
            // updateSelectedCount later counts only chosen ones. For example, a passed list of 3
            // beans gives 3 here.
            if (null != selectedList && selectedList.size() != 0) {
                selectedCount = selectedList.size();
            }

            if (isInvitation) {
                btnOk.setText(getString(R.string.message_invitation_sure, ""+selectedCount));
            } else {
                btnOk.setText(getString(R.string.message_establish_sure, ""+selectedCount));
            }
        }
        // Runs after isInvitation is read, so the title matches the mode.
        showHint();
    }

    private void setListeners() {
        // Tapping the empty or error view retries the search with the current text, without the
        // empty-text check that the keyboard search applies.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriends();
            }
        });
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriends();
            }
        });

        //搜索列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The checks run in order: the user's own id, then an empty id, then the limit. The
            // limit only blocks unchosen rows, so at selectedCount 999 tapping a chosen friend
            // still deselects it, but tapping an unchosen one shows the limit toast.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //禁止选择自己
                if (friends != null && friends.size() != 0 &&
                        !JsonUtils.isEmpty(friends.get(position).getImUserId()) && TextUtils.equals(friends.get(position).getImUserId(),imUserId)) {
                    showToast(R.string.message_imuserid_self_msg);
                }else if (friends != null && friends.size() != 0 && JsonUtils.isEmpty(friends.get(position).getImUserId())){
                    showToast(R.string.message_imuserid_null_msg);
                } else if (friends != null && friends.size() != 0 && !friends.get(position).isChoosed() && selectedCount >= 999) {
                    showToast(getString(R.string.message_establish_max_tip));
                } else {

                    if (friends != null && friends.size() != 0) {

                        // The loop only ever touches the row at position, flipping its chosen
                        // flag.
                        for (int i = 0; i < friends.size(); i++) {
                            if (i == position) {
                                //如果具体某一个被选中,就设置成这样
                                friends.get(i).setChoosed(!friends.get(position).isChoosed());
                                break;
                            }
                        }

                        if (null != selectedList) {
                            //保存到selectedList中
                            if (friends.get(position).isChoosed()) {
                                // The bean added is the same object held in friends at that row.
                                selectedList.add(friends.get(position));
                            } else {
                                if (selectedList.size() != 0) {
                                    // Removal matches by imUserId rather than by object, because
                                    // the selected bean may come from the intent or an earlier
                                    // search; only the first match is removed.
                                    for (int j = 0; j < selectedList.size(); j++) {
                                        String imId = friends.get(position).getImUserId();

                                        //通过id确认要移除的成员
                                        if (!JsonUtils.isEmpty(selectedList.get(j).getImUserId()) &&
                                                TextUtils.equals(selectedList.get(j).getImUserId(), imId)) {
                                            selectedList.remove(j);
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        // Recounts from selectedList and refreshes the button text after every
                        // toggle.
                        updateSelectedCount();
                        //更新界面
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        //清除文字,搜索重置
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and the results but leaves selectedList untouched, so earlier
                // selections persist.
                searchEditText.setText("");
                friends.clear();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //键盘搜索按钮
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; for other actions it returns false so they
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String num = StringDisplayUtil.nullToEmpty(searchEditText.getText().toString().trim());
                    //空串直接提示用户输入，非空的串进行搜索
                    if (TextUtils.isEmpty(num)) {
                        showToast(R.string.bus_search_null_hint);
                    } else {
                        searchFriends();
                    }
                    return true;
                }
                return false;
            }
        });

        //有文字时显示清除按钮
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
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
                // Leaves through back navigation without calling setResult, so the caller gets no
                // selection list from this path.
                MessageEstablishSearchMyFriendssActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Counts only beans whose chosen flag is true. For example, an intent list of 2 beans with
     * only one marked chosen gives 1 after the first toggle, not 2 plus that change.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        if (null != selectedList && selectedList.size() != 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).isChoosed()) {
                    selectedCount++;
                }
            }
        }
        if (isInvitation) {
            btnOk.setText(getString(R.string.message_invitation_sure, ""+selectedCount));
        } else {
            btnOk.setText(getString(R.string.message_establish_sure, ""+selectedCount));
        }
    }

    private void searchFriends() {
        // When offline only the error view is shown; the list and empty view keep their current
        // state.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            setEmptyViewVisible(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            // The trimmed text may be empty here when the search was started from the empty or
            // error view.
            friendName = searchEditText.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("friendName", friendName);
            map.put("authId", authId);

            // The reply arrives through the onResponse callback registered on the next lines.
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            task.setRequestType(0);
            Log.e("gac", "Request Message");
            task.setCallback(this);
            task.execute(ApiUrls.myFriendsUrl, map);
        }
    }

    /**
     * 根据数据是否为空来判断要不要显示空的View
     *
     * @param visible 是否显示空的View
     */
    private void setEmptyViewVisible(boolean visible) {
        // The empty view and the list are never both visible.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    //显示头部提示文字
    private void showHint() {
        //把具有actionbar的页面传入到ActionBarTitleHelper里面
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();

        // The title is chosen by isInvitation: invite friends or create group.
        titleHelper.bindTitleBar(this, isInvitation ? getString(R.string.message_invitation) : getString(R.string.message_establish_group));
    }

    private void initViews() {
        searchEditText = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        searchEditText.setHint(getString(R.string.message_search_friends_name));
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        cancelText = (TextView) findViewById(R.id.cancel_tv);

        noDataView = (TextView) findViewById(R.id.textViewshow);
        // Sets the message for an empty search result.
        noDataView.setText(R.string.nodatanow);
        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) findViewById(R.id.linearLayout3);
    }

    /**
     * Expects "result" equal to "success" and a "model" JSON string whose "userList" holds the
     * friends. Any exception, such as a missing key or a null result, ends in the system error
     * toast.
     */
    @Override
    public void onResponse(Map<String, Object> returnMap, Map<String, String> urlMap) {

        try {
            String result = (String) returnMap.get("result");
            if (result.equals("success")) {
                Map<String, Object> dataMap = JsonUtils.parseMap(returnMap.get("model").toString());
                List<MessageMyFriendsBean> tmpList = JsonUtils.fromJson(dataMap.get("userList").toString(),
                        new TypeToken<List<MessageMyFriendsBean>>() {
                        });
                if (tmpList != null && tmpList.size() != 0) {
                    //赋值
                    friends.clear();
                    // The contents are replaced rather than the list object, because the adapter
                    // was built with this same list.
                    friends.addAll(tmpList);

                    //这里要比对，如果是选中过的就还选中
                    markSelectedFriends();

                    // markSelectedFriends has just rewritten the chosen flags, so the adapter is
                    // refreshed or created only after that.
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter = new FriendsSearchAdapter(friends,MessageEstablishSearchMyFriendssActivity.this,showPhone);
                        listView.setAdapter(adapter);
                    }

                } else {
                    // The list is cleared and the adapter is notified; the empty view takes the
                    // list's place.
                    friends.clear();
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }

                // The empty view is shown only for an empty result; after a non-empty result it
                // stays hidden because searchFriends hid it before the request.
                if (friends == null || friends.size() == 0) {
                    setEmptyViewVisible(true);
                }

            } else {
                // On a failure result only the server message is shown; the list and views stay
                // unchanged.
                CommonUtils.showToast(this, returnMap.get("message").toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Clears every result's chosen flag, then for each selected id marks the first result with an
     * equal non-empty imUserId. For example, with selected ids A and B and results B and C, B
     * becomes chosen and C does not. When the selection is empty, nothing runs and the flags stay
     * as parsed from the response.
     */
    private void markSelectedFriends() {
        //遍历已选列表，在搜索结果中通过id查找对应的好友，找到就设置选中状态
        if (null != selectedList && selectedList.size() != 0) {
            //先让列表默认不选中
            if (friends != null && friends.size() != 0) {
                for (int i = 0; i < friends.size(); i++) {
                    friends.get(i).setChoosed(false);
                }
            }
            for (int i = 0; i < selectedList.size(); i++) {
                String id = selectedList.get(i).getImUserId();

                if (friends != null && friends.size() != 0) {
                    for (int j = 0; j < friends.size(); j++) {

                        MessageMyFriendsBean map = friends.get(j);
                        if (!JsonUtils.isEmpty(map.getImUserId())) {
                            String tmp = map.getImUserId();
                            // A selected bean with a null id never matches, because equals returns
                            // false for null.
                            if (tmp.equals(id)) {
                                map.setChoosed(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        // Returns selectedList under "list" with result code 9, which the caller has to check for;
        // the count on the button is not returned.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list",selectedList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        MessageEstablishSearchMyFriendssActivity.this.setResult(9,intent);
        MessageEstablishSearchMyFriendssActivity.this.finish();
    }
}
