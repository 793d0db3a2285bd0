/*
 * Fills a ListView with one row per order-car bean, showing the car number, the driver's real name
 * and a status label. Rows whose status is WAITSTART, START or END show a checkbox icon, and
 * tapping the row flips the bean's selected flag and the icon in place. CANCEL and RETURN rows
 * hide the icon and drop the click listener, so they cannot be selected. The adapter keeps the
 * caller's list reference, so selection written into the beans can be read back by whoever owns
 * that list.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;

import java.util.List;

public class JiaoCheAdapter extends BaseAdapter {

    /**
     * The same list object passed by the caller; getView reads from it and the click handlers
     * write selection back into its beans.
     */
    private List<JiaoCheBean> beans;
    private Context context;

    public JiaoCheAdapter(Context context, List<JiaoCheBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not a value taken from the bean, so ids shift if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below can capture it and update this row's
        // icon.
        final ViewHolder holder ;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and stored in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item, parent, false);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.carNoText = (TextView) convertView.findViewById(R.id.textViewCarNo);
            holder.driverText = (TextView) convertView.findViewById(R.id.textViewDriver);
            holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so each listener is bound to the bean for this position; the listener is replaced
        // on every bind, so a recycled row never toggles an earlier bean.
        final JiaoCheBean bean = beans.get(position);

        holder.carNoText.setText(bean.getCarNo());
        holder.driverText.setText(bean.getDriverUserRealName());

        // Statuses are compared with exact strings; a null or unlisted status matches no branch,
        // so the row keeps whatever status text, icon visibility and listener its recycled view
        // last had.
        if ("WAITSTART".equals(bean.getOrderCarStatus())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.diaodu_chedan_order_status_1));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));

            // The icon is set from the bean on every bind because a recycled row may still show
            // another bean's checkbox state.
            holder.statusIcon.setImageResource(bean.isSelected() ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);
            // Toggling changes the bean and the icon directly without notifyDataSetChanged, so
            // only this row is redrawn.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isSelected()){
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox);
                        bean.setSelected(false);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox_selected);
                        bean.setSelected(true);
                    }
                }
            });

        } else if ("START".equals(bean.getOrderCarStatus())) {
            // Same selectable behaviour as WAITSTART, with the second status string.
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.diaodu_chedan_order_status_2));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.statusIcon.setImageResource(bean.isSelected() ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isSelected()){
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox);
                        bean.setSelected(false);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox_selected);
                        bean.setSelected(true);
                    }
                }
            });

        } else if ("END".equals(bean.getOrderCarStatus())) {
            // Same selectable behaviour again, with the third status string.
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.diaodu_chedan_order_status_3));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.statusIcon.setImageResource(bean.isSelected() ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isSelected()){
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox);
                        bean.setSelected(false);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.choose_checkbox_selected);
                        bean.setSelected(true);
                    }
                }
            });

        } else if ("CANCEL".equals(bean.getOrderCarStatus())) {
            holder.statusText.setText(context.getString(R.string.diaodu_chedan_order_status_4));
            // Clearing the listener stops a recycled row that was selectable from still toggling;
            // INVISIBLE rather than GONE keeps the icon's space so the row layout does not shift.
            holder.rootView.setOnClickListener(null);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));

        } else if ("RETURN".equals(bean.getOrderCarStatus())) {
            holder.statusText.setText(context.getString(R.string.diaodu_chedan_order_status_5));
            holder.rootView.setOnClickListener(null);
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private ImageView statusIcon;
        private TextView carNoText;
        private TextView driverText;
        private TextView statusText;
        private LinearLayout rootView;
    }
}
