/*
 * Shows the orders covered by one invoice as a flat list, one row per InvoiceDetailBean with a
 * ride type label, start time, pick-up and drop-off addresses and fee. getView reuses rows through
 * a holder kept in the row tag and leaves the text to bindView, which maps the type code to a
 * string resource. The list is kept as the same object the caller passed in and is read on every
 * call. Changes to it therefore appear once the host calls notifyDataSetChanged.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceDetailBean;

import java.util.List;

public class InvoiceDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InvoiceDetailBean> details;

    public InvoiceDetailAdapter(Context context, List<InvoiceDetailBean> details) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.details = details;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and the count follows its current size.
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        // A new row is inflated only when there is no view to reuse. Otherwise the holder in the
        // tag supplies the cached text views.
        if(convertView==null){
            holder = new DetailViewHolder();
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.car_easy_incoice_history_detail_item,null);
            holder.carTypeView = (TextView)convertView.findViewById(R.id.tv_car_type);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.startView = (TextView)convertView.findViewById(R.id.tv_invoice_start_address);
            holder.endView = (TextView)convertView.findViewById(R.id.tv_invoice_end_address);
            holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }else {
            holder = (DetailViewHolder)convertView.getTag();
        }
        // All five texts are written on each bind when the bean is non-null, so a reused row does
        // not keep the previous item's values.
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, DetailViewHolder holder) {
        InvoiceDetailBean invoiceDetailBean = details.get(position);
        // With a null bean, the row keeps whatever text the reused view already held.
        if(invoiceDetailBean!=null){
            String type = invoiceDetailBean.getType();
            // An empty type, as JsonUtils.isEmpty judges it, also clears the label.
            if(!JsonUtils.isEmpty(type)){
                // Only these five type codes get a label. Any other non-empty type gets an empty
                // label.
                if("SUBSCRIBEUSECAR".equals(type)){
                    holder.carTypeView.setText(context.getResources().getString(R.string.gwandduanzu));
                }else if("AIRPORTPICKUPUSECAR".equals(type)){
                    holder.carTypeView.setText(context.getResources().getString(R.string.person_travel_pick_up_airport));
                }else if("AIRPORTSENDUSECAR".equals(type)){
                    holder.carTypeView.setText(context.getResources().getString(R.string.person_travel_send_airport));
                }else if("STATIONPICKUPUSECAR".equals(type)){
                    holder.carTypeView.setText(context.getResources().getString(R.string.person_travel_pick_up_station));
                }else if("STATIONSENDUSECAR".equals(type)){
                    holder.carTypeView.setText(context.getResources().getString(R.string.person_travel_send_station));
                }else{
                    holder.carTypeView.setText("");
                }
            }else holder.carTypeView.setText("");
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(invoiceDetailBean.getStartTime()));
            holder.startView.setText(StringDisplayUtil.nullToEmpty(invoiceDetailBean.getUpAddress()));
            holder.endView.setText(StringDisplayUtil.nullToEmpty(invoiceDetailBean.getDownAddress()));
            holder.moneyView.setText(StringDisplayUtil.nullToEmpty(invoiceDetailBean.getOrderFee()+""));
        }
    }

    /**
     * Caches the row's five text views, so getView does not repeat its findViewById lookups on
     * reuse.
     */
    private class DetailViewHolder{
        TextView carTypeView;
        TextView timeView;
        TextView startView;
        TextView endView;
        TextView moneyView;
    }
}
