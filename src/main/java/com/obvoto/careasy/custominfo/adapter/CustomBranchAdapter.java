/*
 * Shows customer branches as rows the user can switch on and off. Each row shows the branch name
 * and a checkbox image taken from the bean's select flag. Tapping a row flips that flag in the
 * shared list and redraws the list, so the caller reads the selections straight from the list it
 * passed in. The divider is hidden on the last row only.
 */
package com.obvoto.careasy.custominfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.bean.CustomBranchBean;

import java.util.List;

public class CustomBranchAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied. Taps write into it, and the caller must
     * call notifyDataSetChanged after changing it.
     */
    private final List<CustomBranchBean> branches;
    private final Context context;

    public CustomBranchAdapter(Context context, List<CustomBranchBean> branches) {
        this.context = context;
        this.branches = branches;
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public Object getItem(int position) {
        return branches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BranchViewHolder holder;
        // Reused rows take the holder stored in their tag, so findViewById runs only when a row is
        // inflated.
        if (convertView == null) {
            holder = new BranchViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.custominfo_service_point_item, parent,false);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.addressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_choice_address);
            holder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (BranchViewHolder) convertView.getTag();
        }

        CustomBranchBean branch = branches.get(position);
        if (branch != null) {
            // 分支名称
            holder.addressText.setText(StringDisplayUtil.nullToEmpty(branch.getBranchName()));
            // selected is captured when the row is bound, and a tap sets the opposite of it. This
            // stays correct because notifyDataSetChanged binds the row again with the new value
            // before the next tap.
            final boolean selected = branch.isSelect();
            if (selected) {
                holder.selectImage.setBackgroundResource(R.drawable.choose_checkbox_selected);
            } else {
                holder.selectImage.setBackgroundResource(R.drawable.choose_checkbox);
            }
            holder.addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    branches.get(position).setSelect(!selected);
                    notifyDataSetChanged();
                }
            });
        }
        // Visibility is set in both branches on every bind, because a reused last row must get its
        // divider back when it shows another position.
        if (position == branches.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class BranchViewHolder {
        private TextView addressText;
        private ImageView selectImage;
        private RelativeLayout addressLayout;
        private View divider;
    }
}
