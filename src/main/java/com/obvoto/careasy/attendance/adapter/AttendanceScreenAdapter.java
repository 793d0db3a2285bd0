/*
 * Feeds a list of filter option beans to a list widget, one text row per bean showing its name,
 * and reuses rows through a small holder.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceScreenBean;

import java.util.List;

/**
 * 考勤筛选选择Adapter
 */

public class AttendanceScreenAdapter extends BaseAdapter {

    /**
     * Used without a null check, so getCount, getItem and getView all need a non-null list.
     */
    private List<AttendanceScreenBean> screens;

    private LayoutInflater inflater;

    public AttendanceScreenAdapter(Context context, List<AttendanceScreenBean> screens) {
        this.screens = screens;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    @Override
    public Object getItem(int position) {
        return screens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScreenViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ScreenViewHolder();
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params and leaves adding it to the list view.
            view = inflater.inflate(R.layout.attendance_item_attendance_screen_choose, parent, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.attendance_screen_name);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in its tag, so no lookup is repeated.
            viewHolder = (ScreenViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.nameText.setText(screens.get(position).getName());
        return view;
    }

    class ScreenViewHolder {
        TextView nameText;
    }
}
