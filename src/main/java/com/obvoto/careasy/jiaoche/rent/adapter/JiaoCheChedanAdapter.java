/*
 * Lists an order's cars on a dispatch cancel screen and lets the user tick the cars to select.
 * Each row shows the car number, the driver and a status text looked up in the static statusNames
 * map. Cars whose status is CANCEL, RETURN or WASTE show no checkbox and ignore taps; tapping any
 * other car toggles the selected flag on its bean. Selection is kept only in the beans, so the
 * caller finds the chosen cars by reading its own list.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;

import java.util.List;
import java.util.Map;

/**
 * 调度单 撤单
 */

public class JiaoCheChedanAdapter extends BaseAdapter {
    private Context context;
    private List<JiaoCheBean> items;
    /**
     * Static, so all instances share it. It must be assigned before any row is bound and must
     * contain every status code shown, because getView calls toString on the looked-up value.
     */
    public static Map<String, Object> statusNames;

    public JiaoCheChedanAdapter(Context context, List<JiaoCheBean> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        // items must be non-null, because neither this method nor getItem checks it.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final JiaoCheChedanViewHolder holder;
        if (null == view) {
            holder = new JiaoCheChedanViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item, viewGroup, false);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.rootView);
            holder.checkImage = (ImageView) view.findViewById(R.id.imageView);
            holder.carNoText = (TextView) view.findViewById(R.id.textViewCarNo);
            holder.driverText = (TextView) view.findViewById(R.id.textViewDriver);
            holder.statusText = (TextView) view.findViewById(R.id.textViewStatus);
            view.setTag(holder);
        } else {
            holder = (JiaoCheChedanViewHolder) view.getTag();
        }
        final JiaoCheBean orderCarListBean = items.get(i);

        holder.carNoText.setText(orderCarListBean.getCarNo());
        holder.driverText.setText(orderCarListBean.getDriverUserRealName());
        Log.i("RentJiaoCheChedanAdapte", "getView---> orderCarListBean.getOrderCarStatus(): " + orderCarListBean.getOrderCarStatus());
        // The colour is reset on every bind so a reused view shows the c9 colour whatever it held
        // before.
        holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        holder.statusText.setText(statusNames.get(orderCarListBean.getOrderCarStatus()).toString());
        if ("CANCEL".equals(orderCarListBean.getOrderCarStatus()) || "RETURN".equals(orderCarListBean.getOrderCarStatus()) || "WASTE".equals(orderCarListBean.getOrderCarStatus())) {
            holder.checkImage.setVisibility(View.INVISIBLE);
            // This empty listener replaces any toggling listener left on a reused view, so tapping
            // one of these cars changes nothing.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            // The image follows the bean's selected flag, so a rebound row keeps its selection.
            holder.checkImage.setImageResource(orderCarListBean.isSelected() ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);
            // A tap flips both the bean flag and the image in place, with no call to
            // notifyDataSetChanged, so the row updates without a full list refresh.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderCarListBean.isSelected()) { //如果当前项已经【被选择】
                        holder.checkImage.setImageResource(R.drawable.choose_checkbox);
                        orderCarListBean.setSelected(false);
                    } else {
                        holder.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
                        orderCarListBean.setSelected(true);
                    }
                }
            });
            // Visibility is restored here because a reused view may have been made INVISIBLE for a
            // status that cannot be selected.
            holder.checkImage.setVisibility(View.VISIBLE);
        }
        return view;
    }



    /**
     * Static holder that caches one row's views, so rebinding skips findViewById.
     */
    private static class JiaoCheChedanViewHolder {
        private LinearLayout rootLayout;
        private ImageView checkImage;
        private TextView carNoText;
        private TextView driverText;
        private TextView statusText;
    }
}
