/*
 * Shows the user's chat groups as rows, filters them by name and starts a group chat on tap.
 * getView binds each row's name and makes the row open a chat through ChatManager when the group
 * has an id. getFilter creates one GroupChatFilter on first use, and that filter copies the
 * current groups into allGroups. Each filtering pass matches names against that copy, then
 * publishResults clears and refills the groups list in place, so the caller's list holds the
 * filtered rows too. Groups added after the first getFilter call are not in the copy and disappear
 * at the next filtering pass.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyGroupBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends BaseAdapter {

    private Context context;

    /**
     * The displayed list, held by reference; publishResults clears and refills it, so it must be
     * mutable.
     */
    private List<MessageMyGroupBean> groups;

    private GroupChatFilter filter;

    /**
     * The unfiltered snapshot is set by the filter's constructor, not the adapter's, so it stays
     * null until getFilter is first called.
     */
    private List<MessageMyGroupBean> allGroups;

    public GroupChatAdapter(Context context, List<MessageMyGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupChatViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupChatViewHolder();
            // Inflated against the parent without attaching, so the row root keeps its XML layout
            // params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.car_easy_my_group_adapter, parent, false);
            holder.startChatLayout = (LinearLayout) convertView.findViewById(R.id.ll_start_group_chat);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupChatViewHolder) convertView.getTag();
        }
        final MessageMyGroupBean item = groups.get(position);
        //群组名称
        String groupName = item.getGroupName();
        holder.groupNameView.setText(StringDisplayUtil.nullToDash(groupName));
        //开始聊天
        holder.startChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group with an empty id does nothing on tap. Otherwise startChat receives the
                // context, the group id, the constant 2 and the group name.
                if (!JsonUtils.isEmpty(item.getGroupId())) {
                    ChatManager.getInstance().startChat(context, item.getGroupId(), 2, item.getGroupName());
                }
            }
        });
        return convertView;
    }

    private class GroupChatViewHolder {
        LinearLayout startChatLayout;
        TextView groupNameView;
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new GroupChatFilter(groups);
        }
        return filter;
    }

    private class GroupChatFilter extends Filter {

        ArrayList<MessageMyGroupBean> mGroupChatList = new ArrayList<>();

        public GroupChatFilter(List<MessageMyGroupBean> mList) {
            allGroups = new ArrayList<>();
            allGroups.addAll(mList);
        }

        /**
         * Filter runs this on a worker thread and publishResults on the UI thread, so this method
         * only reads allGroups and leaves changes to groups for publishResults.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fr = new FilterResults();
            //空字符串，直接返回所有的数据源
            if (constraint == null || constraint.length() == 0) {
                // An empty or null constraint returns allGroups itself, so publishResults copies
                // every snapshot entry back into groups.
                fr.values = allGroups;
                fr.count = allGroups.size();
                return fr;
            }
            //非空，遍历集合，找出想要的数据
            String str = constraint.toString();
            // A fresh result list is made for each call, so a list being published is never
            // changed by a later pass; publishResults copies it into the shown list.
            mGroupChatList = new ArrayList<>();
            for (int i = 0; i < allGroups.size(); i++) {
                MessageMyGroupBean item = allGroups.get(i);
                String name = item.getGroupName();
                // Matching is a case-sensitive substring test. With "Sales Team" and "Ops", the
                // constraint "Sal" keeps only "Sales Team" and "sal" keeps nothing. Groups with
                // empty names never match.
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    mGroupChatList.add(item);
                }
            }
            fr.values = mGroupChatList;
            fr.count = mGroupChatList.size();
            return fr;
        }

        /**
         * The unchecked cast holds because both paths in performFiltering store a List of
         * MessageMyGroupBean in values.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //清空数据源
            groups.clear();
            //把查询匹配出来的数据，重新添加到数据源中，即重新填充要显示的数据源。
            groups.addAll((List<MessageMyGroupBean>) results.values);
            //有匹配结果时通知数据失效，否则通知数据变化
            if (results.count > 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }

    }
}
