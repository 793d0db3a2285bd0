/*
 * Binds a list of bus line beans to rows that show the line name, start and end site, an
 * often-used toggle icon and a temporary-line badge. getView reuses rows through a view holder
 * stored in each row's tag. Tapping a row turns the whole bean into JSON with the shared Gson
 * instance and hands that string to the shift list activity. Tapping the toggle icon flips the
 * bean's "YES"/"NO" flag in place and reports the new state and line base id to the optional
 * listener.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;

import java.util.List;

/**
 * 班车线路列表的adapter
 */

public class BusLineAdapter2 extends BaseAdapter {
    private Context context;
    private List<NewBusLineBean> lines;
    private LayoutInflater inflater;
    private OnOftenUseChangeListener listener;
    /**
     * Read on every getView call, so changing it only affects rows bound after the change.
     */
    private boolean showCheckbox = true;

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * May stay null; the toggle checks for null before calling it, so the bean and icon still flip
     * without a listener.
     */
    public void setListener(OnOftenUseChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy; getCount and getView read it directly,
     * so it must not be null.
     */
    public BusLineAdapter2(Context context, List<NewBusLineBean> lines) {
        this.context = context;
        this.lines = lines;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int i) {
        return getLine(i);
    }

    /**
     * No bounds check: a position outside the list throws from List.get.
     */
    public NewBusLineBean getLine(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow a line if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LineViewHolder holder;
        // Inflate and look up the child views once per row; a recycled row gets its holder back
        // from the tag instead.
        if (convertView == null) {
            holder = new LineViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_bus_line_out_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.all_adapter_bus_line_name_tv);
            holder.selectorImage = (ImageView) convertView.findViewById(R.id.all_adapter_bus_line_selector_ib);
            holder.startLocText = (TextView) convertView.findViewById(R.id.all_adapter_bus_line_start_loc_tv);
            holder.endLocText = (TextView) convertView.findViewById(R.id.all_adapter_bus_line_end_loc_tv);
            holder.tempImage = (ImageView) convertView.findViewById(R.id.temp_image);

            convertView.setTag(holder);
        } else {
            holder = (LineViewHolder) convertView.getTag();
        }

        final NewBusLineBean line = lines.get(position);
        holder.nameText.setText(StringDisplayUtil.nullToDash(line.getName()));
        holder.startLocText.setText(StringDisplayUtil.nullToDash(line.getStartSiteName()));
        holder.endLocText.setText(StringDisplayUtil.nullToDash(line.getEndSiteName()));
        // A new listener is set on every bind because a recycled row may have been bound to
        // another position; it captures this position's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lineJson = JsonUtils.getGson().toJson(line);
                NewBusLineShiftsListActivity.launchFromBean(context, lineJson);
            }
        });
        // Visibility and image are set on both branches because a recycled row still carries the
        // previous row's icon state.
        if (showCheckbox) {
            holder.selectorImage.setVisibility(View.VISIBLE);
            // Only the exact string "YES" counts as selected; null or any other value shows the
            // unchecked icon.
            if ("YES".equals(line.getIsOftenUseLine())) {
                holder.selectorImage.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
            } else {
                holder.selectorImage.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
            }
        } else {
            holder.selectorImage.setVisibility(View.GONE);
        }
        // The badge appears only for "TEMPORARY" lines, using the blue icon when isCurrentDate is
        // "YES" and the other icon otherwise.
        if ("TEMPORARY".equals(line.getTemporaryType())) {
            holder.tempImage.setVisibility(View.VISIBLE);
            if ("YES".equals(line.getIsCurrentDate())) {
                holder.tempImage.setImageResource(R.mipmap.car_easy_temporary_blue);
            } else {
                holder.tempImage.setImageResource(R.mipmap.car_easy_temporary_ash);
            }

        } else {
            holder.tempImage.setVisibility(View.GONE);
        }
        // Mutates the bean itself so the choice survives scrolling and rebinding, and updates the
        // icon directly without refreshing the list. Example: a flag of null or "NO" becomes
        // "YES", gets the selected icon and produces onOftenUseChanged(true, lineBaseId).
        holder.selectorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("YES".equals(line.getIsOftenUseLine())) {
                    line.setIsOftenUseLine("NO");
                    holder.selectorImage.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
                    if (listener != null) {
                        listener.onOftenUseChanged(false, line.getLineBaseId());
                    }
                } else {
                    line.setIsOftenUseLine("YES");
                    holder.selectorImage.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
                    if (listener != null) {
                        listener.onOftenUseChanged(true, line.getLineBaseId());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views found once per inflated row.
     */
    private static class LineViewHolder {
        TextView nameText;
        ImageView selectorImage;
        TextView startLocText;
        TextView endLocText;
        ImageView tempImage;
    }

    /**
     * oftenUse is the state after the toggle; lineId is the bean's line base id.
     */
    public interface OnOftenUseChangeListener {
        void onOftenUseChanged(boolean oftenUse, String lineId);
    }
}
