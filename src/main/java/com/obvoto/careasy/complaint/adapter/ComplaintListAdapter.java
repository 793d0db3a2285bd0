/*
 * Binds complaint records to rows of a list view, filling each row through a view holder kept in
 * the row's tag. Each row shows the order number with a copy button, the formatted submit date, a
 * coloured status label and the complaint text. The list is held by reference, so the caller
 * changes it and then calls notifyDataSetChanged to refresh the rows.
 */
package com.obvoto.careasy.complaint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.bean.ComplaintBean;

import java.util.List;

public class ComplaintListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object the caller passed in, not a copy, so the caller's later changes show up
     * here.
     */
    private List<ComplaintBean> complaints;

    public ComplaintListAdapter(Context context, List<ComplaintBean> complaints) {
        this.context = context;
        this.complaints = complaints;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (complaints != null){
            return complaints.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getComplaint(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when the list is null or empty; for a non-empty list an out-of-range position
     * throws from List.get.
     */
    public ComplaintBean getComplaint(int position){
        if (complaints != null && !complaints.isEmpty()){
            return complaints.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ComplaintViewHolder viewHolder = null;
        ComplaintBean complaint = complaints.get(position);

        // A new row is inflated and tagged with its holder only when no recycled row is offered,
        // so findViewById runs once for each row view rather than on every bind.
        if (convertView == null){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.complaint_list_item, parent, false);
            viewHolder = new ComplaintViewHolder(v);
            convertView = viewHolder.rootView;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ComplaintViewHolder) convertView.getTag();
        }

        // The same value is both shown in the order text and handed to the copy action, so what is
        // copied matches what is displayed.
        String applySn = StringDisplayUtil.nullToDash(complaint.getApplySn());

        viewHolder.orderSnText.setText(context.getString(R.string.car_easy_refueling_order_sn, applySn));//订单编号
        // Both branches set the text because rows are recycled; without the "--" branch a reused
        // row would keep the previous row's date.
        if (!JsonUtils.isEmpty(complaint.getDateCreated())){//提交日期
            String submitDate = DateUtils.formatDate(complaint.getDateCreated());
            viewHolder.timeText.setText(submitDate);
        }else{
            viewHolder.timeText.setText("--");
        }

        // Only the two known statuses show a label. Any other value, null included, hides it. The
        // visible branches set VISIBLE again because a recycled row may have been hidden.
        if ("UNPROCESSED".equals(complaint.getStatus())){
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(R.string.complaint_unprocessed);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_ffa230));
        }else if ("PROCESSED".equals(complaint.getStatus())){
            viewHolder.statusText.setText(R.string.complaint_processed);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
        }else{
            viewHolder.statusText.setVisibility(View.GONE);
        }
        String content = StringDisplayUtil.nullToDash(complaint.getContent());
        viewHolder.contentText.setText(content);//投诉内容

        // Rebound on every bind so a recycled row copies its current order number.
        CommonUtils.bindCopyAction(context, applySn, viewHolder.copyImage);

        return convertView;
    }

    /**
     * Child views of one row, looked up once in the constructor and stored as the row view's tag.
     */
    public static class ComplaintViewHolder{
        public View rootView;
        public TextView statusText;//投诉状态
        public TextView timeText;//提交日期
        public TextView contentText;//内容
        public TextView orderSnText;//订单编号
        public ImageView copyImage;//复制按钮

        public ComplaintViewHolder(View itemView){
            rootView = itemView;
            statusText = itemView.findViewById(R.id.status_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            contentText = itemView.findViewById(R.id.advise_tv);
            orderSnText = itemView.findViewById(R.id.sn_num);
            copyImage = itemView.findViewById(R.id.iv_copy);
        }

    }

}
