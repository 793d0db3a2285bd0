/*
 * Binds order-car rows that show a car number, a driver name, a status label and a checkbox. Each
 * row's selection is kept on its bean, so a caller finds the chosen cars by checking isSelected on
 * its own list. When textStatusMode is set, the status label comes from a fixed mapping of status
 * codes to string resources. Otherwise it is looked up in the map DispatchCache returns when the
 * adapter is built. Rows with status CANCEL or RETURN hide the checkbox and ignore taps, and every
 * other row toggles its selection when tapped.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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

public class OrderCarListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderCarListBean> orderCarList;
    /**
     * Status code to label map, read once from DispatchCache in the constructor and used only when
     * textStatusMode is false.
     */
    private Map<String, Object> statusMap;
    /**
     * Left false by the two-argument constructor. Only the three-argument constructor can switch
     * the status text to the fixed resource mapping.
     */
    private boolean textStatusMode;

    public OrderCarListAdapter(Context context, List<OrderCarListBean> orderCarList) {
        this.context = context;
        this.orderCarList = orderCarList;
        // This constructor leaves textStatusMode false, so status labels come from this map.
        this.statusMap = DispatchCache.getInstance().getValues();
    }

    public OrderCarListAdapter(Context context, List<OrderCarListBean> orderCarList, boolean textStatusMode) {
        this.context = context;
        this.orderCarList = orderCarList;
        statusMap = DispatchCache.getInstance().getValues();
        this.textStatusMode = textStatusMode;
    }

    @Override
    public int getCount() {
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
        final OrderCarViewHolder holder;

        // A fresh view gets a new holder with its five views looked up once. A recycled view
        // reuses the holder from its tag, so every field below is set again on each bind.
        if(convertView == null){
            holder = new OrderCarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_diaodu_chedan_item, parent, false);

            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imageView);
            holder.carNoText = (TextView) convertView.findViewById(R.id.textViewCarNo);
            holder.driverNameText = (TextView) convertView.findViewById(R.id.textViewDriver);
            holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatus);
            convertView.setTag(holder);
        }else{
            holder = (OrderCarViewHolder) convertView.getTag();
        }

        final OrderCarListBean bean = orderCarList.get(position);

        holder.carNoText.setText(bean.getCarNo());
        holder.driverNameText.setText(bean.getDriverUserRealName());

        Log.i("SCRentDiaoduChedanAdapter","getView orderCarListBean.getOrderCarStatus(): "+ position +"--"+bean.getOrderCarStatus());
        // Only the listed status codes set text here. Any other code clears the text.
        if(textStatusMode){
            String orderCarStatus = bean.getOrderCarStatus();
            // Each code is tested with equals on the constant, so a null status fails every test
            // and reaches the final branch.
            if("START".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.task_started));
            }else if("WASTE".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.feidanstr));
            }else if("TRANSFER_CANCEL".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu5));
            }else if("END".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.task_finish));
            }else if("WAITSTART".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu4));
            }else if("WAIT_RETURN_CHECK".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.ordercarstatus_wait_return_check));
            }else if("RETURN".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.carstatusfordiaodu2));
            }else if("CANCEL".equals(orderCarStatus)){
                holder.statusText.setText(context.getResources().getString(R.string.weibao_canceled));
            }else{
                holder.statusText.setText("");
            }
        } else {
            // A status code missing from the map shows a dash.
            if(statusMap != null){
                Object status = statusMap.get(bean.getOrderCarStatus());
                // The value is turned into text with toString before being passed to nullToDash.
                holder.statusText.setText(StringDisplayUtil.nullToDash(status == null ? null : status.toString()));
            }
        }
        // The colour is applied on every bind, whichever branch set the text.
        holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));

        // The image follows bean.isSelected() on every bind, so a recycled or rescrolled row keeps
        // its selection.
        holder.checkImage.setImageResource(bean.isSelected() ? R.mipmap.choose_checkbox_selected : R.mipmap.choose_checkbox);
        // CANCEL and RETURN rows get a listener that does nothing. Setting it, instead of leaving
        // it off, replaces any toggling listener the recycled view kept from an earlier row, so a
        // tap here never changes selection.
        if("CANCEL".equals(bean.getOrderCarStatus())){
            holder.checkImage.setVisibility(View.INVISIBLE);

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if("RETURN".equals(bean.getOrderCarStatus())){
            holder.checkImage.setVisibility(View.INVISIBLE);

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            // The checkbox is made visible again because the view may have been hidden by a CANCEL
            // or RETURN row before.
            holder.checkImage.setVisibility(View.VISIBLE);

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles both the bean and the image directly, with no
                    // notifyDataSetChanged. bean and holder are captured from this bind, and each
                    // bind installs a new listener, so the handler always works on the car the
                    // view now shows. For example, tapping an unselected car sets isSelected to
                    // true with the selected image, and a second tap sets both back.
                    if(bean.isSelected()){
                        holder.checkImage.setImageResource(R.mipmap.choose_checkbox);
                        bean.setSelected(false);
                    }else{
                        holder.checkImage.setImageResource(R.mipmap.choose_checkbox_selected);
                        bean.setSelected(true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. Its fields are filled once when the row is
     * inflated.
     */
    private static class OrderCarViewHolder {
        private LinearLayout rootLayout;
        private ImageView checkImage;

        private TextView carNoText;
        private TextView driverNameText;
        private TextView statusText;
    }

}
