/*
 * Lists customer units, each with its full name, a badge showing the first character, and edit and
 * delete icons. Both icons pass clicks to the caller's listener with the row position stored in
 * their tag, and the caller decides what to do.
 */
package com.obvoto.careasy.custominfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.bean.CustomInfoUnitBean;

import java.util.List;

/**
 * 描述：客户单位列表
 */

public class CustomInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference; the caller changes this list and then notifies the adapter.
     */
    private final List<CustomInfoUnitBean> units;
    private final View.OnClickListener clickListener;

    public CustomInfoAdapter(Context context, View.OnClickListener clickListener, List<CustomInfoUnitBean> units) {
        this.context = context;
        this.clickListener = clickListener;
        this.units = units;
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomInfoViewHolder holder;
        if (convertView == null) {
            holder = new CustomInfoViewHolder();
            // The null parent means the layout parameters of the XML root are dropped.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.custominfo_manageer_item, null);
            holder.companyNameText = (TextView) convertView.findViewById(R.id.leacompanyname);
            holder.lastNameText = (TextView) convertView.findViewById(R.id.lastName);
            holder.editImage = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (CustomInfoViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(CustomInfoViewHolder holder, int position) {
        // The listener and position tag are set again on each bind, so reused rows report their
        // current position.
        holder.editImage.setOnClickListener(clickListener);
        holder.editImage.setTag(position);
        holder.deleteImage.setOnClickListener(clickListener);
        holder.deleteImage.setTag(position);

        CustomInfoUnitBean unit = units.get(position);
        if (unit != null) {
            // 客户名称
            holder.companyNameText.setText(StringDisplayUtil.nullToEmpty(unit.getCustomerName()));
            // 第一个字符
            String customerName = unit.getCustomerName();
            if (customerName != null) {
                // Math.min keeps substring in range: "Acme" gives "A", and an empty name gives ""
                // instead of throwing.
                holder.lastNameText.setText(customerName.substring(0, Math.min(1, customerName.length())));
            }
        }
    }

    /**
     * Holds the row's views, so getView looks them up only when it inflates a row.
     */
    private final static class CustomInfoViewHolder {
        private TextView companyNameText;
        private TextView lastNameText;
        private ImageView editImage;
        private ImageView deleteImage;
    }
}
