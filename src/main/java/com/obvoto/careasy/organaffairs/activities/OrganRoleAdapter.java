/*
 * Feeds a list of role beans into a list view, where each row shows the bean's name and shows an
 * icon only when the bean reports itself active. Rows are inflated once and then reused, and a
 * holder object stored in the view's tag lets later binds skip the view lookups.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.OrganRoleBean;

import java.util.List;

public class OrganRoleAdapter extends BaseAdapter {
    private List<OrganRoleBean> mUserList;
    private Context mContext;

    public OrganRoleAdapter(List<OrganRoleBean> userList, Context context) {
        mUserList = userList;
        mContext = context;
    }
    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag; otherwise the tag set here earlier is read back.
        RoleViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new RoleViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_easy_default_role_item, null);
            mHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            mHolder.activeIcon = (ImageView)convertView.findViewById(R.id.iv_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (RoleViewHolder)convertView.getTag();
        }

        mHolder.nameView.setText(mUserList.get(position).getName());
        // Both branches set visibility because a reused row may still carry the state of the item
        // it showed before.
        if(mUserList.get(position).isActived()){
            mHolder.activeIcon.setVisibility(View.VISIBLE);
        }else{
            mHolder.activeIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class RoleViewHolder {
        public TextView nameView;
        public ImageView activeIcon;
    }

}
