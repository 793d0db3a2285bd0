/*
 * Binds ride-history tickets to cards showing the line name, an optional organisation, the fare, a
 * status label, the car number with site name, and a date. The card layout is chosen by ticket
 * status. "EXPIRE" shows the expected and actual ride times and the alternate fee view.
 * "CONSUMPTION" shows the scan time, the regular fee view and the car/site line. Any other status
 * blanks the date and hides the car/site line. getStatusLabel turns the status into a string
 * resource, and a view holder caches lookups per inflated row.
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
import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;
import com.obvoto.careasy.view.colorcardview.CardView;

import java.util.List;

/**
 * 乘坐历史列表的adapter（新版）
 */

public class TakeHistoryAdapter extends BaseAdapter {
    private List<TicketBean> tickets;
    private Context context;

    public TakeHistoryAdapter(Context context, List<TicketBean> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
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
        TakeHistoryViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent's context, while string and colour lookups below use the
            // stored context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduledbus_take_history_item, parent, false);
            holder = new TakeHistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TakeHistoryViewHolder) convertView.getTag();
        }

        TicketBean bean = getTicket(position);
        holder.lineNameText.setText(StringDisplayUtil.nullToEmpty(bean.getLineBaseName()));
        // Rows without an organisation name hide that view entirely, so it takes no space.
        if (JsonUtils.isEmpty(bean.getLineOrganName())) {
            holder.unitText.setVisibility(View.GONE);
        } else {
            holder.unitText.setVisibility(View.VISIBLE);
            holder.unitText.setText(StringDisplayUtil.nullToEmpty(bean.getLineOrganName()));
        }
        // The fare is formatted once through the bus_line_ticket_fee_format resource and written
        // to both fee views; the status branches below decide which of the two is visible.
        String fees = StringDisplayUtil.nullToEmpty(bean.getFares());
        String feeText = String.format(context.getString(R.string.bus_line_ticket_fee_format), fees);
        holder.ticketFeeText.setText(feeText);
        holder.expireTicketFeeText.setText(feeText);
        // 票状态
        holder.statusText.setText(getStatusLabel(bean.getStatus()));
        // 车牌号和站点名称
        String carNamberText = StringDisplayUtil.nullToEmpty(bean.getCarNo()), siteText = StringDisplayUtil.nullToEmpty(bean.getLineSiteName());
        // Car number and site are joined by one space, so "A1" and "North Gate" give "A1 North
        // Gate", and two empty values leave a single space.
        holder.carAndSiteText.setText(carNamberText + " " + siteText);
        // Each branch sets the date text, status colour and all three visibilities, so a recycled
        // card never keeps the layout of a previous status.
        if ("EXPIRE".equals(bean.getStatus())) {
            // 过期
            String expectTime = StringDisplayUtil.nullToEmpty(bean.getExpectRiderTime()), riderTime = StringDisplayUtil.nullToEmpty(bean.getRiderTime());
            // Expected ride time and actual ride time are shown side by side, separated by a
            // space.
            holder.dateText.setText(expectTime + " " + riderTime);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
            // 已经过期的票没有扫码时间
            holder.expireTicketFeeText.setVisibility(View.VISIBLE);
            holder.ticketFeeText.setVisibility(View.GONE);
            // 已经过期的票没有车牌号和站点名称
            holder.carAndSiteText.setVisibility(View.GONE);
        } else if ("CONSUMPTION".equals(bean.getStatus())) {
            // 消费完成，显示上车时间
            String dateText = StringDisplayUtil.nullToEmpty(bean.getLineShiftScanTime());
            holder.dateText.setText(dateText);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
            holder.expireTicketFeeText.setVisibility(View.GONE);
            holder.ticketFeeText.setVisibility(View.VISIBLE);
            holder.carAndSiteText.setVisibility(View.VISIBLE);
        } else {
            // 其他状态
            holder.dateText.setText("");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
            holder.expireTicketFeeText.setVisibility(View.VISIBLE);
            holder.ticketFeeText.setVisibility(View.GONE);
            holder.carAndSiteText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 获取乘坐状态的具体文字
     *
     * @param status 乘坐状态
     * @return 具体文字
     */
    private String getStatusLabel(String status) {
        // Returns an empty label for null and also for any status other than the two cases, so
        // rows in the fallback branch show no status text.
        String statusText = "";
        if (status == null) {
            return statusText;
        }
        switch (status) {
            case "EXPIRE":
                statusText = context.getString(R.string.scheduledbus_ticket_status_expire);
                break;
            case "CONSUMPTION":
                statusText = context.getString(R.string.scheduledbus_ticket_status_complete);
                break;
        }
        return statusText;
    }

    /**
     * Public fields filled once in the constructor from the inflated card.
     */
    public static class TakeHistoryViewHolder {
        public View itemView;
        public CardView cardView;
        public ImageView shiftImage;
        public TextView lineNameText;
        public TextView unitText;
        public TextView statusText;
        public TextView dateText;
        public TextView carAndSiteText;
        public TextView ticketFeeText;
        public View divideLine;
        public TextView expireTicketFeeText;

        public TakeHistoryViewHolder(View view) {
            itemView = view;
            shiftImage = (ImageView) view.findViewById(R.id.bus_shift_image);
            lineNameText = (TextView) view.findViewById(R.id.bus_line_name_tv);
            unitText = (TextView) view.findViewById(R.id.bus_unit_tv);
            statusText = (TextView) view.findViewById(R.id.take_status_tv);
            dateText = (TextView) view.findViewById(R.id.take_date_tv);
            carAndSiteText = (TextView) view.findViewById(R.id.car_and_site_tv);
            ticketFeeText = (TextView) view.findViewById(R.id.ticket_fee_tv);
            divideLine = view.findViewById(R.id.divide_line);
            cardView = (CardView) view.findViewById(R.id.bus_card_view);
            expireTicketFeeText = (TextView) view.findViewById(R.id.expire_ticket_fee_tv);
        }
    }
}
