/*
 * Shows process log entries as list rows, each with a descending sequence number, the entry's note
 * and its creation time reformatted to minutes. Rows reuse recycled views through a holder kept in
 * the view's tag.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.DetailsLogBean;

import java.util.List;

public class ProcessLogAdapter extends BaseAdapter {

    private Context context;
    private List<DetailsLogBean> logs;
    private LayoutInflater inflater;
    /**
     * Number of logs when the adapter was built; used only for the row index, while getCount reads
     * the live list size.
     */
    private int count;

    public ProcessLogAdapter(Context context, List<DetailsLogBean> logs) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.logs = logs;
        count = this.logs.size();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return getLog(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DetailsLogBean getLog(int position) {
        return logs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogHolder holder;
        if (convertView == null) {
            holder = new LogHolder();
            convertView = inflater.inflate(R.layout.refueling_order_process_adapter, parent, false);
            holder.indexText = (TextView) convertView.findViewById(R.id.index_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (LogHolder) convertView.getTag();
        }
        // Numbers count down from the total: with 5 logs, position 0 shows 5 and position 4 shows
        // 1.
        holder.indexText.setText(String.valueOf(count - position));
        holder.contentText.setText(logs.get(position).getNote());
        // The created-date string is parsed by DateUtils and shown again in yyyy-MM-dd HH:mm form,
        // dropping seconds.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(logs.get(position).getDateCreated())));

        return convertView;
    }

    private static final class LogHolder{
        private TextView indexText;
        private TextView timeText;
        private TextView contentText;
    }
}
