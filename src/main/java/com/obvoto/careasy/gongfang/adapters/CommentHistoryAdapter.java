/*
 * Shows the review history of a check, one row per CommontHisBean, giving the step's task name,
 * the user name in parentheses, the time and the remark. Rows use the holder pattern: four text
 * views are found once on inflation, cached in the tag and refilled from the list on each getView.
 * The list given to the constructor must not be null, since getCount and getItem use it without a
 * check.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.CheckDetailBeans;

import java.util.List;

public class CommentHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CheckDetailBeans.CommontHisBean> historyList;

    /**
     * The list reference is kept as given; changes to it appear after the view refreshes.
     */
    public CommentHistoryAdapter(Context context, List<CheckDetailBeans.CommontHisBean> list) {
        this.inflater = LayoutInflater.from(context);
        historyList = list;
    }

    @Override
    public int getCount() {
        // Calls size on the list directly, so a null list throws here.
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.gongfang_check_history_item, parent, false);
            viewHolder.stepName = (TextView) convertView.findViewById(R.id.gongfang_check_history_liucheng_name);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.gongfang_check_history_person_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.gongfang_check_history_tj_time);
            viewHolder.remarkView = (TextView) convertView.findViewById(R.id.gongfang_check_history_liucheng_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // The list is passed explicitly, and bindHistory reads every field from it by position.
        bindHistory(viewHolder, position, historyList);
        return convertView;
    }

    private void bindHistory(CommentViewHolder viewHolder, int position, List<CheckDetailBeans.CommontHisBean> list) {
        viewHolder.stepName.setText(list.get(position).getTaskName());
        // The user name is wrapped in parentheses, for example "admin" becomes "(admin)"; a null
        // name becomes "(null)" through string concatenation.
        viewHolder.personName.setText("("+list.get(position).getUserName()+")");
        // The time string is shown exactly as the bean holds it, with no formatting.
        viewHolder.timeView.setText(list.get(position).getTime());
        viewHolder.remarkView.setText(list.get(position).getRemark());
    }

    private final class CommentViewHolder{
        private TextView stepName;
        public TextView remarkView;
        private TextView personName;
        private TextView timeView;
    }
}
