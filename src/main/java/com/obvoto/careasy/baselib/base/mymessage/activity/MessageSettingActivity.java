/*
 * Settings screen for one chat contact. start() packs the contact's name, IM user id and
 * department into the intent, and onCreate binds the views, sets the title and reads those extras
 * back into the header. Taps on the message row, the search-history row and the clear row all go
 * through onClick, and each action that needs the IM user id checks it first. The clear row opens
 * a confirm dialog kept in a field so onDestroy can dismiss it. The switch reports on and off
 * through toasts.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.SwitchButton;

public class MessageSettingActivity extends BaseActivity implements SwitchButton.OnSwitchListener {

    @BindView(R.id.tv_name_first)
    TextView tvNameFirst;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_dept_name)
    TextView tvDeptName;

    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.rl_search_chat)
    RelativeLayout rlSearchChat;
    @BindView(R.id.sw_transfer)
    SwitchButton swTransfer;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;

    private String userName;
    private String imUserId;
    private String deptName;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_setting);
        // Binding must come before loadExtras and the switch listener, because both write to or
        // call the bound views.
        ButterKnife.bind(this);
        setupTitle();
        loadExtras();
        swTransfer.setOnSwitchListener(this);
    }

    private void loadExtras() {

        Intent intent = getIntent();
        // With no intent or no extras, the header keeps its layout text and the three contact
        // fields stay null.
        if (intent != null) {
            Bundle bundles = intent.getExtras();
            if (bundles != null) {
                userName = bundles.getString("realName");
                imUserId = bundles.getString("imUserId");
                deptName = bundles.getString("dept");

                tvName.setText(userName);
                if (! JsonUtils.isEmpty(userName)) {
                    // The avatar badge shows the name's first character, e.g. "Ray" gives "R"; an
                    // empty name clears the badge instead.
                    tvNameFirst.setText(userName.substring(0, 1));
                } else {
                    tvNameFirst.setText("");
                }
                tvDeptName.setText(deptName);
            }
        }

    }

    /**
     * Opens this screen for one contact. The bundle keys realName, imUserId and dept must match
     * the ones loadExtras reads.
     */
    public static void start(Context context, String realName, String imUserId, String deptName) {
        Intent intent = new Intent(context, MessageSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("imUserId", imUserId);
        bundle.putString("dept", deptName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setupTitle() {
        ActionBarTitleHelper ab = new ActionBarTitleHelper();
        ab.bindTitleBar(this, getString(R.string.message_setting));
    }

    @OnClick({R.id.ll_message, R.id.rl_search_chat, R.id.rl_clear})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_message) {
            if (! JsonUtils.isEmpty(imUserId)) {
                // Opens the chat with this contact; clearMessages below passes the same id and the
                // same 1.
                ChatManager.getInstance().startChat(this, imUserId, 1, userName);
            } else {
                showToast(R.string.message_imuserid_null_msg);
            }
        } else if (viewId == R.id.rl_search_chat) {
            // Unlike the message row, an empty id here is ignored without a toast.
            if (! JsonUtils.isEmpty(imUserId)) {
                Intent searchIntent = new Intent(this, MessageSearchActivity.class);
                searchIntent.putExtra("imUserId", imUserId);
                searchIntent.putExtra("name", userName);
                startActivity(searchIntent);
            }
        } else if (viewId == R.id.rl_clear) {
            showClearDialog();
        }
    }

    private void showClearDialog() {
        View clearView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        // Kept in the field rather than a local so that the cancel and confirm buttons and
        // onDestroy all dismiss the same dialog.
        dialog = CommonUtils.showCenterDialog(this, clearView, 1.0f, 0.5f);
        TextView tv_content = (TextView) clearView.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) clearView.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) clearView.findViewById(R.id.bt_sure);

        tv_content.setText(R.string.message_clear_msg);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. Stored messages are cleared only when an IM id is
                // known, and the emptied toast is shown in both cases.
                dialog.dismiss();
                if (! JsonUtils.isEmpty(imUserId)) {
                    ChatManager.getInstance().clearMessages(imUserId, 1);
                }
                showToast(getString(R.string.messages_are_empty));
            }
        });
    }

    @Override
    public void onSwitchOn() {
        showToast("打开消息免打扰");
    }

    @Override
    public void onSwitchOff() {
        showToast("关闭消息免打扰");
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open dialog before the activity is destroyed keeps its window from
        // leaking.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
