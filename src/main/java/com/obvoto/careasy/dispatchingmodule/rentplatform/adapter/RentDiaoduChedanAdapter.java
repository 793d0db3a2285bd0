/*
 * Lists the cars of a dispatch order, each with plate, driver, a status label and a selection
 * checkbox that the user toggles by tapping the row. With status true, the label comes from a
 * fixed mapping of status codes to string resources. Otherwise it comes from a code-to-text map
 * read from the DispatchCache singleton in the constructor. Selection is kept in each bean's
 * selected flag, so callers read which cars were chosen from the list they passed in. Rows with
 * status CANCEL or RETURN hide the checkbox and cannot be toggled.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchCache;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;
import java.util.Map;

public class RentDiaoduChedanAdapter extends BaseAdapter {

    /**
     * Code-to-label map fetched in the constructor and consulted only when localStatus is false.
     */
    private Map<String,Object> statusMap;
    /**
     * Selects the fixed code mapping over statusMap; the two-argument constructor leaves it false.
     */
    private boolean localStatus;

    private Context context;
    private List<OrderCarListBean> orderCarList;

    public RentDiaoduChedanAdapter(Context context, List<OrderCarListBean> data) {
        this.context = context;
        orderCarList = data;

        statusMap = DispatchCache.getInstance().getValues();
    }

    public RentDiaoduChedanAdapter(Context context, List<OrderCarListBean> data, boolean status) {
        this.context = context;
        orderCarList = data;

        statusMap = DispatchCache.getInstance().getValues();

        this.localStatus = status;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, since its size is read with no check.
        return orderCarList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChedanViewHolder viewHolder;

        // Rows are inflated only when none is recycled; the tagged holder keeps the five view
        // lookups from repeating.
        if(convertView == null) {

            viewHolder = new ChedanViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item, parent, false);

            viewHolder.rootLayout = convertView.findViewById(R.id.rootView);

            viewHolder.checkImage = convertView.findViewById(R.id.imageView);
            viewHolder.carNoText = convertView.findViewById(R.id.textViewCarNo);
            viewHolder.driverText = convertView.findViewById(R.id.textViewDriver);
            viewHolder.statusText = convertView.findViewById(R.id.textViewStatus);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChedanViewHolder) convertView.getTag();
        }

        final OrderCarListBean orderCarListBean = orderCarList.get(position);

        viewHolder.carNoText.setText(orderCarListBean.getCarNo());
        viewHolder.driverText.setText(orderCarListBean.getDriverUserRealName());

        Log.i("RentDiaoduChedanAdapter", "getView orderCarListBean.getOrderCarStatus(): " + position + "--" + orderCarListBean.getOrderCarStatus());

        // Only the eight listed status codes get a label; any other code clears the text.
        if (localStatus) {
            // Codes are compared exactly, so a code in another letter case falls through to the
            // empty-text branch.
            String orderCarStatus = orderCarListBean.getOrderCarStatus();
            if ("START".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.task_started));
            } else if ("WASTE".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.feidanstr));
            } else if ("TRANSFER_CANCEL".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu5));
            } else if ("END".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.task_finish));
            } else if ("WAITSTART".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu4));
            } else if ("WAIT_RETURN_CHECK".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.ordercarstatus_wait_return_check));
            } else if ("RETURN".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu2));
            } else if ("CANCEL".equals(orderCarStatus)) {
                viewHolder.statusText.setText(context.getResources().getString(R.string.weibao_canceled));
            } else {
                viewHolder.statusText.setText("");
            }
        }else {
            if (statusMap != null) {
                // A status with no entry in the map shows a dash.
                Object status = statusMap.get(orderCarListBean.getOrderCarStatus());
                viewHolder.statusText.setText(StringDisplayUtil.nullToDash(status == null ? null : status.toString()));
            }
        }

        // Colour and icon are reset on every bind because recycled rows keep the state of the row
        // they last showed.
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.c9));

        // The icon follows the bean's selected flag, so a rebound row keeps its selection.
        viewHolder.checkImage.setImageResource(orderCarListBean.isSelected() ? R.drawable.choose_checkbox_selected : R.drawable.choose_checkbox);

        // CANCEL and RETURN rows get a do-nothing click listener. It replaces any toggle listener
        // the recycled row still carries, so tapping them cannot change selection.
        if ("CANCEL".equals(orderCarListBean.getOrderCarStatus())) {
            viewHolder.checkImage.setVisibility(View.INVISIBLE);
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else if ("RETURN".equals(orderCarListBean.getOrderCarStatus())) {
            viewHolder.checkImage.setVisibility(View.INVISIBLE);
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            // Each bind installs a fresh listener, so the captured holder and bean always belong
            // to the row currently shown. A tap flips the bean's flag and swaps this row's icon
            // directly, without notifying the adapter.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderCarListBean.isSelected()) {

                        viewHolder.checkImage.setImageResource(R.drawable.choose_checkbox);
                        orderCarListBean.setSelected(false);
                    } else {
                        viewHolder.checkImage.setImageResource(R.drawable.choose_checkbox_selected);
                        orderCarListBean.setSelected(true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds one row's views; the adapter stores it as the row's tag and reads it back on reuse.
     */
    private static class ChedanViewHolder {
        private TextView carNoText;
        private TextView driverText;
        private TextView statusText;
        private ImageView checkImage;
        private LinearLayout rootLayout;
    }
}
