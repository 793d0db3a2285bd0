/*
 * Shows one row per UseReasonBean with the reason text and edit and delete icons. A single
 * listener from the constructor serves both icons in all rows. It finds the row from the position
 * tag each icon carries under its own view id, and can then use getItem to reach the bean.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class UseReasonAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<UseReasonBean> reasons;
    private OnClickListener listener;

    public UseReasonAdapter(Context context, List<UseReasonBean> reasons, OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reasons = reasons;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null reason list yields zero rows, so getItem and getView are not asked to read it.
        return null != reasons ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check here; the list is only read for positions below getCount.
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UseReasonViewHolder holder = null;
        if (null == convertView) {
            holder = new UseReasonViewHolder();
            // Inflated with no parent, so root layout params in the XML are not applied; the
            // holder kept in the tag spares recycled rows the lookups.
            convertView = inflater.inflate(R.layout.car_easy_custom_reason_item, null);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UseReasonViewHolder) convertView.getTag();
        }
        UseReasonBean reason = reasons.get(position);
        // Text is set on every bind, so a recycled row is always overwritten with this reason.
        holder.reasonView.setText(StringDisplayUtil.nullToEmpty(reason.getReason()));
        // Keys are resource ids, as View.setTag(int, Object) requires, and positions are refreshed
        // on each bind so they match the row shown now.
        holder.editButton.setTag(R.id.iv_edit,position);
        holder.editButton.setOnClickListener(listener);
        holder.deleteButton.setTag(R.id.iv_delete, position);
        holder.deleteButton.setOnClickListener(listener);
        return convertView;
    }

    private static class UseReasonViewHolder {
        private TextView reasonView;
        private ImageView editButton;
        private ImageView deleteButton;
    }
}
