/*
 * Binds SelectApplyerBottomBean applicants to list rows, showing the name, the phone wrapped in
 * bracket string resources, the name's first character as an initial and, when enabled, a check
 * image that follows each bean's chosen flag. The adapter keeps the caller's list by reference, so
 * when the caller changes the list or its chosen flags, it must call notifyDataSetChanged for the
 * rows to update. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class ApplyerBottomAdapter extends BaseAdapter {

    /**
     * Backing list held by reference. getCount, getItem and getView all read it directly, so it
     * must not be null.
     */
    private List<SelectApplyerBottomBean> applyers;
    private Context context;
    /**
     * Fixed at construction. When false, the check image is hidden on every row and the chosen
     * flag is never read.
     */
    private boolean showCheckbox;

    public ApplyerBottomAdapter(List<SelectApplyerBottomBean> applyers, Context context, boolean showCheckBox) {
        this.applyers = applyers;
        this.context = context;
        this.showCheckbox = showCheckBox;
    }

    @Override
    public int getCount() {
        return applyers.size();
    }

    @Override
    public Object getItem(int position) {
        return applyers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    class ViewHolder {
        public TextView initialText;
        public TextView nameText;
        public TextView phoneText;
        public ImageView avatarImage;
        public ImageView checkImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is attached as the tag. Otherwise the holder is taken back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.car_easy_select_applyer_bottom_item, null);

            holder.initialText = (TextView) convertView.findViewById(R.id.text_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.nameText.setText(applyers.get(position).getRealName());
        // Both branches set the text because a recycled row still shows the previous item's phone.
        // For example, a phone of "123" is shown as the leftbracket resource, then 123, then the
        // rightbracket resource.
        if (!JsonUtils.isEmpty(applyers.get(position).getPhone())) {
            holder.phoneText.setText(context.getString(R.string.leftbracket) + applyers.get(position).getPhone() + context.getString(R.string.rightbracket));
        } else {
            holder.phoneText.setText( "");
        }

        if (!TextUtils.isEmpty(applyers.get(position).getRealName())) {
            // Takes the first char of the name, so "Wang" gives "W". TextUtils.isEmpty is true for
            // null or empty, which keeps substring from running on either.
            String initial = applyers.get(position).getRealName().substring(0, 1);
            holder.initialText.setText(initial);
        } else {
            holder.initialText.setText("");
        }

        // Visibility and image are set on every path so a recycled row never keeps the check state
        // of the item it showed before.
        if (showCheckbox) {
            holder.checkImage.setVisibility(View.VISIBLE);
            if (applyers.get(position).isChoosed()) {
                holder.checkImage.setImageResource(R.mipmap.choose_checkbox_selected);
            } else {
                holder.checkImage.setImageResource(R.mipmap.choose_checkbox);
            }

        } else {
            holder.checkImage.setVisibility(View.GONE);


        }
        return convertView;
    }
}
