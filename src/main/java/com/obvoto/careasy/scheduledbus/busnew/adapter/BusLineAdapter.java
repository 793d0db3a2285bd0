/*
 * Binds a list of NewBusLineBean objects to rows of a ListView-style widget, one row per line
 * showing name, start and end stations, fare, organization label, temporary icon and a nested list
 * of the line's cycles. getView reuses rows through a holder kept in each row's tag, and each
 * row's RecyclerView keeps its own BusCycleAdapter in its tag, so later binds only swap that
 * adapter's data. Because rows are reused, each visibility choice in getView is set in both
 * branches, so no state carries over from the line that row showed before. Tapping the buy ticket
 * text serializes the tapped line to JSON and opens BusLineBuyTicketActivity with it.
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
 * List adapter for bus lines
 * Features:
 * - Organization name for lines of other organizations
 * - Icon for temporary lines
 * - RecyclerView showing the line's cycles
 * - Buy ticket button
 */
public class BusLineAdapter extends BaseAdapter {

    /**
     * Used to read the fare format and free-fare strings and as the context that starts the ticket
     * activity.
     */
    private Context context;
    /**
     * The caller's list reference is kept as passed, not copied, so each bind reads whatever that
     * list holds at the time; a null list is allowed and shows as zero rows.
     */
    private List<NewBusLineBean> busLines;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        // Goes through getLine, so a null or empty list yields null here instead of an exception.
        return getLine(position);
    }

    public BusLineAdapter(Context context, List<NewBusLineBean> busLines) {
        this.context = context;
        this.busLines = busLines;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return busLines != null ? busLines.size() : 0;
    }

    /**
     * Returns null only for a null or empty list; on a non-empty list an out-of-range position
     * still throws from List.get.
     */
    public NewBusLineBean getLine(int position) {
        if(busLines == null || busLines.isEmpty()) return null;
        return busLines.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewBusLineBean line = busLines.get(position);
        // Computed once and handed to the cycle adapter together with the line's cycle list, both
        // at creation and on every update.
        boolean isTemporary = "TEMPORARY".equals(line.getTemporaryType());

        BusLineViewHolder holder;

        // A null convertView means there is no row to reuse, so one is inflated, its child views
        // are looked up once by the holder and a cycle adapter is attached; otherwise the holder
        // stored in the tag is taken back.
        if (convertView == null) {
            // Inflated without a parent and not attached here; the list widget adds the returned
            // view itself.
            convertView = inflater.inflate(R.layout.car_easy_bus_line_collect_item, null, false);
            holder = new BusLineViewHolder(convertView);

            // 初始化 RecyclerView
            BusCycleAdapter cycleAdapter = new BusCycleAdapter(line.getLineCirculContentList(), isTemporary);
            // The cycle adapter is created only for a new row and parked in the RecyclerView's
            // tag, so the update at the end of getView can fetch it for whichever line the row
            // shows later.
            holder.cycleRecycler.setAdapter(cycleAdapter);
            holder.cycleRecycler.setTag(cycleAdapter);

            convertView.setTag(holder);
        } else {
            holder = (BusLineViewHolder) convertView.getTag();
        }

        // Line Name
        holder.nameText.setText(StringDisplayUtil.nullToDash(line.getName()));

        // Stations
        holder.startText.setText(StringDisplayUtil.nullToDash(line.getStartSiteName()));
        holder.endText.setText(StringDisplayUtil.nullToDash(line.getEndSiteName()));

        // Ticket Fee - only show when isBuyTicket is "YES"
        if ("YES".equals(line.getIsBuyTicket())) {
            // Shown for every ticket-selling line; only its text and the buy button depend on the
            // fare value.
            holder.feeText.setVisibility(View.VISIBLE);
            String fares = line.getFares();
            // Check if fares is empty or null - show "--"
            if (TextUtils.isEmpty(fares)) {
                // A null or empty fare shows the placeholder in the fee format and hides the buy
                // button, so no purchase is offered without a price.
                holder.feeText.setText(String.format(context.getString(R.string.bus_line_ticket_fee_format), "--"));
                holder.buyTicketText.setVisibility(View.GONE);
            } else {
                // Parse to BigDecimal; a zero fare shows the free text
                try {
                    java.math.BigDecimal faresDecimal = new java.math.BigDecimal(fares);
                    // compareTo ignores scale, so "0", "0.00" and "-0" all count as zero and get
                    // the free text; BigDecimal.equals would treat "0.00" as different from ZERO.
                    if (faresDecimal.compareTo(java.math.BigDecimal.ZERO) == 0) {
                        java.math.BigDecimal zero = new java.math.BigDecimal(new java.math.BigInteger("0"), 0);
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
            // Lines that don't sell tickets hide both the fee and the buy button.
            holder.feeText.setVisibility(View.GONE);
            holder.buyTicketText.setVisibility(View.GONE);
        }

        // Organization visibility
        if (TextUtils.isEmpty(line.getOrganName()) || "YES".equals(line.getIsUserOrganLine())) {
            // The label shows only for a non-empty organization name on a line whose
            // IsUserOrganLine is not "YES"; name "X" with the flag null or "NO" shows "X".
            holder.organText.setVisibility(View.GONE);
        } else {
            holder.organText.setVisibility(View.VISIBLE);
            holder.organText.setText(line.getOrganName());
        }

        // Temporary line indicator
        if ("TEMPORARY".equals(line.getTemporaryType())) {
            holder.tempImage.setVisibility(View.VISIBLE);
            holder.tempImage.setImageResource(R.mipmap.car_easy_temporary_blue);
        } else {
            holder.tempImage.setVisibility(View.GONE);
        }

        // Hide selector
        holder.selectorImage.setVisibility(View.GONE);

        // Buy Ticket button
        holder.buyTicketText.setTag(position);
        // The position is stored in the tag and read at click time, so a listener on a reused row
        // acts on the line that row shows now; each bind replaces the previous listener.
        holder.buyTicketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                NewBusLineBean line = getLine(pos);
                if(line != null) {
                    // The whole bean is serialized with the shared Gson instance and passed to the
                    // ticket screen as a string.
                    String lineJson = JsonUtils.getGson().toJson(line);
                    BusLineBuyTicketActivity.start(context, lineJson);
                }
            }
        });

        // 更新 RecyclerView 数据
        BusCycleAdapter cycleAdapter = (BusCycleAdapter) holder.cycleRecycler.getTag();
        // Must run on every bind, the first included, because a reused row's cycle adapter still
        // holds the cycles of its previous line.
        cycleAdapter.updateData(line.getLineCirculContentList(), isTemporary);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Lines with isTop "YES" get type 0; all others, including the null from an empty list,
        // get type 1. Both types use the same layout and holder.
        NewBusLineBean line = getLine(position);
        if (line != null && "YES".equals(line.getIsTop())) {
            return 0; // 置顶线路
        }
        return 1; // 普通线路
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a line's id changes when lines before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than the largest type getItemViewType returns, which is 1.
        return 2; // 两种类型：置顶线路和普通线路
    }

    /**
     * Holds the row's child views, found once by id when the row is inflated and kept in the row's
     * tag, so later binds skip findViewById.
     */
    static class BusLineViewHolder {
        TextView nameText;
        TextView organText;
        TextView tempLineText;
        TextView feeText;
        TextView startText;
        TextView endText;
        ImageView selectorImage;
        ImageView tempImage;
        TextView buyTicketText;
        RecyclerView cycleRecycler;

        /**
         * The casts expect these ids in the row layout with these view classes; a different class
         * throws ClassCastException when the holder is built.
         */
        BusLineViewHolder(View view) {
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
