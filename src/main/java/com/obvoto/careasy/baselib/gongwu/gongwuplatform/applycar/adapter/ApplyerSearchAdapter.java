/*
 * Binds SelectApplyerBottomBean applicants to search-result rows showing name, bare phone,
 * department name, the name's first character as an initial and, when enabled, a check image that
 * follows each bean's chosen flag. The list is held by reference and read on every getView, so
 * changes to it or to the chosen flags appear only after notifyDataSetChanged. Each row caches its
 * views in a ViewHolder stored as the view's tag.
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
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class ApplyerSearchAdapter extends BaseAdapter {

    /**
     * Backing list held by reference. getCount, getItem and getView read it directly, so it must
     * not be null.
     */
    private List<SelectApplyerBottomBean> applyers;
    private Context context;
    /**
     * Fixed at construction. When false, the check image is hidden on all rows.
     */
    private boolean showCheckbox;

    public ApplyerSearchAdapter(List<SelectApplyerBottomBean> applyers, Context context, boolean showCheckBox) {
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
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Cached child views of one row, filled once at inflation and reused when the row is recycled.
     */
    class ViewHolder {
        public TextView initialText;
        public TextView nameText;
        public TextView deptText;
        public TextView phoneText;
        public ImageView avatarImage;
        public ImageView checkImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. A recycled view already
        // carries its holder as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.car_easy_search_applyer_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.deptText = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.initialText = (TextView) convertView.findViewById(R.id.text_head);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.nameText.setText(applyers.get(position).getRealName());
        // Unlike the bottom list, the phone is shown without brackets. The empty branch clears
        // text left over from a recycled row.
        if (!JsonUtils.isEmpty(applyers.get(position).getPhone())) {
            holder.phoneText.setText(applyers.get(position).getPhone());
        } else {
            holder.phoneText.setText("");
        }

        // deptName stays empty unless the bean carries a DeptBaseDTO, so a bean without department
        // info never dereferences null. The value is then passed through
        // StringDisplayUtil.nullToEmpty before display.
        String deptName = "";
        SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTO = applyers.get(position).getDeptBaseDTO();
        if (deptBaseDTO != null) {
            deptName = deptBaseDTO.getDeptName();
        }
        holder.deptText.setText(StringDisplayUtil.nullToEmpty(deptName));
        if (!TextUtils.isEmpty(applyers.get(position).getRealName())) {
            // The first char of a non-empty name becomes the initial, so "Li" gives "L". A null or
            // empty name clears the initial instead.
            String initial = applyers.get(position).getRealName().substring(0, 1);
            holder.initialText.setText(initial);
        } else {
            holder.initialText.setText("");
        }

        // Both visibility branches are always written, so recycling a row cannot carry over
        // another item's check state.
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
