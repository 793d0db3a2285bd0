/*
 * Shows the chat database's conversations in a ListView. onCreateView builds an ArrayAdapter over
 * the fragment's own conversations list. refresh() refills that same list from ChatDatabase and
 * notifies the adapter, so the adapter and the click handler read identical rows. refresh() runs
 * on every onResume, so returning from a chat reorders the list by the times touchConversation
 * stamped. A tap reopens the chat through ChatHelper.openChat, which stamps that conversation
 * again and so moves it to the top.
 */
package com.obvoto.careasy.baselib.base.chatui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.chatui.ChatHelper;
import com.obvoto.careasy.baselib.base.chatui.db.ChatDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's chats (with persons and groups), the latest first, from the chat database; a tap opens
 * the chat.
 */
public class ConversationListFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyView;
    /**
     * Backing list shared by the adapter and the click listener. It is only cleared and refilled,
     * never replaced, because the adapter holds this exact instance and would stop seeing changes
     * to a new one.
     */
    private final List<ChatDatabase.Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<ChatDatabase.Conversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_conversation_list_fragment, container, false);
        listView = view.findViewById(R.id.conversation_list);
        emptyView = view.findViewById(R.id.conversation_empty_tv);
        // The name text view id is passed so the base ArrayAdapter can bind the item's toString
        // into it. getView then overwrites that text with the conversation's real name.
        adapter = new ArrayAdapter<ChatDatabase.Conversation>(inflater.getContext(), R.layout.car_easy_conversation_item,
                R.id.conversation_name_tv, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ChatDatabase.Conversation conversation = getItem(position);
                ((TextView) row.findViewById(R.id.conversation_name_tv)).setText(conversation.name);
                ((TextView) row.findViewById(R.id.conversation_message_tv)).setText(conversation.lastMessage);
                ((TextView) row.findViewById(R.id.conversation_time_tv)).setText(
                        new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(conversation.time)));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads from the same list the adapter shows, so the position of the tapped row
                // picks the matching conversation.
                ChatDatabase.Conversation conversation = conversations.get(position);
                ChatHelper.getInstance().openChat(getActivity(), conversation.chatId, conversation.chatType, conversation.name);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // refresh() can be called before onCreateView has built the adapter or after the fragment
        // has lost its activity. In either case there is nothing to fill, so it returns without
        // touching the list.
        if (getActivity() == null || adapter == null) {
            return;
        }
        conversations.clear();
        // The database query returns the rows latest first, and the list keeps that order as is.
        conversations.addAll(ChatDatabase.get(getActivity()).conversations());
        adapter.notifyDataSetChanged();
        // The empty label shows only when the database returned no conversations. Otherwise it is
        // removed from the layout.
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
