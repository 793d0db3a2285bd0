/*
 * Shows customer contacts as rows with the name, the first phone number, an optional duty, and
 * edit and delete icons. Both icons share the caller's click listener and carry the row position
 * as their tag, so the listener gets the position from the clicked view. Tapping the phone number
 * dials it through CommonUtils.callPhone. Contacts whose immutable value is the string "true" get
 * no delete icon.
 */
package com.obvoto.careasy.custominfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.bean.CustomContactsInfoBean;

import java.util.List;

public class CustomContactsAdapter extends BaseAdapter{
    private Context context;
    private List<CustomContactsInfoBean> contacts;
    private View.OnClickListener clickListener;
    /**
     * The arguments come in the order context, listener, list, and the list is stored by
     * reference.
     */
    public CustomContactsAdapter(Context context, View.OnClickListener clickListener, List<CustomContactsInfoBean> contacts) {
        this.context = context;
        this.clickListener = clickListener;
        this.contacts = contacts;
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
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            // Inflated with a null parent, so the layout parameters of the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.custominfo_contact_manageer_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView)convertView.findViewById(R.id.tv_phone);
            holder.postText = (TextView)convertView.findViewById(R.id.tv_post);
            holder.deleteImage = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.editImage = (ImageView)convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(ContactViewHolder holder, int position) {
        // Tags and listeners are set again on every bind; otherwise a reused row would report the
        // position it showed before.
        holder.deleteImage.setTag(position);
        holder.deleteImage.setOnClickListener(clickListener);
        holder.editImage.setTag(position);
        holder.editImage.setOnClickListener(clickListener);

        CustomContactsInfoBean contactsBean = contacts.get(position);
        if (contactsBean != null) {
            String realName = contactsBean.getRealName();
            // 联系人姓名
            holder.nameText.setText(StringDisplayUtil.nullToEmpty(realName));
            // 电话列表
            final List<String> phones = contactsBean.getPhoneList();
            // Only the first phone number is shown and dialled when it is tapped. When the list is
            // null or empty, the number is cleared and tapping it does nothing.
            if (phones != null && !phones.isEmpty()) {
                holder.phoneText.setText(phones.get(0));
                holder.phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener uses the phones list captured at bind time, not a fresh
                        // read from the bean.
                        CommonUtils.callPhone(phones.get(0), context);
                    }
                });
            } else {
                holder.phoneText.setText("");
                holder.phoneText.setOnClickListener(null);
            }
            // immutable为true时隐藏删除按钮
            String immutable = contactsBean.getImmutable();
            // Only the exact lowercase string "true" hides the delete icon; null or any other
            // value shows it. Setting VISIBLE also restores the icon on reused rows.
            if ("true".equals(immutable)) {
                holder.deleteImage.setVisibility(View.GONE);
            } else {
                holder.deleteImage.setVisibility(View.VISIBLE);
            }

            String post = contactsBean.getDuty();
            // An empty or missing duty hides the post text completely instead of leaving a blank
            // line.
            if (!JsonUtils.isEmpty(post)) {
                holder.postText.setText(post);
                holder.postText.setVisibility(View.VISIBLE);
            } else {
                holder.postText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's views, so getView looks them up only when it inflates a row.
     */
    private final static class ContactViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView postText;
        private ImageView deleteImage;
        private ImageView editImage;
    }
}
