/*
 * Lets the signed-in user pick colleagues, either to create a new group or, when the launching
 * intent sets "invitation", to add them to the group named by "groupId". Stored user info and the
 * intent extras are read first because the title, the confirm-button label and the company header
 * all depend on them. The colleague list is fetched from the server, sorted by pinyin and shown.
 * List taps, the search screen and the contacts screen all edit one shared selection, whose chosen
 * flags are copied back onto the visible list. The confirm button, or a result from the contacts
 * screen, sends the selection to the server. On success an event is posted on the EventBus and the
 * screen closes.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.MyFriendsAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupMemberChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields below are injected by the generated view binding when ButterKnife.bind runs in
 * onCreate.
 */
public class MessageEstablishMainActivity extends BaseActivity{
    @BindView(com.obvoto.careasy.baselib.R.id.query)
    AutoCompleteTextView query;
    @BindView(com.obvoto.careasy.baselib.R.id.tv_company_first_name)
    TextView tvCompanyFirstName;
    @BindView(com.obvoto.careasy.baselib.R.id.tv_company)
    AlwaysMarqueeTextView tvCompany;
    @BindView(com.obvoto.careasy.baselib.R.id.tv_company_num)
    TextView tvCompanyNum;
    @BindView(com.obvoto.careasy.baselib.R.id.list)
    StickyListHeadersListView list;
    @BindView(com.obvoto.careasy.baselib.R.id.ll_organ_name)
    LinearLayout llOrganName;
    @BindView(com.obvoto.careasy.baselib.R.id.tv_my_all_group)
    TextView tvMyAllGroup;
    @BindView(com.obvoto.careasy.baselib.R.id.empty_view)
    LinearLayout emptyView;
    @BindView(com.obvoto.careasy.baselib.R.id.btn_ok)
    BigButton btnOk;


    /**
     * Holds the "user_info_car" preferences, from which the organisation name, auth, user and IM
     * ids and real name are read once in loadPrefs.
     */
    private SharedPreferences userInfoPrefs;
    private String orgnaName = "";
    private MyFriendsAdapter adapter;
    private String authId = "";
    private String userId = "";
    private String realName = "";
    /**
     * The signed-in user's IM id, used to stop the user from selecting themselves in the list.
     */
    private String imUserId;
    // 指定操作的群组
    private String groupId;
    /**
     * Every colleague returned by the server, sorted by pinyin. The adapter is built on this same
     * list object, so it is cleared and refilled in place rather than replaced.
     */
    private List<MessageMyFriendsBean> friends = new ArrayList<>();
    /**
     * The current selection. Taps on the list add the same objects that are in friends. A result
     * from the search or contacts screen replaces the whole list with deserialized copies, so
     * membership is matched by IM id and not by object identity.
     */
    private ArrayList<MessageMyFriendsBean> selectedFriends = new ArrayList<>();

    // 选中的个数
    private int selectedCount = 0;
    // 是否是邀请好友 true 邀请好友 false 创建群
    private boolean invitation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initViews reads invitation and orgnaName, so preferences and intent
        // extras must be loaded first. The list listener is set last, once the views are bound.
        super.onCreate(savedInstanceState);
        setContentView(com.obvoto.careasy.baselib.R.layout.activity_contacts_establish_main);
        ButterKnife.bind(this);
        loadPrefs();
        readIntentExtras();
        initViews();
        loadFriends();
        setupListListener();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent the screen creates a group, and groupId stays null.
            invitation = intent.getBooleanExtra("invitation", false);
            groupId = intent.getStringExtra("groupId");
        }
        // Despite its name, this only sets the action-bar title, so it must run after invitation
        // has been read.
        showProgress();
    }

    private void loadPrefs() {
        userInfoPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        orgnaName = userInfoPrefs.getString("orgnaname", "");
        authId = userInfoPrefs.getString("auth_id", "");
        userId = userInfoPrefs.getString("userid", "");
        realName = userInfoPrefs.getString("applyUserRealName", "");
        imUserId = userInfoPrefs.getString("imUserId", "");
    }

    private void setupListListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards are checked in this order: tapping your own entry, an entry with no IM
                // id, and then the selection cap. Each shows a toast and leaves the selection
                // unchanged.
                if (friends != null && friends.size() != 0 && !JsonUtils.isEmpty(friends.get(position).getImUserId()) && TextUtils.equals(friends.get(position).getImUserId(), imUserId)) {
                    showToast(com.obvoto.careasy.baselib.R.string.message_imuserid_self_msg);
                    return;
                }
                if(friends != null && friends.size() != 0 && JsonUtils.isEmpty(friends.get(position).getImUserId())){
                    showToast(com.obvoto.careasy.baselib.R.string.message_imuserid_null_msg);
                    return;
                }
                // The cap only blocks adding. With 999 already chosen, a 1000th tap is refused,
                // but tapping a chosen row to deselect it still works because that row's isChoosed
                // is true.
                if (friends != null && friends.size() != 0 && !friends.get(position).isChoosed() && selectedCount >= 999) {
                    showToast(getString(com.obvoto.careasy.baselib.R.string.message_establish_max_tip));
                    return;
                }
                if (friends != null && friends.size() != 0) {
                    // The loop stops at the tapped index and flips only that row's chosen flag.
                    for (int i = 0; i < friends.size(); i++) {
                        if (i == position) {
                            friends.get(i).setChoosed(!friends.get(position).isChoosed());
                            break;
                        }
                    }
                    if (selectedFriends != null) {
                        // A newly chosen row is appended as the same object. A deselected row is
                        // removed by finding the first selected entry with a matching, non-empty
                        // IM id.
                        if (friends.get(position).isChoosed()) {
                            selectedFriends.add(friends.get(position));
                        } else if (selectedFriends.size() != 0){
                            for (int i = 0; i < selectedFriends.size(); i++) {
                                String imuserIdTmp = friends.get(position).getImUserId();
                                if(!JsonUtils.isEmpty(selectedFriends.get(i).getImUserId()) && TextUtils.equals(selectedFriends.get(i).getImUserId(), imuserIdTmp)) {
                                    selectedFriends.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    // The button label is refreshed before the adapter redraws, so the count and
                    // the checkmarks change together.
                    updateSelectedCount();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void updateSelectedCount() {
        // The count covers only selected entries whose own chosen flag is true. Objects returned
        // by another screen keep whatever flag they had when they came back.
        selectedCount = 0;
        if (selectedFriends != null && selectedFriends.size() != 0) {
            for (int i = 0; i < selectedFriends.size(); i++) {
                if (selectedFriends.get(i).isChoosed()) {
                    selectedCount++;
                }
            }
        }
        // The same count is shown with either the invite label or the create label, as in
        // initViews.
        if (invitation) {
            btnOk.setText(getString(com.obvoto.careasy.baselib.R.string.message_invitation_sure, selectedCount + ""));
        } else {
            btnOk.setText(getString(com.obvoto.careasy.baselib.R.string.message_establish_sure, selectedCount + ""));
        }
    }

    private void loadFriends() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(MessageEstablishMainActivity.this, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> requestResultMap) {
                try {
                    // Only a "success" result updates the screen. Any other result leaves the list
                    // and the empty view as they were, with no message.
                    if ("success".equals(resultMap.get("result").toString())) {
                        String jsonStr = resultMap.get("model").toString();
                        Map<String, Object> models = JsonUtils.parseMap(jsonStr);
                        // The "userList" entry inside "model" is itself a JSON string, parsed a
                        // second time into beans.
                        String userList = (String) models.get("userList");
                        ArrayList<MessageMyFriendsBean> temp = (ArrayList<MessageMyFriendsBean>)JsonUtils.fromJson(userList, new TypeToken<List<MessageMyFriendsBean>>(){}) ;
                        // An empty or missing list shows the empty view, and tapping that view
                        // calls loadFriends again.
                        if (temp == null || temp.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            // The list is refilled in place so the same object can be reused
                            // across reloads.
                            friends.clear();
                            friends.addAll(temp);
                            Collections.sort(friends, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareByPinYin((MessageMyFriendsBean)lhs, (MessageMyFriendsBean)rhs);
                                }

                                public int compareByPinYin(MessageMyFriendsBean lhs, MessageMyFriendsBean rhs) {
                                    // Names are ordered by pinyin, ignoring case, and the result
                                    // is reduced to -1, 0 or 1. A null pinyin value throws here,
                                    // which the catch below turns into the data-exception toast.
                                    int comparison = lhs.getNamePinYin().compareToIgnoreCase(rhs.getNamePinYin());
                                    return comparison > 0 ? 1 : (comparison < 0 ? -1 : 0);
                                }
                            });
                            // The chosen flags are reapplied from the current selection so that a
                            // reload keeps the checkmarks the user already set.
                            syncChoosedState();
                            // A new adapter is created on every successful load, and it wraps the
                            // shared friends list.
                            adapter = new MyFriendsAdapter(MessageEstablishMainActivity.this, friends);
                            list.setAdapter(adapter);
                        }

                    }
                } catch (Exception e) {
                    // Any parsing or casting failure in the response ends up here and shows a
                    // generic data-exception toast.
                    e.printStackTrace();
                    showToast(getString(com.obvoto.careasy.baselib.R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.myFriendsUrl, params);
    }

    private void showProgress() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(invitation ? com.obvoto.careasy.baselib.R.string.message_invitation : com.obvoto.careasy.baselib.R.string.message_establish_group));
    }

    private void initViews() {
        // The label starts at a count of zero and is later kept up to date by updateSelectedCount.
        if (invitation) {
            btnOk.setText(getString(com.obvoto.careasy.baselib.R.string.message_invitation_sure, selectedCount + ""));
        } else {
            btnOk.setText(getString(com.obvoto.careasy.baselib.R.string.message_establish_sure, selectedCount + ""));
        }

        query.setHint(getString(com.obvoto.careasy.baselib.R.string.message_search_friends_name));
        query.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    default:
                        break;
                    // Action 0 is MotionEvent.ACTION_DOWN, so touching the field opens the search
                    // screen instead of letting the user type here.
                    case 0:
                        Intent intent = new Intent(MessageEstablishMainActivity.this, MessageEstablishSearchMyFriendssActivity.class);
                        intent.putExtra("phone", true);
                        // The current selection is passed along, and the search screen is expected
                        // to return the edited list under "list".
                        intent.putExtra("list", selectedFriends);
                        intent.putExtra("invitation", invitation);
                        startActivityForResult(intent ,9);
                        break;
                }
                // Returning false lets the touch continue to the text field's normal handling.
                return false;
            }
        });
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + i);
                // Focus is cleared when the keyboard hides so the search field stops showing as
                // active.
                query.clearFocus();
            }
        });

        tvCompany.setText(orgnaName);
        // The badge shows the first character of the trimmed organisation name, for example "A"
        // for "Ab", or nothing when the name is empty.
        String nameTmppp = tvCompany.getText().toString().trim();
        if(!JsonUtils.isEmpty(nameTmppp)){
            tvCompanyFirstName.setText(nameTmppp.substring(0,1));
        }else{
            tvCompanyFirstName.setText("");
        }
        // The badge gets a rectangle filled with the same colour as its stroke and a 100dp radius,
        // which rounds it fully.
        GradientDrawable firstBg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(com.obvoto.careasy.baselib.R.color.color_5E9BEB),
                DensityUtils.dpToPx(this, 100.0F),
                0,
                getResources().getColor(com.obvoto.careasy.baselib.R.color.color_5E9BEB));
        tvCompanyFirstName.setBackgroundDrawable(firstBg);

        // Only the organisation name and its badge appear in the header; the count view is hidden.
        tvCompanyNum.setVisibility(View.GONE);
    }

    @OnClick({com.obvoto.careasy.baselib.R.id.ll_organ_name, com.obvoto.careasy.baselib.R.id.empty_view, com.obvoto.careasy.baselib.R.id.btn_ok})
    public void onClick(View view) {
        int id = view.getId();
        // The organisation row opens the contacts screen with request code 8. A result from that
        // screen submits straight away in onActivityResult.
        if (id == com.obvoto.careasy.baselib.R.id.ll_organ_name) {
            Intent intent = new Intent(this, MessageEstablishSelectConTactsActivity.class);
            intent.putExtra("orgnaname", orgnaName);
            intent.putExtra("phone", true);
            intent.putExtra("list", selectedFriends);
            intent.putExtra("invitation", invitation);
            startActivityForResult(intent, 8);
        } else if (id == com.obvoto.careasy.baselib.R.id.empty_view) {
            // Tapping the empty view retries the fetch.
            loadFriends();
        } else if (id == com.obvoto.careasy.baselib.R.id.btn_ok) {
            if (invitation) {
                submitInvite();
            } else {
                submitCreateGroup();
            }
        }
    }

    private void submitCreateGroup() {
        // membersInfo is sent only when something is selected, so a group can be requested with
        // just the creator's details.
        String spellUserIds = "";
        if (selectedFriends != null && selectedFriends.size() != 0) {
            spellUserIds = CarJsonBuilder.friendsJson(selectedFriends);
        }

        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("userId", userId);
        params.put("realName", realName);
        params.put("groupType", "COMMON");
        if (!JsonUtils.isEmpty(spellUserIds)) {
            params.put("membersInfo", spellUserIds);
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> requestResultMap) {
                String result = (String)resultMap.get("result");
                String msg = (String)resultMap.get("message");
                // The server's message is shown whether the request succeeds or fails.
                showToast(msg);
                if ("success".equals(result)) {
                    // GroupChangeEvent lets subscribers on the EventBus refresh their group lists
                    // before this screen closes.
                    EventBus.getDefault().post(new GroupChangeEvent());
                    finish();
                }
            }
        });
        task.execute(ApiUrls.createGroupUrl, params);
    }

    private void submitInvite() {
        // Unlike group creation, an invite with nobody selected is refused on the device and
        // nothing is sent.
        if(null == selectedFriends || selectedFriends.size() ==0 ){
            showToast(com.obvoto.careasy.baselib.R.string.message_please_choose_new_member);
            return;
        }
        String spellUserIds = "";
        if (selectedFriends != null && selectedFriends.size() != 0) {
            spellUserIds = CarJsonBuilder.friendsJson(selectedFriends);
        }
        Map<String, String> params = new HashMap<>();
        // groupId comes from the intent and is sent as it was given.
        params.put("groupId", groupId);
        if (!JsonUtils.isEmpty(spellUserIds)) {
            params.put("membersInfo", spellUserIds);
        }
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> requestResultMap) {
                String result = (String)resultMap.get("result");
                String msg = (String)resultMap.get("message");
                showToast(msg);
                if ("success".equals(result)) {
                    // GroupMemberChangeEvent is posted here instead of GroupChangeEvent, because
                    // only the membership changed.
                    EventBus.getDefault().post(new GroupMemberChangeEvent());
                    finish();
                }
            }
        });
        task.execute(ApiUrls.addBatchUserToGroupUrl, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 comes from the search screen. Its result replaces the selection, and the list and
        // count are refreshed without submitting anything.
        if (requestCode == 9) {
            if (data != null) {
                // If the returned intent has no "list" extra, the selection becomes null.
                // syncChoosedState then clears every flag, and updateSelectedCount shows zero.
                selectedFriends = (ArrayList<MessageMyFriendsBean>) data.getSerializableExtra("list");
                syncChoosedState();
                updateSelectedCount();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (requestCode == 8) {
            if (data != null) {
                selectedFriends = (ArrayList<MessageMyFriendsBean>) data.getSerializableExtra("list");
                syncChoosedState();
                updateSelectedCount();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Code 8 comes from the contacts screen. Returning from it acts as a confirmation
                // and submits immediately, using the same path as the confirm button.
                if(invitation){
                    submitInvite();
                }else{
                    submitCreateGroup();
                }
            }
        }
    }

    /**
     * 将群成员的选中状态同步到本地整体群的列表中
     */
    private void syncChoosedState() {
        // With no selection, every row is simply unchecked.
        if (selectedFriends == null || selectedFriends.size() == 0) {
            if (friends != null && friends.size() != 0) {
                for (int i = 0; i < friends.size(); i++) {
                    friends.get(i).setChoosed(false);
                }
            }
            return;
        }
        // Otherwise every flag is reset first, so rows that were dropped from the selection lose
        // their checkmark.
        if (friends != null && friends.size() != 0) {
            for (int i = 0; i < friends.size(); i++) {
                friends.get(i).setChoosed(false);
            }
        }
        // For each selected IM id, only the first row with that id is marked, and rows with no IM
        // id are skipped. An id that matches no row marks nothing.
        for (int i = 0; i < selectedFriends.size(); i++) {
            String userId = selectedFriends.get(i).getImUserId();
            if (friends != null && friends.size() != 0) {
                for (int j = 0; j < friends.size(); j++) {
                    if(JsonUtils.isEmpty(friends.get(j).getImUserId()))continue;
                    if (friends.get(j).getImUserId().equals(userId)) {
                        friends.get(j).setChoosed(true);
                        break;
                    }
                }
            }
        }
    }
}
