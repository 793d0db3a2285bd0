/*
 * Lists work-time fee items, one row per WeiBaoWeixiuFeeBean, on the shared fee row layout.
 * Besides the index, name and fee, it also relabels tv_weixiu_name with the weibao_work_time
 * string and fills the count column with the work time. getView inflates only when no row is
 * recycled, bindViews caches the five child views as the tag, and bindData fills them. A null list
 * yields zero rows.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;

import java.util.List;

public class WeiBaoWeixiuFeeAdapter extends BaseAdapter{
    /**
     * Kept by reference and may be null, in which case getCount reports 0 and nothing is bound.
     */
    private List<WeiBaoWeixiuFeeBean> fees;
    private LayoutInflater inflater;
    private Context context;
    
    public WeiBaoWeixiuFeeAdapter(Context context, List<WeiBaoWeixiuFeeBean> fees){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fees = fees;
    }
    
    @Override
    public int getCount(){
        if(fees != null){
            return fees.size();
        }
        return 0;
    }
    
    @Override
    public Object getItem(int position){
        if(fees != null){
            return fees.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position){
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View rowView = convertView;
        ViewHolder holder;
        
        // bindViews fills the holder and sets it as the tag, which is what a later recycled row
        // reads back.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.weibao_car_easy_re_budan_weixiu_item, null);
            bindViews(holder, rowView);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        bindData(position, holder);
        
        return rowView;
    }
    
    private void bindData(int position, ViewHolder holder){
        WeiBaoWeixiuFeeBean fee = fees.get(position);
        holder.num.setText("" + (position + 1));
        // The label is written on every bind, so the shared layout shows the work-time heading on
        // these rows.
        holder.repairmanName.setText(context.getString(R.string.weibao_work_time));
        String content = "";
        if(!JsonUtils.isEmpty(fee.getName())){
            content = fee.getName();
        }
        holder.content.setText(StringDisplayUtil.nullToDash(content));
        String count = "";
        // The count column shows the work time, falling back to an empty string that nullToDash
        // then formats.
        if(!JsonUtils.isEmpty(fee.getWorkTime())){
            count = fee.getWorkTime();
        }
        holder.count.setText(StringDisplayUtil.nullToDash(count));
        String discountFee = "";
        // The fee comes from getWorktTimeFee and always gets the R.string.yuan text appended; for
        // example, "80" shows "80" followed by that text.
        if(!JsonUtils.isEmpty(fee.getWorktTimeFee())){
            discountFee = fee.getWorktTimeFee();
        }
        holder.discountFee.setText(discountFee + context.getString(R.string.yuan));
    }
    
    private void bindViews(ViewHolder holder, View view){
        holder.num = view.findViewById(R.id.tv_num);
        holder.content = view.findViewById(R.id.tv_content);
        holder.discountFee = view.findViewById(R.id.tv_discount_fee);
        holder.count = view.findViewById(R.id.tv_count);
        holder.repairmanName = view.findViewById(R.id.tv_weixiu_name);
        view.setTag(holder);
    }
    
    /**
     * Child views of one row, including the relabeled heading, set by bindViews.
     */
    public static final class ViewHolder{
        public TextView num;
        public TextView content;
        public TextView discountFee;
        public TextView count;
        public TextView repairmanName;
    }
}
