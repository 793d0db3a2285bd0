/*
 * Renders a settlement's meeting charges as recycler rows: the meeting place as title, the meeting
 * time and room name on two lines, and a currency-prefixed cost. The create and bind helpers used
 * by onCreateViewHolder and onBindViewHolder inflate the same inner-item layout as the meal and
 * other-cost lists and fill its three text views. A null meeting list gives zero rows.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;

import java.util.List;

/**
 * @Package com.obvoto.careasy.officialreceptions.adapter
 * @Description: $Meeting结算
 */

public class SettlementMeetingAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SettlementDetailBean.MeetingBean> meetings;

    public SettlementMeetingAdapter(Context context, List<SettlementDetailBean.MeetingBean> meetings) {
        this.context = context;
        this.meetings = meetings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMeetingViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder produces MeetingViewHolder instances and no
        // other kind.
        bindMeetingViewHolder((MeetingViewHolder)holder, position);
    }

    public MeetingViewHolder createMeetingViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_settlement_detail_item_inner, parent, false);
        return new MeetingViewHolder(view);
    }

    public void bindMeetingViewHolder(MeetingViewHolder holder, final int position) {
        // A null entry sets nothing, so a reused holder keeps whatever the last bound row showed.
        SettlementDetailBean.MeetingBean bean = meetings.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getMeetingPlaceName());
            // String concatenation turns a null part into the text null, so a missing room prints
            // the time, a newline, then null.
            String content = bean.getMeetingTime() + "\n" + bean.getRoomName();
            holder.contentView.setText(content);
            float cost = bean.getCost();
            // The cost is widened to double before DecimalUtils formats it, then the currency
            // string is placed in front.
            holder.costView.setText(this.context.getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount((double)cost));
        }
    }

    @Override
    public int getItemCount() {
        if (meetings != null) {
            return meetings.size();
        } else {
            return 0;
        }
    }

    class MeetingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView costView;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            costView = itemView.findViewById(R.id.tv_cost);
        }
    }
}
