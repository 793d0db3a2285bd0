/*
 * Feeds a list of organ beans to an AdapterView, one row per entry, showing the organ name and an
 * icon. getView reuses recycled rows through the OrganViewHolder kept in each row's tag. It shows
 * the icon only for entries whose default switch is exactly "YES". The list is stored as given,
 * not copied, so it must stay non-null for getCount and getItem.
 */
package com.obvoto.careasy.baselib.base.mysetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.bean.LoginBusinessOrganDTOBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import java.util.List;

public class DefaultOrganAdapter extends BaseAdapter {
    private List<LoginBusinessOrganDTOBean> organs;
    private Context context;

    public DefaultOrganAdapter(List<LoginBusinessOrganDTOBean> organs, Context context) {
        this.organs = organs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return organs.size();
    }

    @Override
    public Object getItem(int position) {
        return organs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganViewHolder organViewHolder = null;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            organViewHolder = new OrganViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_default_role_item, null);
            organViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            organViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(organViewHolder);
        } else {
            organViewHolder = (OrganViewHolder) convertView.getTag();
        }
        organViewHolder.nameView.setText(organs.get(position).getOrganName());
        String defaultOrgan = organs.get(position).getDefaultOrganSwitch();
        // The match is case-sensitive: "YES" shows the icon, while "yes", "NO", null or an empty
        // value hide it.
        if (!JsonUtils.isEmpty(defaultOrgan) && TextUtils.equals("YES", defaultOrgan)) {
            organViewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because a recycled row may still show the icon from an
            // earlier entry.
            organViewHolder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the two child views so scrolling does not repeat findViewById on every bind.
     */
    class OrganViewHolder{
        public TextView nameView;
        public ImageView iconView;
    }
}
