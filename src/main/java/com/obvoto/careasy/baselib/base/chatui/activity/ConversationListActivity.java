package com.obvoto.careasy.baselib.base.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.ChatHelper;
import com.obvoto.careasy.baselib.base.chatui.fragment.ConversationListFragment;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * The chat list screen (opened from the message list's chat entry and by ChatHelper on a chat):
 * the title names the chat it was opened on, else the list.
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_conversation_list_activity);
        String name = getIntent().getStringExtra(ChatHelper.EXTRA_NAME);
        new ActionBarTitleHelper().bindTitleBar(this, TextUtils.isEmpty(name) ? getString(R.string.chat_conversation_title) : name);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_container, new ConversationListFragment()).commit();
        }
    }
}
