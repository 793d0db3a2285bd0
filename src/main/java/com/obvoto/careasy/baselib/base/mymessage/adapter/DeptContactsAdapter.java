/*
 * Shows department users as list rows and lets the user send each one a friend request. getView
 * fills each row from deptUsers and reuses inflated rows through a view holder. It also sets an
 * add button whose click checks the friend list supplied through setMyFriends. The click shows a
 * toast when the row is the current chat account or an existing friend. Otherwise it opens
 * MessageAddFriendsActivity. Rows never show friend status, so setMyFriends takes effect on the
 * next click without a data-set notification.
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

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.ChatManager;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DeptContactsAdapter extends BaseAdapter {

    private Context context;

    private List<MessageDeptmentUserBean> deptUsers;

    /**
     * Starts empty, so a click before setMyFriends finds no friends. setMyFriends may also set it
     * to null, which the click handler checks before looping.
     */
    private List<MessageMyFriendsBean> searchResults = new ArrayList<>();

    private boolean hideAddButton;

    public DeptContactsAdapter(List<MessageDeptmentUserBean> deptUsers, Context context, boolean hideAddButton) {
        this.deptUsers = deptUsers;
        this.context = context;
        this.hideAddButton = hideAddButton;
    }

    /**
     * Keeps the caller's list by reference, without copying it, and the click reads it only when
     * the button is tapped.
     */
    public void setMyFriends(List<MessageMyFriendsBean> results){
        this.searchResults = results;
    }
    @Override
    public int getCount() {
        return deptUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return deptUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeptContactsViewHolder holder = null;
        if (convertView == null) {
            holder = new DeptContactsViewHolder();
            // Inflated with a null parent, so the XML layout params of the row root are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_message_search_contacts_item, null);
            holder.nameFirstView = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deptNameView = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.addFriendView = (TextView) convertView.findViewById(R.id.tv_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (DeptContactsViewHolder) convertView.getTag();
        }

        //联系人名称
        holder.nameView.setText(deptUsers.get(position).getRealName());
        //部门名称
        if (!JsonUtils.isEmpty(deptUsers.get(position).getDeptName())) {
            holder.deptNameView.setText(StringDisplayUtil.nullToEmpty(deptUsers.get(position).getDeptName()));
            holder.deptNameView.setVisibility(View.VISIBLE);
        } else {
            // Text and visibility are both reset because a recycled row may still show the
            // previous user's department.
            holder.deptNameView.setText("");
            holder.deptNameView.setVisibility(View.GONE);
        }

        // The initial is the first character of the real name, so "Ann" gives "A". An empty or
        // null name clears the initial so the row does not keep an old one.
        if (!TextUtils.isEmpty(deptUsers.get(position).getRealName())){
            holder.nameFirstView.setText(deptUsers.get(position).getRealName().substring(0,1));
        }else{
            holder.nameFirstView.setText("");
        }
        //添加好友
        if (hideAddButton) {
            // Visibility is set on every bind so recycled rows follow the adapter-wide
            // hideAddButton flag.
            holder.addFriendView.setVisibility(View.GONE);
        } else {
            holder.addFriendView.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the recycled view's old one on every bind, so a click always
        // uses this row's captured position.
        holder.addFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMyFriends = false;
                // Friends are matched by imUserId, and both ids must be non-empty and equal, so
                // two empty ids never count as a match. The loop stops at the first match.
                if (searchResults != null && searchResults.size() != 0){
                    for (MessageMyFriendsBean bean : searchResults){
                        if (!JsonUtils.isEmpty(bean.getImUserId()) && !JsonUtils.isEmpty(deptUsers.get(position).getImUserId()) && TextUtils.equals(deptUsers.get(position).getImUserId(),bean.getImUserId())){
                            isMyFriends = true;
                            break;
                        }
                    }
                }
                // The self check comes before the friend check, so the user's own row shows the
                // self message even if its id is also in the friend list.
                if (ChatManager.getInstance().isCurrentUser(deptUsers.get(position).getImUserId())) {
                    CommonUtils.showToast(context, context.getString(R.string.message_add_self_msg));
                } else if (isMyFriends){
                    CommonUtils.showToast(context, context.getString(R.string.message_add_friends_msg));
                } else {
                    Intent addFriends = new Intent(context, MessageAddFriendsActivity.class);
                    // The id extra is added only when non-empty; otherwise the activity starts
                    // without it.
                    if (!JsonUtils.isEmpty(deptUsers.get(position).getImUserId())) {
                        addFriends.putExtra("imUserId", deptUsers.get(position).getImUserId());
                    }
                    context.startActivity(addFriends);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four row views looked up once per inflated row, so later binds skip findViewById.
     */
    static class DeptContactsViewHolder {
        public TextView nameFirstView;
        public TextView nameView;
        public TextView deptNameView;
        public TextView addFriendView;
    }
}
