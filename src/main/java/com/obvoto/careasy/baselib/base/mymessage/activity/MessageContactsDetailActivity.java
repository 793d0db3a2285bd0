/*
 * Shows one contact's details, taken from intent extras, and lets the user call, chat with, or add
 * the contact as a friend. onCreate binds the views, then readExtras fills the toolbar and text
 * fields, then reads the logged-in user's auth_id from the user_info_car preferences and runs
 * loadFriends to fetch that user's friend list in the background. The fetched list is stored in
 * friends and is checked only when the add-friend view is tapped, to choose between a toast and
 * opening MessageAddFriendsActivity. start writes the same bundle keys that readExtras reads, and
 * onDestroy dismisses the most recent call dialog.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageContactsDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.tv_organ_name)
    TextView tvOrganName;
    @BindView(R.id.tv_duty_name)
    TextView tvDutyName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_dept_name)
    TextView tvDeptName;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;

    private String realName;
    private String organName;
    private String dutyName;
    private String phone;
    private String deptName;
    private String imUserId;
    private SharedPreferences userPrefs;
    /**
     * Empty until onCreate reads auth_id; loadFriends sends whatever value is here, so it must run
     * after that read.
     */
    private String authId = "";//登录人的id
    private Dialog callDialog;
    /**
     * Starts empty and is replaced only by a non-empty server reply; before the reply arrives, or
     * if the request fails, the add-friend check finds no match and treats the contact as not yet
     * a friend.
     */
    private List<MessageMyFriendsBean> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        statusBarColor = R.color.color_3B80CE;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_easy_message_contacts_detail);
        // Must come before readExtras, which writes into the bound text views; if it ran later
        // those fields would still be null there.
        ButterKnife.bind(this);

        readExtras();

        userPrefs = CommonUtils.getPreferences(this, "user_info_car");
        // A missing key yields an empty string, and that empty string is what loadFriends then
        // sends as authId.
        authId = userPrefs.getString("auth_id", "");

        loadFriends();

    }

    private void loadFriends() {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("authId", authId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A missing result or model key throws a NullPointerException here, which the
                    // catch turns into the data-exception toast; a result other than success is
                    // ignored without any message.
                    if ("success".equals(stringObjectMap.get("result").toString())) {
                        Map<String, Object> objectMap = JsonUtils.jsonToMap(stringObjectMap.get("model").toString());
                        // userList is itself a JSON string inside model, so it is parsed a second
                        // time into beans; the cast relies on fromJson handing back an ArrayList.
                        ArrayList<MessageMyFriendsBean> friendsBeans = (ArrayList<MessageMyFriendsBean>) JsonUtils.fromJson((String) objectMap.get("userList"), new TypeToken<List<MessageMyFriendsBean>>() {
                        });
                        // A null or empty list keeps the previous contents rather than clearing
                        // them.
                        if (null != friendsBeans && friendsBeans.size() != 0) {
                            friends.clear();
                            friends.addAll(friendsBeans);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.myFriendsUrl, parmas);
    }

    private void readExtras() {
        Intent intent = getIntent();
        // With no intent or no extras every field stays null, initToolbar never runs (no title,
        // back or menu handling) and the text views keep their layout values.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                realName = bundle.getString("realName");
                organName = bundle.getString("organName");
                // Keys must match those written by start, where duty and dept feed dutyName and
                // deptName.
                dutyName = bundle.getString("duty");
                phone = bundle.getString("phone");
                deptName = bundle.getString("dept");
                imUserId = bundle.getString("imUserId");

                initToolbar();
                // Each field goes through StringDisplayUtil.nullToDash before display, while the
                // raw values stay in the fields for later use.
                tvOrganName.setText(StringDisplayUtil.nullToDash(organName));
                tvDutyName.setText(StringDisplayUtil.nullToDash(dutyName));
                tvPhone.setText(StringDisplayUtil.nullToDash(phone));
                tvDeptName.setText(StringDisplayUtil.nullToDash(deptName));
            }
        }
    }

    /**
     * Builds the intent with exactly the keys readExtras expects, so launching through here keeps
     * both sides in step; any argument may be null.
     */
    public static void start(Context context, String realName, String organName, String duty, String phone, String dept, String imUserId) {
        Intent intent = new Intent(context, MessageContactsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("organName", organName);
        bundle.putString("duty", duty);
        bundle.putString("phone", phone);
        bundle.putString("dept", dept);
        bundle.putString("imUserId", imUserId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(realName);
        // Once installed as the action bar, the toolbar receives the menu inflated in
        // onCreateOptionsMenu.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.item_menu) {
                    MessageSettingActivity.start(MessageContactsDetailActivity.this, realName, imUserId, deptName);
                }
                // Every item click is reported as handled, including ids other than item_menu.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_message_contacts, menu);
        return true;
    }

    @OnClick({R.id.iv_phone, R.id.tv_send_message, R.id.tv_add_friend})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_phone) {
            //拨打电话
            showCallDialog();
        } else if (id == R.id.tv_send_message) {
            //发送消息
            if (!JsonUtils.isEmpty(imUserId)) {
                ChatManager.getInstance().startChat(this, imUserId, 1, realName);
            } else {
                showToast(R.string.message_imuserid_null_msg);
            }
        } else if (id == R.id.tv_add_friend) {
            //添加为好友
            boolean isFriend = false;
            // friends is set at declaration, so the size check is what matters; a match needs both
            // ids non-empty, so a contact without an IM id never counts as a friend.
            if (null != friends && friends.size() != 0) {
                for (MessageMyFriendsBean bean : friends) {
                    if (!JsonUtils.isEmpty(bean.getImUserId()) && !JsonUtils.isEmpty(imUserId)) {
                        if (TextUtils.equals(imUserId, bean.getImUserId())) {
                            // Stops at the first match, so duplicate entries in the list change
                            // nothing.
                            isFriend = true;
                            break;
                        }
                    }
                }
            }
            //自己不能添加自己为好友
            if (ChatManager.getInstance().isCurrentUser(imUserId)) {
                // The self check comes first, so the self toast wins even if the user's own id
                // appears in the friends list.
                showToast(getString(R.string.message_add_self_msg));
            } else if (isFriend) {
                //已是好友
                showToast(getString(R.string.message_add_friends_msg));
            } else {
                // Also reached for a contact without an IM id; the extra is then left out rather
                // than set empty.
                Intent intent = new Intent(this, MessageAddFriendsActivity.class);
                if (!JsonUtils.isEmpty(imUserId)) {
                    intent.putExtra("imUserId", imUserId);
                }
                startActivity(intent);
            }
        }
    }

    private void showCallDialog() {
        View dialogView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        // A new dialog is built on each phone tap and stored here, replacing the previous
        // reference that onDestroy would otherwise dismiss.
        callDialog = CommonUtils.createDialog(this, dialogView, 1.0F, 0.5F);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        Button btnCancle = (Button) dialogView.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) dialogView.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.message_call_phone);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
                // Dials the raw phone extra as received, not the text shown in tvPhone.
                CommonUtils.callPhone(phone, MessageContactsDetailActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity's
        // window; the null check covers screens where no call was ever offered.
        if (null != callDialog) {
            callDialog.dismiss();
            callDialog = null;
        }
        super.onDestroy();
    }
}
