/*
 * Binds a list of bus lines to rows that show the line name, its start and end stations, a ticket
 * fee and a selection checkbox. getView reuses each row's LineViewHolder from the view tag and
 * reads the BusLineBean at that position. It then wires two click handlers. Tapping the row opens
 * BusLineShiftsListActivity with the line's name and id. Tapping the checkbox image flips the
 * bean's selected flag, swaps the icon and reports the new state to the LineSelectListener if one
 * is set. Selection state lives on the beans, so the list passed to the constructor and this
 * adapter share it.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class BusLineAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Held by reference, so the selection flags written by the checkbox handler land on the
     * caller's own beans.
     */
    private List<BusLineBean> lines;

    /**
     * May stay null; both checkbox branches check it before calling.
     */
    private LineSelectListener selectListener;

    public BusLineAdapter(Context context, List<BusLineBean> lines) {
        this.context = context;
        this.lines = lines;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectListener(LineSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int i) {
        return getLine(i);
    }

    public BusLineBean getLine(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are list positions, so an id follows the position rather than the line when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LineViewHolder viewHolder;
        // A null convertView means there is no row to recycle: the layout is inflated, its views
        // are looked up once and cached in the tag, and the else branch reads that cache back.
        if (convertView == null){
            viewHolder = new LineViewHolder();
            convertView = inflater.inflate(R.layout.car_easy_bus_line_out_item, viewGroup, false);
            viewHolder.lineNameText = (TextView)convertView.findViewById(R.id.all_adapter_bus_line_name_tv);
            viewHolder.selectorImage = (ImageView)convertView.findViewById(R.id.all_adapter_bus_line_selector_ib);
            viewHolder.startLocText = (TextView)convertView.findViewById(R.id.all_adapter_bus_line_start_loc_tv);
            viewHolder.endLocText = (TextView)convertView.findViewById(R.id.all_adapter_bus_line_end_loc_tv);
            viewHolder.unitText = (TextView)convertView.findViewById(R.id.bus_unit_tv);
            viewHolder.feeText = (TextView)convertView.findViewById(R.id.ticket_fee_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (LineViewHolder)convertView.getTag();
        }

        // Final so that both anonymous click listeners can capture the bean for this position.
        final BusLineBean line = lines.get(position);
        String lineName = StringDisplayUtil.nullToDash(line.getName());
        String startLoc = StringDisplayUtil.nullToDash(line.getNameStartStation());
        String endLoc = StringDisplayUtil.nullToDash(line.getNameEndStation());
        viewHolder.lineNameText.setText(lineName);
        viewHolder.startLocText.setText(startLoc);
        viewHolder.endLocText.setText(endLoc);
        viewHolder.endLocText.setText(endLoc);

        String fee = "5.00";

        // compareTo ignores scale, so "0" or "0.00" both compare equal to zero and show the free
        // label; "5.00" is non-zero and shows as "5.00" followed by the unit string.
        BigDecimal i = new BigDecimal(fee);
        if (i.compareTo(BigDecimal.ZERO) == 0){
            BigDecimal i2 = new BigDecimal(new BigInteger("0"), 0);
            viewHolder.feeText.setText(R.string.bus_line_fee_free);
        }else {
            viewHolder.feeText.setText(fee+context.getString(R.string.bus_line_fee_unit));
        }

        // A new listener is set on every bind because a recycled row would otherwise keep the
        // listener, and so the line, it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineShiftsListActivity.start(context, line.getName(), line.getId());
            }
        });

        // The icon is set from the bean on every bind, since a recycled row may still show another
        // line's checkbox state.
        if (line.isSelected()){
            viewHolder.selectorImage.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
        }else {
            viewHolder.selectorImage.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
        }
        // A final reference that the anonymous listener below can capture.
        final LineViewHolder finalViewHolder = viewHolder;
        viewHolder.selectorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the bean and updates only this row's icon, so the row stays in
                // step without redrawing the list; the listener then gets the new state.
                if (line.isSelected()){
                    line.setSelected(false);
                    finalViewHolder.selectorImage.setImageResource(R.mipmap.car_easy_list_control_checkbox_normal_left);
                    if (selectListener != null){
                        selectListener.onSelectChanged(false);
                    }
                }else {
                    line.setSelected(true);
                    finalViewHolder.selectorImage.setImageResource(R.drawable.car_easy_list_control_checkbox_selected_left);
                    if (selectListener != null){
                        selectListener.onSelectChanged(true);
                    }
                }
            }
        });

        return convertView;
    }

    private static class LineViewHolder{
        TextView lineNameText;
        ImageView selectorImage;
        TextView startLocText;
        TextView endLocText;
        TextView unitText;
        TextView feeText;
    }

    public interface LineSelectListener{
        /**
         * Receives the new checked state after each tap on a row's checkbox.
         */
        void onSelectChanged(boolean isChecked);
    }
}
