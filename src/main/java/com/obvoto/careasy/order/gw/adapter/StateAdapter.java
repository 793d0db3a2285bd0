/*
 * Shows each string in the list as text on a filled background. A row layout is inflated only when
 * no recycled view is passed in. Its TextView is cached in a holder kept as the view tag, and
 * bindView sets the text and background for that position. A null list gives zero rows, and a null
 * entry is passed through StringDisplayUtil.nullToEmpty before display.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;

import java.util.List;

public class StateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<String> states;

    public StateAdapter(Context context, List<String> states) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.states = states;
    }

    @Override
    public int getCount() {
        return states != null ? states.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return states != null ? states.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StateHolder holder;
        if (convertView == null) {
            holder = new StateHolder();
            convertView = inflater.inflate(R.layout.order_car_easy_green_travel_car_state_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder set on it at inflation, skipping the view lookup.
            holder = (StateHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void initHolder(StateHolder holder, View convertView) {
        holder.text = (TextView) convertView.findViewById(R.id.tv_state);
        convertView.setTag(holder);
    }

    private void bindView(int position, StateHolder holder) {
        String state = states.get(position);
        holder.text.setText(StringDisplayUtil.nullToEmpty(state));
        // A new drawable is built on every bind, so rows never share one GradientDrawable
        // instance. Both color arguments use the same resource, and the sizes are 10dp and 0dp
        // converted to pixels for the device density.
        GradientDrawable gd = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.dialogbgsss), DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 0.0F), context.getResources().getColor(R.color.dialogbgsss));
        holder.text.setBackgroundDrawable(gd);
    }

    private class StateHolder {
        private TextView text;
    }
}
