/*
 * Lists per-car usage rows (plate number, total days, days used and usage rate) in a ListView.
 * getView inflates a row only when no recycled one is given, keeps its TextViews in a
 * CarNoViewHolder stored as the view's tag, and writes the CarNoBean at that position into them. A
 * missing plate shows as a dash, and missing numbers show as "0" or "0%".
 */
package com.obvoto.careasy.vehiclestatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.bean.CarNoBean;

import java.util.List;

/**
 * 车辆使用情况单车使用率明细适配器
 */
public class CarNoAdapter2 extends BaseAdapter {
    private Context context;
    private List<CarNoBean> carNos;

    public CarNoAdapter2(Context context, List<CarNoBean> carNos) {
        super();
        this.context = context;
        this.carNos = carNos;
    }

    @Override
    public int getCount() {
        return carNos != null ? carNos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCarNoBean(position);
    }

    public CarNoBean getCarNoBean(int position) {
        // Returns null for a null or empty list; on a non-empty list, an out-of-range position
        // still throws from List.get.
        if (carNos != null && !carNos.isEmpty()) {
            return carNos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarNoViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_single_car_rate_item, parent, false);
            holder = new CarNoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarNoViewHolder) convertView.getTag();
        }

        CarNoBean bean = carNos.get(position);
        holder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        holder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        holder.carNoTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));
        // Day counts are shown as the bean's strings without parsing; null or empty becomes "0".
        if (!JsonUtils.isNullOrEmpty(bean.getTotalDays())) {
            holder.daysTv.setText(bean.getTotalDays());
        } else {
            holder.daysTv.setText("0");
        }
        if (!JsonUtils.isNullOrEmpty(bean.getCounts())) {
            holder.useDaysTv.setText(bean.getCounts());
        } else {
            holder.useDaysTv.setText("0");
        }
        if (!JsonUtils.isNullOrEmpty(bean.getRate())) {
            // A percent sign is appended to the given value, e.g. "42" shows as "42%"; null or
            // empty shows "0%".
            holder.rateTv.setText(bean.getRate() + "%");
        } else {
            holder.rateTv.setText("0%");
        }

        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs once per inflated row, not on every getView
     * call.
     */
    public static class CarNoViewHolder {
        public View rootView;
        public TextView carNoTv;
        public TextView daysTv;
        public TextView useDaysTv;
        public TextView rateTv;

        public CarNoViewHolder(View rootView) {
            this.rootView = rootView;
            this.carNoTv = rootView.findViewById(R.id.car_no_tv);
            this.daysTv = rootView.findViewById(R.id.days_tv);
            this.useDaysTv = rootView.findViewById(R.id.use_days_tv);
            this.rateTv = rootView.findViewById(R.id.rate_tv);
        }

    }

}
