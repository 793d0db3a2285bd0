/*
 * Fills a grid of workbench ChildListBean entries, each with an icon glyph, an optional icon
 * colour, a name and a message-count badge. getView reuses recycled views through the ViewHolder
 * kept in their tag. It sets or resets the glyph, colour and badge on each call, so a reused cell
 * keeps nothing from an earlier entry.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.TextViewIcon;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;

import java.util.List;

/**
 * 工作台 GridView
 */
public class SortButtonAdapterNew extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WorkbenchBeanNew.ChildListBeanX.ChildListBean> items;

    public SortButtonAdapterNew(Context context, List<WorkbenchBeanNew.ChildListBeanX.ChildListBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself, not the entry.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.organaffairs_workbench_grid_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(items.get(i).getName());
        viewHolder.iconView.setText("");
        // Restores the colours captured when the holder was made, undoing a colour set for an
        // earlier entry.
        viewHolder.iconView.setTextColor(viewHolder.defaultIconColors);
        if (items.get(i) != null && !JsonUtils.isEmpty(items.get(i).getIconUnicode())) {
            viewHolder.iconView.setText(OrganMiscUtils.decodeHtmlEntities(items.get(i).getIconUnicode()));
        }

        //解析颜色
        if (items.get(i) != null && !JsonUtils.isEmpty(items.get(i).getIconColor())) {
            try {
                // Any failure while parsing the colour is ignored, and the icon keeps its default
                // colour.
                viewHolder.iconView.setTextColor(Color.parseColor(items.get(i).getIconColor()));
            } catch (Exception e) {
                // nothing to do
            }
        }
        // The badge shows only when isMessageCount is exactly "YES" and messageCount is neither
        // null nor empty. A count of 0 or less hides it, 1 to 99 shows the number, and 150 shows
        // "99+".
        String messageCount = items.get(i).getMessageCount();
        String isMessageCount = items.get(i).getIsMessageCount();
        if(!JsonUtils.isNullOrEmpty(messageCount) && "YES".equals(isMessageCount)){
            // messageCount must be whole-number text such as "12", because Integer.valueOf throws
            // NumberFormatException otherwise.
            int messageCountInt = Integer.valueOf(messageCount);
            if(messageCountInt <= 0){
                viewHolder.badgeView.setVisibility(View.GONE);
            }else if(messageCountInt <= 99){
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setText(messageCountInt + "");
            }else {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.badgeView.setText("99+");
            }
        }else {
            // Hiding the badge here also clears one left on a recycled view.
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextViewIcon iconView;
        public TextView nameView;
        public TextView badgeView;
        public ColorStateList defaultIconColors;

        public ViewHolder(View convertView) {
            super(convertView);
            iconView = (TextViewIcon) convertView.findViewById(R.id.tv_grid_item);
            // Read before any colour is set, so it holds the layout's own text colours for later
            // resets.
            defaultIconColors = iconView.getTextColors();
            nameView = (TextView) convertView.findViewById(R.id.tv_grid_item_wz);
            badgeView = (TextView) convertView.findViewById(R.id.number_tv);
        }
    }
}
