/*
 * Lists past invoice applications, one row per InvoiceHistoryBean, showing application time,
 * status, invoice kind, use-car type and amount. getView reuses rows through a holder kept in the
 * row tag, and bindView fills that holder. bindView turns status codes and invoice kind codes into
 * string resources but shows the use-car type exactly as received.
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
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceHistoryBean;

import java.util.List;

public class InvoiceHistoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InvoiceHistoryBean> historyList;

    public InvoiceHistoryAdapter(Context context, List<InvoiceHistoryBean> historyList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.historyList = historyList;
    }


    @Override
    public int getCount() {
        // The list must be non-null, and the count follows its current size.
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        // A new row is inflated only when there is no view to reuse. Otherwise the cached holder
        // comes from the view's tag.
        if(convertView==null){
            holder = new HistoryViewHolder();
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.car_easy_incoice_history_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_invoice_item_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_incocie_status);
            holder.invoiceView = (TextView) convertView.findViewById(R.id.tv_invoice);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // Every field is rewritten for a non-null bean, so a reused row shows only the current
        // item.
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, HistoryViewHolder holder) {
        InvoiceHistoryBean invoiceHistoryBean = historyList.get(position);
        // With a null bean, the reused row keeps the text it showed before.
        if(invoiceHistoryBean!=null){
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(invoiceHistoryBean.getApplyTime()));
            String invoiceStatus = invoiceHistoryBean.getInvoiceStatus();
            // Three status codes map to the not_issued, in_invoice and Issued strings, and an
            // empty status clears the text.
            if(!JsonUtils.isEmpty(invoiceStatus)){
                // An unknown non-empty status or invoice type clears the text.
                if("NOTINVOICE".equals(invoiceStatus)){
                    holder.statusView.setText(context.getResources().getString(R.string.not_issued));
                }else if("MAKEINVOICED".equals(invoiceStatus)){
                    holder.statusView.setText(context.getResources().getString(R.string.in_invoice));
                }else if("ALREADEINVOICE".equals(invoiceStatus)){
                    holder.statusView.setText(context.getResources().getString(R.string.Issued));
                }else {
                    holder.statusView.setText("");
                }
            }else holder.statusView.setText("");
            // ELINVOICE picks the electronic invoice label and PAPER the paper one. An empty value
            // or any other value clears the text.
            String invoiceType = invoiceHistoryBean.getInvoiceType();
            if(!JsonUtils.isEmpty(invoiceType)){
                if("ELINVOICE".equals(invoiceType)){
                    holder.invoiceView.setText(context.getResources().getString(R.string.electronic_invoice));
                }else if("PAPER".equals(invoiceType)){
                    holder.invoiceView.setText(context.getResources().getString(R.string.paper_invoice));
                }else {
                    holder.invoiceView.setText("");
                }
            }else holder.invoiceView.setText("");
            // The use-car type is shown directly, unlike the type codes in the other two invoice
            // adapters, which are mapped to labels.
            holder.typeView.setText(StringDisplayUtil.nullToEmpty(invoiceHistoryBean.getUseCarType()));
            holder.moneyView.setText(StringDisplayUtil.nullToEmpty(invoiceHistoryBean.getAmountMoney()+""));
        }
    }

    /**
     * Caches the row's five text views in its tag, so reused rows skip the findViewById lookups.
     */
    private class HistoryViewHolder{
        TextView timeView;
        TextView statusView;
        TextView invoiceView;
        TextView typeView;
        TextView moneyView;
    }
}
