package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.util.List;

public class CostAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoCostBean> items;
    /**
     * True shows the quantity label and count; false shows the work-time label and work time.
     */
    private boolean showCount;

    public CostAdapter(Context context, List<WeiBaoCostBean> items, boolean showCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.showCount = showCount;
    }

    @Override
    public int getCount() {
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CostViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new CostViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_wrap_dialog_item,null);
            initHolder(holder, view);
        } else {
            holder = (CostViewHolder) convertView.getTag();
            view = convertView;
        }
        bindItem(position,holder);
        return view;
    }

    private void bindItem(int position, CostViewHolder holder) {
        WeiBaoCostBean cost = items.get(position);
        String name = "";
        // Each field starts as an empty string and is replaced only when JsonUtils.isEmpty reports
        // the bean value as not empty.
        if (!JsonUtils.isEmpty(cost.getName())){
            name = cost.getName();
        }
        holder.nameText.setText(StringDisplayUtil.nullToDash(name));

        String countStr = "";
        if (!JsonUtils.isEmpty(cost.getCount())){
            countStr = cost.getCount();
        }

        String workTimeStr = "";
        if (!JsonUtils.isEmpty(cost.getWorkTime())){
            workTimeStr = cost.getWorkTime();
        }

        String costStr = "";
        if (!JsonUtils.isEmpty(cost.getCost())){
            costStr = cost.getCost();
        }
        // No dash fallback here: an empty cost shows only the yuan unit text, while a cost of 120
        // shows 120 followed by that unit.
        holder.costText.setText(costStr + context.getString(R.string.yuan));

        // Both label and value are rewritten on every bind, so a recycled row keeps no text from
        // another mode or item.
        if (showCount) {
            holder.labelText.setText(context.getString(R.string.shuliang));
            holder.valueText.setText(StringDisplayUtil.nullToDash(countStr));
        } else {
            holder.labelText.setText(context.getString(R.string.weibao_work_time));
            holder.valueText.setText(StringDisplayUtil.nullToDash(workTimeStr));
        }
    }

    private void initHolder(CostViewHolder holder, View view) {
        holder.nameText = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_name);
        holder.valueText = (TextView) view.findViewById(R.id.tv_count);
        holder.costText = (TextView) view.findViewById(R.id.tv_discount_fee);
        holder.labelText = (TextView) view.findViewById(R.id.tv_weibao_name);
        view.setTag(holder);
    }

    public static final class CostViewHolder {
        public AlwaysMarqueeTextView nameText;
        public TextView valueText;
        public TextView costText;
        public TextView labelText;
    }

}
