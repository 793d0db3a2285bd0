/*
 * Lists group members and lets the user ask to add one as a friend. getView fills the name and
 * initial for each MessageGroupContactsBean and attaches a click listener to the add view. On
 * click, the member's IM user id is compared against the friends list set through setMyFriends,
 * and the result is either a toast or the start of MessageAddFriendsActivity. Until setMyFriends
 * is called, the empty default list treats nobody as a friend.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsAdapter extends BaseAdapter {


    /**
     * Starts empty, so a click before setMyFriends finds no friend instead of failing on a null
     * list.
     */
    private List<MessageMyFriendsBean> myFriends = new ArrayList<MessageMyFriendsBean>();
    private List<MessageGroupContactsBean> contacts;
    private Context context;

    public GroupContactsAdapter(Context context, List<MessageGroupContactsBean> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it. Null is accepted, because the click handler
     * checks for it.
     */
    public void setMyFriends(List<MessageMyFriendsBean> myFriends) {
        this.myFriends = myFriends;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupContactsViewHolder holder = null;
        if(convertView == null) {
            holder = new GroupContactsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_group_contacts_item, null);
            holder.firstLetterView = (TextView)convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.addFriendView = (TextView)convertView.findViewById(R.id.tv_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (GroupContactsViewHolder)convertView.getTag();
        }
        holder.nameView.setText(contacts.get(position).getRealName());

        if (!TextUtils.isEmpty(contacts.get(position).getRealName())){
            String firstLetter = contacts.get(position).getRealName().substring(0, 1);
            holder.firstLetterView.setText(firstLetter);
        } else {
            holder.firstLetterView.setText("");
        }


        // A new listener replaces the old one on every bind, so a recycled row acts on its current
        // position. The contact is looked up again when the click happens.
        holder.addFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFriend = false;
                // A member counts as a friend only when both IM user ids are non-empty by
                // JsonUtils and equal. The loop stops at the first match.
                if (null != myFriends && myFriends.size() != 0){
                    for (MessageMyFriendsBean friendsBean : myFriends){
                        if(!JsonUtils.isEmpty(friendsBean.getImUserId()) && !JsonUtils.isEmpty(contacts.get(position).getImUserId())){
                            if (TextUtils.equals(contacts.get(position).getImUserId(),friendsBean.getImUserId())){
                                isFriend = true;
                                break;
                            }
                        }

                    }
                }

                // The self check runs first, so the current user gets the self message even if
                // their own id is also in the friends list.
                if(ChatManager.getInstance().isCurrentUser(contacts.get(position).getImUserId())) {
                    CommonUtils.showToast(context,context.getString(R.string.message_add_self_msg));
                } else {
                    if (isFriend){
                        CommonUtils.showToast(context,context.getString(R.string.message_add_friends_msg));
                    } else {
                        Intent intent = new Intent(context, MessageAddFriendsActivity.class);
                        // The extra is left out when the id is empty, so the started screen then
                        // gets no imUserId at all.
                        if (!JsonUtils.isEmpty(contacts.get(position).getImUserId())) {
                            intent.putExtra("imUserId", contacts.get(position).getImUserId());
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    class GroupContactsViewHolder {
        public TextView nameView;
        public TextView firstLetterView;
        public TextView addFriendView;
    }

}
