/*
 * Shows an order's processing log entries as list rows. Each row has a number, the entry's note,
 * and its creation time reformatted to the minute. Rows are numbered from the list size downward,
 * so the first entry gets the highest number. Row views are recycled through a ViewHolder stored
 * in the view tag.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DetailsLogBean;

import java.util.List;

/**
 * Lists the processing log of an order, numbered in descending order.
 */
public class ProcessLogAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DetailsLogBean> logs;
    /**
     * List size taken once in the constructor, and row numbers count down from it. Unlike
     * getCount, it is not re-read when the list changes.
     */
    private int total;

    public ProcessLogAdapter(Context context, List<DetailsLogBean> logs) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.logs = logs;

        this.total = this.logs.size();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    public DetailsLogBean getLog(int position) {
        return logs.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getLog(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Inflates the row and caches its three text views only when no recycled view is passed
        // in.
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.refueling_order_process_adapter, viewGroup, false);
            holder.indexText = view.findViewById(R.id.index_tv);
            holder.contentText = view.findViewById(R.id.content_tv);
            holder.timeText = view.findViewById(R.id.time_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With 3 logs, positions 0, 1 and 2 show 3, 2 and 1.
        holder.indexText.setText(String.valueOf(total - i));
        holder.contentText.setText(logs.get(i).getNote());
        // The stored creation date is parsed by DateUtils and shown as year-month-day hour:minute.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(logs.get(i).getDateCreated())));

        return view;
    }

    private static final class ViewHolder {
        private TextView indexText;
        private TextView contentText;
        private TextView timeText;
    }
}
