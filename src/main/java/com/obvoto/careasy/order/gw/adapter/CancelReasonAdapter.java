/*
 * Renders cancel-reason beans as rows, each with a checkbox icon and the reason text. A row is
 * inflated only when no recycled view is passed in. Its icon and text views are cached in a holder
 * kept as the view tag, and bindView fills them from the bean at that position. The checked state
 * is read from each bean's isChoosed flag, so changing a selection means updating the beans and
 * redrawing the list.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.gw.bean.GreenTravelCarCancleReasonBean;

import java.util.List;

/**
 * 取消原因列表
 */
public class CancelReasonAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports no rows and no bean is read.
     */
    private List<GreenTravelCarCancleReasonBean> reasons;

    public CancelReasonAdapter(Context context, List<GreenTravelCarCancleReasonBean> reasons) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons != null ? reasons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reasons != null ? reasons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CancelReasonHolder holder;
        if (convertView == null) {
            holder = new CancelReasonHolder();
            convertView = inflater.inflate(R.layout.order_car_easy_green_travel_car_cancle_reason_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder set on it at inflation, skipping the view lookups.
            holder = (CancelReasonHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void initHolder(CancelReasonHolder holder, View convertView) {
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_state);
        holder.reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
        convertView.setTag(holder);
    }

    private void bindView(int position, CancelReasonHolder holder) {
        GreenTravelCarCancleReasonBean greenTravelCarCancleReasonBean = reasons.get(position);
        // The adapter keeps no selection of its own; the icon is set from the bean on every bind,
        // so a recycled row never keeps an earlier row's checkmark.
        if (greenTravelCarCancleReasonBean.isChoosed()) {
            holder.icon.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            holder.icon.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        // The text is also reset on every bind, so a recycled row cannot show stale text.
        holder.reasonText.setText(StringDisplayUtil.nullToDash(greenTravelCarCancleReasonBean.getReason()));
    }

    private class CancelReasonHolder {
        private ImageView icon;
        private TextView reasonText;
    }
}
