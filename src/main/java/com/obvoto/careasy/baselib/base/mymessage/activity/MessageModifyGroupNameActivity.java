/*
 * Lets the user edit a group's name and save it. onCreate binds the views and sets up the title
 * bar, whose right-hand finish text triggers the save. It also watches the name field to show the
 * clear icon only while text is present, and reads the group id from the groupId Intent extra.
 * Saving trims the name, refuses an empty one with a toast, and sends groupId and groupName to the
 * server. On success it renames the group in the Hyphenate chat SDK on a background thread, sends
 * a command message, posts GroupNameChangeEvent and closes.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupNameChangeEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 群修改名称页面
 */
public class MessageModifyGroupNameActivity extends BaseActivity {


    @BindView(R.id.et_name)
    ContainsEmojiEditText etName;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Read from the Intent in readIntentExtras; stays null if the extra is absent and is then sent
     * as-is.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_modify_group_name);
        ButterKnife.bind(this);
        setupTitleBar();
        setupNameWatcher();
        // Reading the extra last still works, since groupId is only used once the finish text is
        // tapped.
        readIntentExtras();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
        }
    }

    /**
     * 设置名称的监听事件
     */
    private void setupNameWatcher() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows JsonUtils.isEmpty on the current text, so clearing the field
                // also hides the icon again.
                if (!JsonUtils.isEmpty(s.toString())) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupTitleBar() {
        final ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        // 绑定标题栏
        titleBar.bindTitleBar(
                MessageModifyGroupNameActivity.this,
                getString(R.string.message_edit_group_name));
        // 设置右侧标题
        TextView rightTitleView = titleBar.getRightTitleView();
        rightTitleView.setText(getResources().getString(R.string.finish));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name of only spaces counts as empty and gets the prompt
                // toast instead of a request.
                final String name = etName.getText().toString().trim();
                if(!JsonUtils.isEmpty(name)) {
                    //保存群名称
                    Map<String, String> params = new HashMap<>();
                    params.put("groupId", groupId);
                    params.put("groupName", name);
                    HttpRequestTask2 task = new HttpRequestTask2(MessageModifyGroupNameActivity.this, null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {

                        @Override
                        public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                            String result = (String) data.get("result");
                            String toast = (String) data.get("message");
                            // The server's message is toasted whether or not the update succeeded.
                            showToast(toast);
                            if ("success".equals(result)) {
                                // The SDK rename and the command message run on their own thread,
                                // while this callback posts the event and finishes without waiting
                                // for them.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //修改群名称
                                            EMClient.getInstance().groupManager().changeGroupName(groupId, name);
                                        } catch (HyphenateException e) {
                                            // If the SDK rename throws, no command message is
                                            // sent; the server update and the posted event are not
                                            // affected.
                                            e.printStackTrace();
                                            return;
                                        }
                                        // Sent as a group-chat command message addressed to the
                                        // group id, with action updateGroupName and the new name
                                        // in the groupName attribute.
                                        String action = "updateGroupName";
                                        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                                        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);//action可以自定义
                                        cmdMsg.setTo(groupId);//发送给某个群聊用户或者群聊id
                                        cmdMsg.addBody(cmdBody);
                                        cmdMsg.setAttribute("groupName",name);
                                        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                    }
                                }).start();
                                // Listeners receive the trimmed name.
                                GroupNameChangeEvent GroupNameChangeEvent = new GroupNameChangeEvent();
                                GroupNameChangeEvent.setGroupName(name);
                                EventBus.getDefault().post(GroupNameChangeEvent);
                                finish();
                            }
                        }
                    });
                    task.execute(ApiUrls.updateGroupInfoUrl, params);
                }else {
                    showToast(R.string.message_please_input_group_name);
                }
            }
        });

    }


    @OnClick(R.id.iv_delete)
    public void onClick() {
        // Clearing the text triggers the watcher, which hides this icon.
        etName.setText("");
    }
}
