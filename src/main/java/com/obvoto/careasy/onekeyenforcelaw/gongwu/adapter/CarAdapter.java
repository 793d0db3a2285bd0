/*
 * Lists cars with a running number, the plate and a status-dependent summary of waiting and
 * outgoing tasks, and filters them by text. getView chooses behaviour by the car's status. A car
 * in use only answers a tap with a "running" toast, while other cars pass the tap to
 * OnCarClickListener. The filter matches the lowercased key against each car's lowercased
 * toString, and after publishing it tells EmptyListener whether anything is left to show.
 */
package com.obvoto.careasy.onekeyenforcelaw.gongwu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.bean.CarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the car list: it always draws displayCars, and the filter rebuilds displayCars from
 * sourceCars in place. The caller owns both lists and must pass two different list objects,
 * because publishing a filter result replaces the contents of displayCars.
 */
public class CarAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater; // 布局加载器
    private Context context; //  上下文
    private List<CarBean> sourceCars; //  源车辆列表
    private List<CarBean> displayCars; //  展示的车辆列表
    private OnCarClickListener carClickListener; //  车辆点击监听
    /**
     * Only the second constructor sets this; the first leaves it false, so status is shown.
     */
    private boolean hideStatus; //  是否隐藏车辆状态
    /**
     * May be null, in which case publishResults skips the empty and not-empty reports.
     */
    private EmptyListener emptyListener;

    /**
     * Same as the other constructor with hideStatus left false.
     */
    public CarAdapter(Context context, List<CarBean> sourceCars, List<CarBean> displayCars,
                      OnCarClickListener listener, EmptyListener emptyListener) {
        this.sourceCars = sourceCars;
        this.displayCars = displayCars;
        this.inflater = LayoutInflater.from(context);
        this.carClickListener = listener;
        this.emptyListener = emptyListener;
        this.context = context;
    }

    public CarAdapter(Context context, List<CarBean> sourceCars, List<CarBean> displayCars,
                      OnCarClickListener listener, EmptyListener emptyListener, boolean hideStatus) {
        this.sourceCars = sourceCars;
        this.displayCars = displayCars;
        this.inflater = LayoutInflater.from(context);
        this.carClickListener = listener;
        this.emptyListener = emptyListener;
        this.context = context;
        this.hideStatus = hideStatus;
    }

    @Override
    public int getCount() {
        return displayCars.size();
    }

    @Override
    public Object getItem(int position) {
        return getCarBean(position);
    }

    public CarBean getCarBean(int position) {
        return displayCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same car gets a different id after filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the holder in the view tag, so every branch below resets the
        // text and the click listener to overwrite what the previous car left.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_enforce_law_adapter, parent, false);

            holder.carNoText = (TextView) convertView.findViewById(R.id.tv);
            holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
            holder.carNoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carno);
            holder.missionText = (TextView) convertView.findViewById(R.id.mission_and_wait_tv);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String carNo = StringDisplayUtil.nullToEmpty(displayCars.get(position).getCarNo());
        String status = StringDisplayUtil.nullToEmpty(displayCars.get(position).getStatus());
        String waitMisson = StringDisplayUtil.nullToZero(displayCars.get(position).getWaitOrderCount());
        String missionCount = StringDisplayUtil.nullToZero(displayCars.get(position).getMissionCount());
        holder.carNoText.setText(carNo);
        // Status matches are exact and case-sensitive: "use" or null falls into the other-status
        // branch.
        boolean carUse = TextUtils.equals("USE", status);
        boolean carStandby = TextUtils.equals("STANDBY", status);
        // A car in use gets the working-state prefix, and tapping it never reports a selection.
        if (carUse) {
            String s = "[" + context.getResources().getString(R.string.driver_working_state) + ","
                    + context.getResources().getString(R.string.carstatusfordiaodu4)
                    + waitMisson + ","
                    + context.getResources().getString(R.string.outCarNum)
                    + missionCount
                    + "]";
            holder.missionText.setText(s);
            holder.carNoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonUtils.showToast(context, context.getResources().getString(R.string.car_is_running));
                }
            });
        } else if (carStandby) {
            String s = "[" + context.getResources().getString(R.string.carstatusfordiaodu4)
                    + waitMisson + ","
                    + context.getResources().getString(R.string.outCarNum) + missionCount + "]";
            holder.missionText.setText(s);
            holder.carNoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carClickListener != null) {
                        // The car is looked up in displayCars at click time rather than at bind
                        // time.
                        carClickListener.onCarClick(displayCars.get(position));
                    }
                }
            });
        } else { //  其他车辆状态
            // This branch produces the same text and click behaviour as STANDBY; only "USE"
            // differs.
            String s = "[" + context.getResources().getString(R.string.carstatusfordiaodu4)
                    + waitMisson + ","
                    + context.getResources().getString(R.string.outCarNum) + missionCount + "]";
            holder.missionText.setText(s);
            holder.carNoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carClickListener != null) {
                        carClickListener.onCarClick(displayCars.get(position));
                    }
                }
            });
        }
        // Numbers are one-based and follow displayCars, so position 0 shows "1" and rows renumber
        // after filtering.
        holder.positionText.setText((position + 1) + "");
        // With hideStatus the whole status block is hidden; otherwise missionText is made visible
        // too.
        holder.statusLayout.setVisibility(View.VISIBLE);
        if (hideStatus) {
            holder.statusLayout.setVisibility(View.GONE);
        } else {
            holder.missionText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * 搜索过滤
     */
    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence key) {
            // The matches are collected into a new list here and copied into displayCars on the
            // UI thread in publishResults.
            List<CarBean> filtered = new ArrayList<CarBean>();
            // A null or empty key restores every car from sourceCars. Otherwise the key "ab"
            // matches a car whose toString contains "Ab1", so which fields are searchable depends
            // on CarBean's toString.
            if (null != key && 0 != key.length()) {
                String lowerKey = key.toString().toLowerCase();
                for (CarBean driverDetailBean : sourceCars) {
                    if (driverDetailBean.toString().toLowerCase().contains(lowerKey)) {
                        filtered.add(driverDetailBean);
                    }
                }
            } else {
                filtered.addAll(sourceCars);
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence arg0, FilterResults arg1) {
            // With no result values, displayCars keeps its old contents, but the list is still
            // refreshed and the empty state is still reported.
            if (arg1 != null && arg1.values != null) {
                displayCars.clear();
                displayCars.addAll((List<CarBean>) arg1.values);
            }
            notifyDataSetChanged();
            if (emptyListener != null) {
                // Emptiness is judged on displayCars after the copy, so a search with no match
                // calls onEmpty.
                if (displayCars.size() == 0)
                    emptyListener.onEmpty();
                else
                    emptyListener.onNotEmpty();
            }
        }

    };

    private static final class ViewHolder {
        TextView carNoText; //  车牌号
        TextView positionText; //  位置序号
        LinearLayout carNoLayout, statusLayout; //  车牌号布局、状态布局
        TextView missionText; //  任务详情
    }

    //  车辆点击
    public interface OnCarClickListener {
        void onCarClick(CarBean carBean);
    }
}
