/*
 * Backs the feedback history list: each row shows an item's content and creation time, with nulls
 * shown as empty text, and opens the detail screen for that item when its detail area is tapped.
 * The adapter reads straight from the list it was given, so the owning screen changes rows by
 * editing that list and notifying the adapter. Rows are recycled through a holder kept in the view
 * tag.
 */
package com.obvoto.careasy.baselib.base.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.feedback.bean.FeedBackBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class FeedBackHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<FeedBackBean> feedBacks;

    public FeedBackHistoryAdapter(Context context, List<FeedBackBean> feedBacks) {
        this.context = context;
        this.feedBacks = feedBacks;
    }

    @Override
    public int getCount() {
        return feedBacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedBacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        if (convertView == null) {
            holder = new HistoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_new_feedback_history_adapter, parent, false);
            holder.divider = convertView.findViewById(R.id.divide);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        // Only the first row hides its divider; because views are recycled, the visible case must
        // be set too, or a view reused from the first row would keep its divider hidden.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Both fields are read fresh from the list on each bind, so a recycled view never shows
        // its previous item.
        String question = feedBacks.get(position).getContent();
        String time = feedBacks.get(position).getCreateTime();
        question = StringDisplayUtil.nullToEmpty(question);
        time = StringDisplayUtil.nullToEmpty(time);
        holder.titleView.setText(question);
        holder.timeView.setText(time);

        // A new listener is set on every bind so a recycled view opens the item at its current
        // position, not the one it was first inflated for.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFeedBackHistoryDetailActivity.start(context, feedBacks.get(position));
            }
        });
        return convertView;
    }

    private static class HistoryHolder {
        private View divider;
        private RelativeLayout detailLayout;
        private TextView titleView;
        private TextView timeView;
    }
}
