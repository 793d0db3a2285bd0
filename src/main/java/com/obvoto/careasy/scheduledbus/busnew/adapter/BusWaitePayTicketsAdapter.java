/*
 * Lists BusTicket entries awaiting payment as cards showing line name, an optional organisation
 * unit, the fare and the ticket date. The name, unit and fare come from one NewBusLineBean shared
 * by all rows, so only the date differs from card to card. A null line bean falls back to dashes
 * for name and fare and hides the unit. The date is built from the ticket's TicketCalendar year,
 * month and day through a format string resource.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusTicket;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketCalendar;
import com.obvoto.careasy.view.colorcardview.CardView;

import java.util.List;

public class BusWaitePayTicketsAdapter extends RecyclerView.Adapter {

    private List<BusTicket> tickets;
    /**
     * May be null; onBindViewHolder shows placeholders in that case.
     */
    private NewBusLineBean lineBean;

    /**
     * Taken in the constructor and used only to look up string resources.
     */
    private Context context;

    public BusWaitePayTicketsAdapter(Context context, List<BusTicket> tickets, NewBusLineBean lineBean) {
        this.context = context;
        this.tickets = tickets;
        this.lineBean = lineBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_waite_pay_ticket_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BusTicket ticket = tickets.get(position);

        if (lineBean != null) {
            viewHolder.lineNameText.setText(StringDisplayUtil.nullToDash(lineBean.getName()));
            // The unit is hidden when the organisation name is null or empty, or when
            // getIsUserOrganLine returns exactly YES; the constant-first equals keeps a null flag
            // from throwing.
            if (TextUtils.isEmpty(lineBean.getOrganName()) || "YES".equals(lineBean.getIsUserOrganLine())) {
                viewHolder.unitText.setVisibility(View.GONE);
            } else {
                viewHolder.unitText.setVisibility(View.VISIBLE);
                viewHolder.unitText.setText(lineBean.getOrganName());
            }

            // The null branch below feeds the string "--" into this same format resource, so both
            // branches keep the same fee wording.
            viewHolder.ticketFeeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), lineBean.getFares()));
        } else {
            viewHolder.lineNameText.setText("--");
            viewHolder.unitText.setVisibility(View.GONE);

            viewHolder.ticketFeeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), "--"));
        }

        // Dereferenced without a check, so every ticket in the list must carry a calendar.
        final TicketCalendar calendar = ticket.getCalendar();
        // getString with arguments places year, month and day into the resource's format pattern.
        viewHolder.ticketDateText.setText(context.getString(R.string.scheduledbus_ticket_date_format,
                calendar.getYear(), calendar.getMonth(), calendar.getDay()));

    }

    @Override
    public int getItemCount() {
        return tickets != null ? tickets.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CardView cardView;
        public ImageView shiftImage;
        public TextView lineNameText;
        public TextView unitText;
        public TextView ticketFeeText;
        public TextView ticketDateText;
        public TextView ticketNumText;
        public View divideLine;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            shiftImage = itemView.findViewById(R.id.bus_shift_image);
            lineNameText = itemView.findViewById(R.id.bus_line_name_tv);
            unitText = itemView.findViewById(R.id.bus_unit_tv);
            ticketFeeText = itemView.findViewById(R.id.ticket_fee_tv);
            ticketDateText = itemView.findViewById(R.id.ticket_date_tv);
            ticketNumText = itemView.findViewById(R.id.ticket_num_tv);
            divideLine = itemView.findViewById(R.id.divide_line);

            cardView = itemView.findViewById(R.id.bus_card_view);
        }
    }

}
