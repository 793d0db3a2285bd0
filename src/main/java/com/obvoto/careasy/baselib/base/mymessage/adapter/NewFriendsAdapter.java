/*
 * Lists incoming friend requests, lets the user accept each one, and filters them by name. For any
 * status other than ADDED, the row's button first adds the contact through ChatManager. On success
 * it calls acceptFriend on the UI thread, which reports the acceptance to the server. When the
 * server replies with success, the item is marked ADDED, the list is redrawn and a
 * MessageAcceptFriendsEvent is posted on EventBus. getFilter builds one NewFriendsFilter that
 * snapshots the current requests into allFriends and refills the friends list in place on each
 * pass.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageAcceptFriendsEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageNewFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.hyphenate.EMCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendsAdapter extends BaseAdapter {

    private Context context;

    /**
     * The displayed list, held by reference; the filter clears and refills it, so it must be
     * mutable.
     */
    private List<MessageNewFriendsBean> friends;
    /**
     * Sent as the authId parameter with every accept request.
     */
    private String authId;

    private NewFriendsFilter filter;

    /**
     * Built by the filter's constructor and null until getFilter first runs. It shares bean
     * objects with friends, so a status set to ADDED still shows when the filter restores the full
     * list.
     */
    private List<MessageNewFriendsBean> allFriends;

    public NewFriendsAdapter(Context context, List<MessageNewFriendsBean> friends, String authId) {
        this.context = context;
        this.friends = friends;
        this.authId = authId;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewFriendsViewHolder holder = null;
        if (convertView == null) {
            holder = new NewFriendsViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.car_easy_new_friends_adapter, parent, false);
            holder.nameFirstView = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_des);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (NewFriendsViewHolder) convertView.getTag();
        }
        final MessageNewFriendsBean friend = friends.get(position);
        holder.nameView.setText(StringDisplayUtil.nullToDash(friend.getFriendName()));
        holder.descView.setText(StringDisplayUtil.nullToDash(friend.getMessage()));
        // Shows the first character of the name, so "Dan" gives "D". An empty name clears the
        // field so a recycled row keeps no old initial.
        if (!JsonUtils.isEmpty(friend.getFriendName())) {
            holder.nameFirstView.setText(friend.getFriendName().substring(0, 1));
        } else {
            holder.nameFirstView.setText("");
        }
        String status = friend.getStatus();
        // A null or empty status counts as not yet added, the same as any value other than ADDED,
        // and shows the accept button.
        if (JsonUtils.isEmpty(status) || !TextUtils.equals("ADDED", status)) {
            holder.statusView.setText(this.context.getString(R.string.message_accept));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.white));
            holder.statusView.setBackgroundResource(R.drawable.bg_select_friend);
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The IM contact is added first, and the server is called only after that
                    // succeeds.
                    ChatManager.getInstance().addContact(friend.getFriendImUserId(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    acceptFriend(friend.getFriendImUserId(), friend);
                                }
                            });
                        }

                        // On an IM error nothing happens: no toast, no server call, and the row
                        // keeps its accept button.
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                }
            });
        } else {
            holder.statusView.setText(this.context.getString(R.string.message_added));
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.c9));
            holder.statusView.setBackgroundResource(R.color.transparent);
            // The listener is cleared because a recycled row may still carry another request's
            // accept listener.
            holder.statusView.setOnClickListener(null);
        }
        return convertView;
    }

    private class NewFriendsViewHolder {
        TextView nameFirstView;
        TextView nameView;
        TextView descView;
        TextView statusView;
    }

    //同意添加好友
    private void acceptFriend(String friendImUserId, final MessageNewFriendsBean friend) {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("friendImUserId", friendImUserId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // A non-empty message is shown whatever the result, and only the exact string
                // "success" marks the item ADDED.
                String data = result.get("result").toString();
                String message = result.get("message").toString();
                if (!JsonUtils.isEmpty(message)) {
                    CommonUtils.showToast(context, message);
                }
                if ("success".equals(data)) {
                    friend.setStatus("ADDED");
                    // Redrawing rebinds the row, which then takes the added style with no
                    // listener.
                    notifyDataSetChanged();
                    //更新好友列表
                    EventBus.getDefault().post(new MessageAcceptFriendsEvent());
                }
            }
        });
        task.execute(ApiUrls.agreeAddFriendUrl, params);
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new NewFriendsFilter(friends);
        }
        return filter;
    }

    private class NewFriendsFilter extends Filter {

        public NewFriendsFilter(List<MessageNewFriendsBean> mList) {
            allFriends = new ArrayList<>();
            allFriends.addAll(mList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fr = new FilterResults();
            //空字符串，直接返回所有的数据源
            if (constraint == null || constraint.length() == 0) {
                fr.values = allFriends;
                fr.count = allFriends.size();
                return fr;
            }
            //非空，遍历集合，找出想要的数据
            String str = constraint.toString();
            ArrayList<MessageNewFriendsBean> matches = new ArrayList<>();
            for (int i = 0; i < allFriends.size(); i++) {
                MessageNewFriendsBean item = allFriends.get(i);
                String name = item.getFriendName();
                // Case-sensitive substring match on the friend name: the constraint "an" keeps
                // "Dan" but not "Andy". Empty names never match.
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    matches.add(item);
                }
            }
            fr.values = matches;
            fr.count = matches.size();
            return fr;
        }

        /**
         * Unlike GroupChatAdapter, this always calls notifyDataSetChanged, even when nothing
         * matches. The cast holds because performFiltering always stores a List of
         * MessageNewFriendsBean.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //清空数据源
            friends.clear();
            //把查询匹配出来的数据，重新添加到数据源中，即重新填充要显示的数据源。
            friends.addAll((List<MessageNewFriendsBean>) results.values);
            //通知数据变化
            notifyDataSetChanged();
        }
    }

}
