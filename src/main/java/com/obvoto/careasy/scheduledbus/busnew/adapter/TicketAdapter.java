/*
 * Binds ride tickets to rows showing line name, expected ride time, formatted fare and an optional
 * organisation name, reusing rows through a view holder kept in each row's tag. Unlike the history
 * list there is no status-dependent layout: every row is bound the same way.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;

import java.util.List;

/**
 * 乘坐车票列表的adapter（新版）
 */

public class TicketAdapter extends BaseAdapter {

    private List<TicketBean> tickets;
    private Context context;

    public TicketAdapter(Context context, List<TicketBean> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getTicket(i);
    }

    /**
     * Returns null for a null or empty list; otherwise List.get is called with no bounds check.
     */
    public TicketBean getTicket(int position) {
        if (tickets != null && !tickets.isEmpty()) {
            return tickets.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_ticket_item, parent, false);
            holder = new TicketViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TicketViewHolder) convertView.getTag();
        }

        TicketBean bean = getTicket(position);
        // Name, date and fare go through nullToDash, while the organisation uses nullToEmpty and
        // is shown only when non-empty.
        holder.nameText.setText(StringDisplayUtil.nullToDash(bean.getLineBaseName()));
        holder.dateText.setText(StringDisplayUtil.nullToDash(bean.getExpectRiderTime()));
        String fees = StringDisplayUtil.nullToDash(bean.getFares());
        // The fare string is the single argument to the bus_line_ticket_fee_format resource.
        holder.feeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), fees));
        // Visibility is set on both branches so a recycled row does not keep the previous row's
        // organisation view.
        if (JsonUtils.isEmpty(bean.getLineOrganName())) {
            holder.unitText.setVisibility(View.GONE);
        } else {
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText(StringDisplayUtil.nullToEmpty(bean.getLineOrganName()));
        }

        return convertView;
    }

    /**
     * Caches the four text views looked up once per inflated row.
     */
    public static class TicketViewHolder {
        public View itemView;
        public TextView dateText;
        public TextView nameText;
        public TextView feeText;
        public TextView unitText;

        public TicketViewHolder(View view) {
            itemView = view;
            dateText = (TextView) view.findViewById(R.id.ticket_date_tv);
            nameText = (TextView) view.findViewById(R.id.bus_name_tv);
            feeText = (TextView) view.findViewById(R.id.ticket_fee_tv);
            unitText = (TextView) view.findViewById(R.id.bus_unit_tv);
        }
    }
}
