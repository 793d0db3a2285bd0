package com.obvoto.careasy.baselib.base.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatHelper;
import com.obvoto.careasy.baselib.base.chatui.fragment.ConversationListFragment;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageGroupSettingActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * The chat list screen (opened from the message list's chat entry and by ChatHelper on a chat):
 * the title names the chat it was opened on, else the list; a group's chat that can still be
 * written in offers the group's settings.
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_conversation_list_activity);
        String name = getIntent().getStringExtra(ChatHelper.EXTRA_NAME);
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, TextUtils.isEmpty(name) ? getString(R.string.chat_conversation_title) : name);
        final String chatId = getIntent().getStringExtra(ChatHelper.EXTRA_CHAT_ID);
        if (getIntent().getIntExtra(ChatHelper.EXTRA_CHAT_TYPE, 0) == 2 && !getIntent().getBooleanExtra(ChatHelper.EXTRA_READ_ONLY, false)) {
            titleHelper.getRightTitleView().setText(R.string.message_group_setting);
            titleHelper.getRightTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageGroupSettingActivity.start(ConversationListActivity.this, chatId, getIntent().getStringExtra(ChatHelper.EXTRA_NAME));
                }
            });
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_container, new ConversationListFragment()).commit();
        }
    }
}
