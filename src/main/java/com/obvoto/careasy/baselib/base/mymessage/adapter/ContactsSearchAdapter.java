/*
 * Binds a list of department users into rows of a search result list, one row per
 * MessageDeptmentUserBean in the list given at construction. getView inflates the row layout only
 * when no recycled view is offered, keeps the child views in a holder stored as the view's tag,
 * and then fills the name, initial, department and check image from the bean at that position. The
 * adapter reads the caller's list directly, so rows follow changes to it only after the caller
 * notifies the adapter.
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
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class ContactsSearchAdapter extends BaseAdapter {

    private List<MessageDeptmentUserBean> users;
    private Context context;

    public ContactsSearchAdapter(List<MessageDeptmentUserBean> users, Context context) {
        this.users = users;
        this.context = context;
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
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactsSearchViewHolder holder = null;
        if(convertView == null) {
            holder = new ContactsSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_message_search_contacts_establish_item, null);
            holder.firstLetterView = (TextView)convertView.findViewById(R.id.tv_name_first);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.deptView = (TextView)convertView.findViewById(R.id.tv_dept_name);
            holder.checkView = (ImageView)convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ContactsSearchViewHolder)convertView.getTag();
        }
        holder.nameView.setText(users.get(position).getRealName());
        // The department line is hidden when JsonUtils reports the name empty. Its text is also
        // cleared because a recycled row may still hold a previous user's department.
        String jobNumber = users.get(position).getDeptName();
        if (!JsonUtils.isEmpty(jobNumber)) {
            holder.deptView.setText(StringDisplayUtil.nullToDash(users.get(position).getDeptName()));
            holder.deptView.setVisibility(View.VISIBLE);
        } else {
            holder.deptView.setText("");
            holder.deptView.setVisibility(View.GONE);
        }


        // The initial is the first UTF-16 char of the real name. TextUtils.isEmpty rejects both
        // null and "", so substring(0, 1) always has a char to take here.
        if (!TextUtils.isEmpty(users.get(position).getRealName())) {
            String firstLetter = users.get(position).getRealName().substring(0, 1);
            holder.firstLetterView.setText(firstLetter);
        } else {
            holder.firstLetterView.setText("");
        }

        // Both branches set an image so a reused row never keeps the check state of another user.
        if(users.get(position).isChoosed()) {
            holder.checkView.setImageResource(R.drawable.choose_checkbox_selected);
        } else {
            holder.checkView.setImageResource(R.drawable.choose_checkbox);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ContactsSearchViewHolder {
        public TextView nameView, deptView;
        public TextView firstLetterView;
        public ImageView checkView;
    }

}
