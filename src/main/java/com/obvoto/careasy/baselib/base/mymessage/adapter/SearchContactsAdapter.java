/*
 * Displays friend beans as rows showing the first character of the real name and the full name.
 * Each row also has an add-friend button whose visibility is fixed at construction, and a
 * department label that is always hidden. No click handling is attached here, so the adapter only
 * renders.
 */
package com.obvoto.careasy.baselib.base.mymessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;

import java.util.List;

public class SearchContactsAdapter extends BaseAdapter {

    private List<MessageMyFriendsBean> contacts;
    private Context context;
    /**
     * When true, the add-friend button is hidden on every row; when false, it is shown.
     */
    private boolean hideAddButton;

    public SearchContactsAdapter(List<MessageMyFriendsBean> contacts, Context context, boolean hideAddButton) {
        this.contacts = contacts;
        this.context = context;
        this.hideAddButton = hideAddButton;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The child views are looked up once for each inflated row and kept in the tag for reuse.
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_message_search_contacts_item, null);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.tv_name_first);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deptName = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.addFriend = (TextView) convertView.findViewById(R.id.tv_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.name.setText(contacts.get(position).getRealName());
        // Hidden on every bind, so no row shows a department name in this list.
        holder.deptName.setVisibility(View.GONE);
        // An empty or null name clears the letter so a recycled row does not show the previous
        // contact's initial.
        if (!TextUtils.isEmpty(contacts.get(position).getRealName())) {
            holder.firstLetter.setText(contacts.get(position).getRealName().substring(0, 1));
        } else {
            holder.firstLetter.setText("");
        }
        // Set in both branches on each bind because a recycled row keeps whatever visibility it
        // had before.
        if(hideAddButton) {
            holder.addFriend.setVisibility(View.GONE);
        } else {
            holder.addFriend.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ContactViewHolder {
        public TextView firstLetter;
        public TextView name;
        public TextView deptName;
        public TextView addFriend;
    }

}
