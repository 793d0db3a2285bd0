/*
 * Plain list adapter that shows one string per row in a single TextView. getView reuses
 * convertView when it is given, keeping the TextView in a ViewHolder set as the view's tag, and
 * bindItem writes the string for that row.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

public class UserCarInfoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0 rows, so no rows are drawn.
     */
    private String[] items;

    public UserCarInfoAdapter(Context context, String[] items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates with the parent but attachToRoot false, so the row takes the parent's layout
        // params without being added to it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_user_car_info_item, parent, false);
            initHolder(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(final int position, ViewHolder holder) {
        // Stays an empty string when the array is empty; otherwise a null entry is shown through
        // nullToDash.
        String item = "";
        if (items != null && items.length != 0) {
            item = items[position];
            item = StringDisplayUtil.nullToDash(item);
        }
        holder.personView.setText(item);

    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.personView = (TextView) convertView.findViewById(R.id.tv_userperson);

        // The holder is stored as the tag so that a recycled row can fetch it in getView.
        convertView.setTag(holder);
    }

    private static class ViewHolder {
        private TextView personView;
    }


}
