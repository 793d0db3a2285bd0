/*
 * Binds follow-up records to timeline rows in a list. getView inflates a new row for every
 * position, and bindItem fills it with the formatted follow-up and next-visit times, the salesman,
 * the detail text (collapsed after three lines with an expand link), the follow-up way text looked
 * up in types, and the connector lines that are hidden at the ends. The expanded state is kept on
 * the record's show flag, so a row that is bound again stays expanded. Every edit icon shares one
 * listener, and the row position is stored as the icon's tag so that the listener can find the
 * record.
 */
package com.obvoto.careasy.custominfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.bean.CustomerFollowUpTypeBean;
import com.obvoto.careasy.custominfo.bean.CustomerMarketbean;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener editClickListener;
    private List<CustomerMarketbean> customers;
    private List<CustomerFollowUpTypeBean> types;
    /**
     * The number of lines the detail text shows before the expand link appears.
     */
    private int collapsedLineCount = 3;


    public FollowUpAdapter(Context context, View.OnClickListener editClickListener, List<CustomerMarketbean> customers,
                           List<CustomerFollowUpTypeBean> followUpTypes) {
        this.context = context;
        this.editClickListener = editClickListener;
        this.customers = customers;
        types = followUpTypes;
    }

    @Override
    public int getCount() {
        // customers must not be null, because the count and the binding index into it directly.
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no state from an
        // earlier row carries over into this one.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.custominfo_strench_item, null);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
        holder.nextTimeText = (TextView) convertView.findViewById(R.id.tv_next_time);
        holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);
        holder.nextTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_next_time);
        holder.lineView = convertView.findViewById(R.id.view_line);
        holder.followWayText = (TextView) convertView.findViewById(R.id.tv_follow_way);
        holder.topLineView = convertView.findViewById(R.id.tvTopLine);
        holder.expandText = (TextView) convertView.findViewById(R.id.tv_whole);
        convertView.setTag(holder);

        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(final ViewHolder holder, int position) {
        final CustomerMarketbean bean = customers.get(position);
        if (bean != null) {
            String timeStr = bean.getFollowUpTime();
            if (!JsonUtils.isEmpty(timeStr)) {
                timeStr = DateUtils.formatDateTime(timeStr);
                holder.timeText.setText(timeStr);
            } else {
                holder.timeText.setText("");
            }

            String name = bean.getSalesmanRealName();
            holder.nameText.setText(StringDisplayUtil.nullToEmpty(name));

            String content = bean.getFollowUpDetail();
            holder.contentText.setText(StringDisplayUtil.nullToEmpty(content));
            // Collapse long content to a few lines unless the item was already expanded
            holder.contentText.post(new Runnable() {
                @Override
                public void run() {
                    // The line count is known only after layout, which is why this runs in post.
                    // Example: 5 lines on a record not yet expanded give maxLines 3 and a visible
                    // expand link; 2 lines show in full with no link; an expanded record always
                    // shows in full.
                    int lineCount = holder.contentText.getLineCount();
                    if (bean.isShow()) {
                        holder.expandText.setVisibility(View.GONE);
                        holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        if (lineCount > collapsedLineCount) {
                            holder.contentText.setMaxLines(collapsedLineCount);
                            holder.expandText.setVisibility(View.VISIBLE);
                        } else {
                            holder.expandText.setVisibility(View.GONE);
                            holder.contentText.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                }
            });

            holder.expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored on the record so a later bind keeps the row expanded;
                    // there is no way back to the collapsed view.
                    bean.setShow(true);
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    holder.contentText.setText(StringDisplayUtil.nullToEmpty(bean.getFollowUpDetail()));
                    holder.expandText.setVisibility(View.GONE);
                }
            });

            String nextTimeStr = bean.getNextVisitTime();
            if (JsonUtils.isEmpty(nextTimeStr)) {
                holder.nextTimeLayout.setVisibility(View.GONE);
            } else {
                nextTimeStr = DateUtils.formatDateTime(nextTimeStr);
                holder.nextTimeText.setText(nextTimeStr);
                holder.nextTimeLayout.setVisibility(View.VISIBLE);
            }

            // The record's type name is matched against each entry's value and shown as that
            // entry's text. If nothing matches, followWayText keeps the text from the layout and
            // stays visible; it is hidden only when the name, the type or the list is missing.
            CustomerMarketbean.FollowUpTypeBean followedBean = bean.getFollowUpType();
            if (followedBean != null) {
                String type = followedBean.getName();
                if (!JsonUtils.isEmpty(type)) {
                    if (types != null && types.size() != 0) {
                        int length = types.size();
                        for (int i = 0; i < length; i++) {
                            if (type.equals(types.get(i).getValue())) {
                                holder.followWayText.setText(types.get(i).getText());
                                break;
                            }
                        }
                    } else {
                        holder.followWayText.setVisibility(View.GONE);
                    }
                } else {
                    holder.followWayText.setVisibility(View.GONE);
                }
            } else {
                holder.followWayText.setVisibility(View.GONE);
            }

            // The bottom connector is removed on the last row, and the top connector is made
            // INVISIBLE (still taking space) on the first row, so the timeline starts and ends
            // cleanly.
            if (position == customers.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                holder.topLineView.setVisibility(View.INVISIBLE);
            } else {
                holder.topLineView.setVisibility(View.VISIBLE);
            }

            holder.editIcon.setOnClickListener(editClickListener);
            // The position tag lets the shared editClickListener tell which record was tapped.
            holder.editIcon.setTag(position);
        }
    }

    /**
     * Holds the row's views so bindItem and the posted Runnable work on the same row.
     */
    private static class ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView nextTimeText;
        private TextView contentText;
        private TextView followWayText;
        private ImageView editIcon;
        private LinearLayout nextTimeLayout;
        private View lineView;
        private View topLineView;
        private TextView expandText;
    }
}
