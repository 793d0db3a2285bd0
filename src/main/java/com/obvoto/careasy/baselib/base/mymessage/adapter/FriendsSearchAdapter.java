/*
 * Binds friend search results to rows that reuse the contact search row layout, filling the name
 * and initial from each MessageMyFriendsBean and always hiding the department line. The
 * hideAddButton flag, fixed at construction, decides for every row whether the add-friend view is
 * shown. Each bean's chosen state picks the check image.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;

import java.util.List;

public class FriendsSearchAdapter extends BaseAdapter {

    private List<MessageMyFriendsBean> users;
    private Context context;
    /**
     * Applies to all rows alike and cannot change after construction, since nothing else assigns
     * it.
     */
    private boolean hideAddButton;

    public FriendsSearchAdapter(List<MessageMyFriendsBean> users, Context context, boolean hideAddButton) {
        this.users = users;
        this.context = context;
        this.hideAddButton = hideAddButton;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendsSearchViewHolder holder = null;
        if(convertView == null) {
            holder = new FriendsSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_message_search_contacts_establish_item, null);
            holder.firstLetterView = (TextView)convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.deptView = (TextView)convertView.findViewById(R.id.tv_dept_name);
            holder.addFriendView = (TextView)convertView.findViewById(R.id.tv_add_friend);
            holder.checkView = (ImageView)convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (FriendsSearchViewHolder)convertView.getTag();
        }
        holder.nameView.setText(users.get(position).getRealName());
        // The shared layout has a department line that this adapter never fills, so it is hidden
        // on every bind.
        holder.deptView.setVisibility(View.GONE);


        // A null or empty name leaves the initial blank instead of calling substring on it.
        if (!TextUtils.isEmpty(users.get(position).getRealName())) {
            String firstLetter = users.get(position).getRealName().substring(0, 1);
            holder.firstLetterView.setText(firstLetter);
        } else {
            holder.firstLetterView.setText("");
        }

        // Visibility is set in both branches because a recycled row keeps whatever visibility it
        // had before.
        if (hideAddButton) {
            holder.addFriendView.setVisibility(View.GONE);
        } else {
            holder.addFriendView.setVisibility(View.VISIBLE);
        }

        // The chosen state is read from the bean on each bind, so selecting a friend shows only
        // after the adapter is notified.
        if(users.get(position).isChoosed()) {
            holder.checkView.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkView.setImageResource(R.drawable.choose_checkbox);
        }

        return convertView;
    }

    class FriendsSearchViewHolder {
        public TextView nameView, deptView, addFriendView;
        public TextView firstLetterView;
        public ImageView checkView;
    }

}
