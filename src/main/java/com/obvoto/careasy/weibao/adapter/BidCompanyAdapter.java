package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;

import java.util.List;

public class BidCompanyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoApplyOrderBean.ApplyOrderListBean> items;
    /**
     * Chosen once in the constructor; true colours every row with c1, false with c7.
     */
    private boolean selected;

    public BidCompanyAdapter(Context context, List<WeiBaoApplyOrderBean.ApplyOrderListBean> items,
                             boolean selected) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BidCompanyViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new BidCompanyViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_bid_company_item,null);
            initHolder(holder, view);
        } else {
            // A recycled view already carries the holder that initHolder attached to its tag, so
            // the view lookups are not repeated.
            holder = (BidCompanyViewHolder) convertView.getTag();
            view = convertView;
        }
        bindItem(position,holder);
        return view;
    }

    private void initHolder(BidCompanyViewHolder holder, View view) {
        holder.companyName = (TextView) view.findViewById(R.id.tv_bid_company);
        // Storing the holder in the tag is what lets getView skip findViewById for recycled rows.
        view.setTag(holder);
    }

    private void bindItem(int position, BidCompanyViewHolder holder) {
        String repairOrganName = "";
        if (items != null && items.size() != 0){
            // Both an empty name and the literal text "null" leave the row blank.
            if (!TextUtils.isEmpty(items.get(position).getRepairOrganName()) && !TextUtils.equals("null", items.get(position).getRepairOrganName())) {
                repairOrganName = items.get(position).getRepairOrganName();
            }
        }

        holder.companyName.setText(repairOrganName);
        if (selected){
            holder.companyName.setTextColor(context.getResources().getColor(R.color.c1));
        } else {
            holder.companyName.setTextColor(context.getResources().getColor(R.color.c7));
        }
    }

    public final class BidCompanyViewHolder {
        public TextView companyName;
    }
}
