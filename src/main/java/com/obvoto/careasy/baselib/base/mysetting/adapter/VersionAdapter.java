/*
 * Lists VersionBean entries in an AdapterView. Each row shows the publish time, a cover image
 * loaded with Glide, and intro text. getView inflates a row once, caches its views in a
 * VersionViewHolder stored as the row's tag, and then calls bindVersion to fill them for the
 * current position. The inflater is built once from the context in the constructor, and the same
 * context is passed to Glide for every cover load.
 */
package com.obvoto.careasy.baselib.base.mysetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.VersionBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RadiusImageView;

import java.util.List;

public class VersionAdapter extends BaseAdapter {
    private Context context;
    private List<VersionBean> versions;
    private LayoutInflater inflater;

    /**
     * The context is kept for Glide and the inflater is created once here, so getView does no
     * inflater lookup per row.
     */
    public VersionAdapter(Context context, List<VersionBean> versions){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.versions = versions;
    }

    @Override
    public int getCount() {
        return versions.size();
    }

    @Override
    public Object getItem(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VersionViewHolder versionViewHolder = null;
        // Only a missing convertView leads to inflation; otherwise the cached holder is taken from
        // the row's tag.
        if (convertView == null){
            versionViewHolder = new VersionViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_varsion_update_item, null);
            versionViewHolder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
            versionViewHolder.hourView = (TextView) convertView.findViewById(R.id.tv_hour);
            versionViewHolder.coverView = (RadiusImageView) convertView.findViewById(R.id.iv_update);
            versionViewHolder.introView = (TextView) convertView.findViewById(R.id.tv_introduction);
            versionViewHolder.descView = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(versionViewHolder);
        } else {
            versionViewHolder = (VersionViewHolder) convertView.getTag();
        }

        // bindVersion runs for new and recycled rows alike, so each bound field is overwritten
        // with the current entry's values.
        bindVersion(versions.get(position), versionViewHolder);
        return convertView;
    }

    private void bindVersion(VersionBean version, VersionViewHolder holder){
        // For a null entry nothing is set, and a recycled row keeps whatever it showed before.
        if (version != null){
            String time = version.getPublishTime();
            // nullToEmpty turns a missing publish time into displayable text rather than passing
            // null to setText.
            holder.dayView.setText(StringDisplayUtil.nullToEmpty(time));
            String intro = version.getIntro();
            holder.introView.setText(StringDisplayUtil.nullToEmpty(intro));
            String cover = version.getCover();
            // Glide shows the default picture while the cover loads and again if loading fails,
            // because placeholder and error use the same drawable.
            Glide.with(context).load(cover)
                    .error(R.drawable.car_easy_default_iddata_pic)
                    .placeholder(R.drawable.car_easy_default_iddata_pic)
                    .into(holder.coverView);
            holder.descView.setText(StringDisplayUtil.nullToEmpty(version.getIntro()));
        }
    }

    /**
     * Its fields are private, but the enclosing adapter can still read and write them because it
     * is a nested class.
     */
    private final class VersionViewHolder{
        private TextView dayView;
        private TextView hourView;
        private RadiusImageView coverView;
        private TextView introView;
        private TextView descView;
    }
}
