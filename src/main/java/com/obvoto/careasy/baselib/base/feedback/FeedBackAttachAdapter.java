/*
 * Lists a feedback reply's attachment strings, one row each, with a label built from two string
 * resources around the one-based position, then the attachment text. Rows are recycled through a
 * holder kept as the view tag, so the two text views are looked up only when a row is first
 * inflated.
 */
package com.obvoto.careasy.baselib.base.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class FeedBackAttachAdapter extends BaseAdapter {
    /**
     * Held as given, so getCount and getView read the caller's list directly.
     */
    private List<String> attaches;
    private Context context;
    public FeedBackAttachAdapter(Context context, List<String> attaches) {
        this.context = context;
        this.attaches = attaches;
    }
    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    public Object getItem(int position) {
        return attaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttachHolder holder;
        if (convertView == null) {
            holder = new AttachHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.car_easy_feedback_history_reply_attach_adapter, parent, false);
            holder.numView = (TextView) convertView.findViewById(R.id.attach_num);
            holder.contentView = (TextView) convertView.findViewById(R.id.answerAttach);
            convertView.setTag(holder);
        } else {
            holder = (AttachHolder) convertView.getTag();
        }

        // The label counts from one, for example position 0 shows 1 and position 2 shows 3,
        // matching the order a reader counts.
        holder.numView.setText(context.getString(R.string.accessory) + (position + 1) + context.getString(R.string.address_maohao));
        String attach = attaches.get(position);
        holder.contentView.setText(attach);

        return convertView;
    }
    private static class AttachHolder {
        private TextView numView;
        private TextView contentView;
    }

}
