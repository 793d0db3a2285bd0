/*
 * Lists the stored messages of one chat that contain the typed text, refreshing on every edit.
 * onCreate builds the shared list layout, hides the OK button and attaches a text watcher that
 * reruns search after each change. The found list backs the adapter directly, so search only
 * clears and refills it and then notifies. Only each stored conversation's last message is
 * checked, so each matching conversation adds at most one line.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the chat with one person (opened from the chat settings with imUserId and name): the
 * kept messages of that chat that hold the typed text.
 */
public class MessageSearchActivity extends MessageListScreen {

    private String imUserId;
    private final List<String> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListLayout();
        imUserId = getIntent().getStringExtra("imUserId");
        String name = getIntent().getStringExtra("name");
        // A missing name extra falls back to the generic search title.
        new ActionBarTitleHelper().bindTitleBar(this, name == null ? getString(R.string.message_search_title) : name);
        okButton.setVisibility(View.GONE);
        // The adapter reads found itself, so any change to found shows up after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, found);
        listView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which clears the list.
                search(s.toString().trim());
            }
        });
        // Runs once with empty text so the screen opens with an empty list and the empty view
        // shown.
        search("");
    }

    void search(String text) {
        found.clear();
        // Any string contains the empty string, so without this check an empty query would list
        // every message of the chat.
        if (!text.isEmpty()) {
            for (ChatDatabase.Conversation conversation : ChatDatabase.get(this).conversations()) {
                // The match is a case-sensitive substring test, so "Meeting at 3" matches "at 3"
                // but not "meeting". If imUserId is null, no conversation matches.
                if (conversation.chatId.equals(imUserId) && conversation.lastMessage != null
                        && conversation.lastMessage.contains(text)) {
                    found.add(conversation.lastMessage);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows whenever nothing matched, including before anything is typed.
        emptyText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
