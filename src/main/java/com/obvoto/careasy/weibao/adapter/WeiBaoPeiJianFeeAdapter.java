/*
 * Lists spare-part fee items, one row per WeiBaoPeiJianFeeBean, reusing the same row layout as the
 * other fee lists. Each row shows a one-based index, the part name, the count and the cost
 * followed by the R.string.yuan text. getView inflates only when no row is recycled, bindViews
 * caches the child views as the tag, and bindData fills them for the position. A null list yields
 * zero rows.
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
import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;

import java.util.List;

public class WeiBaoPeiJianFeeAdapter extends BaseAdapter{
    /**
     * Kept by reference and may be null, in which case getCount reports 0.
     */
    private List<WeiBaoPeiJianFeeBean> fees;
    private LayoutInflater inflater;
    private Context context;
    
    public WeiBaoPeiJianFeeAdapter(Context context, List<WeiBaoPeiJianFeeBean> fees){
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
        
        // A new row gets its holder filled and stored as the tag before binding; a recycled row
        // takes the holder back from its tag.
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
        WeiBaoPeiJianFeeBean fee = fees.get(position);
        // Shows a one-based index, so position 0 displays "1".
        holder.num.setText("" + (position + 1));
        String content = "";
        // Name and count use an empty string when JsonUtils reports them empty, and nullToDash
        // formats the result for display.
        if(!JsonUtils.isEmpty(fee.getName())){
            content = fee.getName();
        }
        holder.content.setText(StringDisplayUtil.nullToDash(content));
        String count = "";
        if(!JsonUtils.isEmpty(fee.getCount())){
            count = fee.getCount();
        }
        holder.count.setText(StringDisplayUtil.nullToDash(count));
        String discountFee = "";
        // The cost is shown with the R.string.yuan text appended and no dash fallback; an empty
        // cost leaves only that text.
        if(!JsonUtils.isEmpty(fee.getCost())){
            discountFee = fee.getCost();
        }
        holder.discountFee.setText(discountFee + context.getString(R.string.yuan));
    }
    
    private void bindViews(ViewHolder holder, View view){
        holder.num = view.findViewById(R.id.tv_num);
        holder.content = view.findViewById(R.id.tv_content);
        holder.discountFee = view.findViewById(R.id.tv_discount_fee);
        holder.count = view.findViewById(R.id.tv_count);
        view.setTag(holder);
    }
    
    /**
     * Holds one row's child views, set by bindViews.
     */
    public static final class ViewHolder{
        public TextView num;
        public TextView content;
        public TextView discountFee;
        public TextView count;
    }
}
