/*
 * Shows one row per user from a list of HouseListBeans.UseUserListBean entries, with name,
 * organisation, duty level, department, standard area, excessive area and an over-standard label.
 * getView inflates the fixed row layout for new rows and caches its views in a holder kept as the
 * tag, and bindView copies the user's fields into them. ApplyStatusStyler makes the label visible
 * and styles it only when the user's excessive flag is "YES".
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;

import java.util.List;

/**
 * 单位人员adapter
 *
 */
public class UnitPersonAdapter extends BaseAdapter {

    /**
     * Each row shows one user, and the level and department lines show that user's own values.
     */
    private Context context;

    /**
     * May be null; the count then drops to zero and getItem returns null.
     */
    private List<HouseListBeans.UseUserListBean> users;

    public UnitPersonAdapter(Context context, List<HouseListBeans.UseUserListBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        if (null != users) {
            return users.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != users) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitPersonViewHolder holder;
        // Lookups run only for newly inflated rows; recycled rows reuse the holder saved in their
        // tag.
        if (convertView == null) {
            holder = new UnitPersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_unit_person_msg_list_adapter, parent, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_main_apply_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.unitNoView = (TextView) convertView.findViewById(R.id.unit_no);
            holder.levelView = (TextView) convertView.findViewById(R.id.worker_level);
            holder.partNameView = (TextView) convertView.findViewById(R.id.unit_part_name);
            holder.standardAreaView = (TextView) convertView.findViewById(R.id.unit_standard_area);
            holder.dispatchAreaView = (TextView) convertView.findViewById(R.id.unit_dispatch_area);
            holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            convertView.setTag(holder);
        } else {
            holder = (UnitPersonViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(UnitPersonViewHolder holder, int position) {
        holder.nameView.setText(users.get(position).getRealName());
        // The organisation name is shown in the view held as unitNoView.
        holder.unitNoView.setText(users.get(position).getOrganName());

        StringBuilder level = new StringBuilder();
        StringBuilder partName = new StringBuilder();
        StringBuilder standardArea = new StringBuilder();
        StringBuilder dispatchArea = new StringBuilder();

        if (null != users) {
            // Each value is followed by a comma, so for example "A," is built and then becomes
            // "A" below.
            for (int i = position, size = position + 1; i < size; i++) {
                // The loop bounds cover only index position, so each builder receives exactly one
                // value of this user.
                HouseListBeans.UseUserListBean bean = users.get(i);
                // A null duty level is appended as the text "null", which the row then shows.
                level.append(bean.getDutiesLevelName());
                level.append(",");

                partName.append(bean.getDeptName());
                partName.append(",");

                standardArea.append(bean.getStandardArea());
                standardArea.append(",");

                dispatchArea.append(bean.getRealShareArea());
                dispatchArea.append(",");
            }
            // Because the loop runs once, the last character is always the comma it appended; that
            // comma becomes a space, which trim removes when the text is set.
            level.setCharAt(level.length() - 1, ' ');
            partName.setCharAt(partName.length() - 1, ' ');
            standardArea.setCharAt(standardArea.length() - 1, ' ');
            dispatchArea.setCharAt(dispatchArea.length() - 1, ' ');

        }

        holder.levelView.setText(level.toString().trim());
        holder.partNameView.setText(partName.toString().trim());
        // Both area lines are read straight from the bean and made into text by concatenating an
        // empty string; the second line shows the excessive area.
        holder.standardAreaView.setText(users.get(position).getStandardArea() + "");
        holder.dispatchAreaView.setText(users.get(position).getExcessiveArea() + "");
        //超标status
        String status = users.get(position).getExcessive();
        // Visibility is set in both branches because a recycled row may still show the label of a
        // user it displayed earlier.
        if ("YES".equals(status)) {
            holder.labelView.setVisibility(View.VISIBLE);
            // Only "YES" reaches the styler, so it always receives that value here.
            ApplyStatusStyler.applyCapacityStyle(context, holder.labelView, status);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
    }

    private class UnitPersonViewHolder {
        private ConstraintLayout layout;
        private TextView nameView;
        private TextView unitNoView;
        private TextView levelView;
        private TextView partNameView;
        private TextView standardAreaView;
        private TextView dispatchAreaView;
        private TextView labelView;
    }

}
