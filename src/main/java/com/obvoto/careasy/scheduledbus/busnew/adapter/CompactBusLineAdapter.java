/*
 * Binds NewBusLineBean objects to reusable list rows that show the line name, stations, fare,
 * temporary icon and the line's cycles, always with the organization label hidden. A new row gets
 * a holder in its tag and a BusCycleAdapter in its RecyclerView's tag; later binds fetch both back
 * and only refresh their contents. Every visibility choice in getView is made in both directions,
 * so a reused row never keeps state from the line it showed before. The buy ticket text opens
 * BusLineBuyTicketActivity with the tapped line serialized to JSON.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.BusLineBuyTicketActivity;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;

import java.util.List;

/**
 * List adapter for bus lines without organization name
 * Features:
 * - Icon for temporary lines
 * - RecyclerView showing the line's cycles
 * - Buy ticket button
 */
public class CompactBusLineAdapter extends BaseAdapter {

    /**
     * Supplies the fee strings and starts the ticket activity from click handlers.
     */
    private Context context;
    /**
     * Kept as the caller's reference, not a copy; a null list counts as zero rows.
     */
    private List<NewBusLineBean> busLines;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        // Routed through getLine, which returns null for a null or empty list.
        return getLine(position);
    }

    public CompactBusLineAdapter(Context context, List<NewBusLineBean> busLines) {
        this.context = context;
        this.busLines = busLines;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return busLines != null ? busLines.size() : 0;
    }

    public NewBusLineBean getLine(int position) {
        // Null only when the list is null or empty; an out-of-range position on a non-empty list
        // throws from List.get.
        if(busLines == null || busLines.isEmpty()) return null;
        return busLines.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewBusLineBean line = busLines.get(position);
        // Passed to the cycle adapter with the line's cycles, both on creation and on each update.
        boolean isTemporary = "TEMPORARY".equals(line.getTemporaryType());

        CompactViewHolder holder;

        // Without a reusable row, one is inflated, its holder built and its cycle adapter
        // attached; a reused row brings its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_easy_bus_line_collect_item, null, false);
            holder = new CompactViewHolder(convertView);

            // 初始化 RecyclerView
            BusCycleAdapter cycleAdapter = new BusCycleAdapter(line.getLineCirculContentList(), isTemporary);
            holder.cycleRecycler.setAdapter(cycleAdapter);
            holder.cycleRecycler.setTag(cycleAdapter);

            convertView.setTag(holder);
        } else {
            holder = (CompactViewHolder) convertView.getTag();
        }

        // Line Name
        holder.nameText.setText(StringDisplayUtil.nullToDash(line.getName()));

        // Stations
        holder.startText.setText(StringDisplayUtil.nullToDash(line.getStartSiteName()));
        holder.endText.setText(StringDisplayUtil.nullToDash(line.getEndSiteName()));

        // Ticket Fee - only show when isBuyTicket is "YES"
        if ("YES".equals(line.getIsBuyTicket())) {
            // Visible for every ticket-selling line; the fare value then decides its text and
            // whether the buy button shows.
            holder.feeText.setVisibility(View.VISIBLE);
            String fares = line.getFares();
            // Check if fares is empty or null - show "--"
            if (TextUtils.isEmpty(fares)) {
                // Null or empty fare: placeholder text, no buy button.
                holder.feeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), "--"));
                holder.buyTicketText.setVisibility(View.GONE);
            } else {
                // Parse to BigDecimal; a zero fare shows the free text
                try {
                    java.math.BigDecimal faresDecimal = new java.math.BigDecimal(fares);
                    // compareTo ignores scale, so "0.00" matches ZERO here and shows the free text
                    // with the buy button hidden.
                    if (faresDecimal.compareTo(java.math.BigDecimal.ZERO) == 0) {
                        java.math.BigDecimal free = new java.math.BigDecimal(new java.math.BigInteger("0"), 0);
                        holder.feeText.setText(R.string.bus_line_fee_free);
                        holder.buyTicketText.setVisibility(View.GONE);
                    } else {
                        // Non-zero fares - show the formatted fare
                        holder.feeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), fares));
                        holder.buyTicketText.setVisibility(View.VISIBLE);
                    }
                } catch (NumberFormatException e) {
                    // If parsing fails, show "--"
                    holder.feeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), "--"));
                    holder.buyTicketText.setVisibility(View.GONE);
                }
            }
        } else {
            // Lines that don't sell tickets hide both fee and buy button.
            holder.feeText.setVisibility(View.GONE);
            holder.buyTicketText.setVisibility(View.GONE);
        }

        // Temporary line indicator
        if ("TEMPORARY".equals(line.getTemporaryType())) {
            holder.tempImage.setVisibility(View.VISIBLE);
            holder.tempImage.setImageResource(R.mipmap.car_easy_temporary_blue);
        } else {
            holder.tempImage.setVisibility(View.GONE);
        }

        // Hide organization
        holder.organText.setVisibility(View.GONE);
        // The position goes into the tag so the click handler looks up the line this row shows at
        // click time; every bind installs a fresh listener.
        holder.buyTicketText.setTag(position);
        holder.buyTicketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                NewBusLineBean line = getLine(pos);
                if(line != null) {
                    // The full bean becomes JSON through the shared Gson instance before it is
                    // handed to the ticket screen.
                    String lineJson = JsonUtils.getGson().toJson(line);
                    BusLineBuyTicketActivity.start(context, lineJson);
                }
            }
        });

        // Hide selector
        holder.selectorImage.setVisibility(View.GONE);

        // 更新 RecyclerView 数据
        BusCycleAdapter cycleAdapter = (BusCycleAdapter) holder.cycleRecycler.getTag();
        // Runs on each bind because a reused row's cycle adapter still holds its previous line's
        // cycles.
        cycleAdapter.updateData(line.getLineCirculContentList(), isTemporary);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        NewBusLineBean line = getLine(position);
        // Lines with isOftenUseLine "YES" get type 1, all others type 0; both types use the same
        // layout and holder.
        if (line != null && "YES".equals(line.getIsOftenUseLine())) {
            return 1; // 常用线路
        }
        return 0; // 普通线路
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself and shifts when lines are inserted or removed before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns, which is 1.
        return 2; // 两种类型：常用线路和普通线路
    }

    /**
     * Caches the row's child views looked up once by id when the row is inflated; it is stored in
     * the row's tag.
     */
    static class CompactViewHolder {
        TextView nameText;
        TextView organText;
        TextView tempLineText;
        TextView feeText;
        ImageView selectorImage;
        TextView startText;
        TextView endText;
        ImageView tempImage;
        TextView buyTicketText;
        RecyclerView cycleRecycler;

        /**
         * Each cast expects the row layout to declare that id with that view class; a different
         * class throws ClassCastException here.
         */
        CompactViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.all_adapter_bus_line_name_tv);
            organText = (TextView) view.findViewById(R.id.bus_unit_tv);
            tempLineText = (TextView) view.findViewById(R.id.bus_temp_line_tv);
            feeText = (TextView) view.findViewById(R.id.ticket_fee_tv);
            startText = (TextView) view.findViewById(R.id.all_adapter_bus_line_start_loc_tv);
            endText = (TextView) view.findViewById(R.id.all_adapter_bus_line_end_loc_tv);
            selectorImage = (ImageView) view.findViewById(R.id.all_adapter_bus_line_selector_ib);
            tempImage = (ImageView) view.findViewById(R.id.temp_image);
            buyTicketText = (TextView) view.findViewById(R.id.buy_ticket_tv);
            cycleRecycler = (RecyclerView) view.findViewById(R.id.cycle_recycler);
        }
    }
}
