/*
 * Adapts a list of invoice application beans for a ListView, one row per bean with apply time,
 * company name, invoice type, amount and status. getView reuses recycled rows through a ViewHolder
 * cached in the row's tag and rebinds every field each time. Cancel buttons share the caller's
 * click listener and carry their position as tag, while tapping a row's detail area opens
 * StatementAccountActivity with that bean's apply orders. actionVisible decides whether the action
 * row can show for the statuses that allow it.
 */
package com.obvoto.careasy.invoicemanagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.activity.StatementAccountActivity;
import com.obvoto.careasy.invoicemanagement.bean.InvoiceManagerListBean;

import java.io.Serializable;
import java.util.List;

public class InvoiceManagerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<InvoiceManagerListBean> invoiceList;
    /**
     * One listener for every cancel button; it tells rows apart by the Integer position in the
     * button's tag.
     */
    private View.OnClickListener clickListener;
    /**
     * Set once per adapter; when false, no row shows its action area.
     */
    private final boolean actionVisible;

    public InvoiceManagerListAdapter(Context context, List<InvoiceManagerListBean> invoiceList, View.OnClickListener clickListener, boolean actionVisible){
        this.context = context;
        this.invoiceList = invoiceList;
        this.clickListener = clickListener;
        this.actionVisible = actionVisible;
    }

    @Override
    public int getCount() {
        return invoiceList.size();
    }

    @Override
    public Object getItem(int position) {
        return invoiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;

        // Rows are inflated only when none is recycled; the holder in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.invoicemanagement_list_base_item, null);
            initViews(view, vh);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Binding runs for new and recycled rows alike, since a recycled row still shows the
        // previous item.
        bindData(position, vh);

        return view;
    }

    private void bindData(final int position, ViewHolder vh) {
        final InvoiceManagerListBean bean = invoiceList.get(position);
        // A null bean leaves the recycled row's old texts in place; the listeners below are still
        // set.
        if (bean != null) {
            //开票申请时间
            String applyTime = bean.getApplyTime();
            vh.timeView.setText(StringDisplayUtil.nullToEmpty(applyTime));

            //用户所在的企业
            String aptitudeOrganName = bean.getAptitudeOrganName();
            vh.nameView.setText(StringDisplayUtil.nullToEmpty(aptitudeOrganName));

            //发票类型
            String invoiceType = bean.getInvoiceType();
            // PAPER and ELINVOICE map to their labels; any other type clears the text so a
            // recycled row shows no stale type.
            if ("PAPER".equals(invoiceType)){
                vh.invoiceTypeView.setText(context.getResources().getString(R.string.paper_invoice));
            } else if ("ELINVOICE".equals(invoiceType)){
                vh.invoiceTypeView.setText(context.getResources().getString(R.string.electronic_invoice));
            } else{
                vh.invoiceTypeView.setText("");
            }

            //开票金额（元）
            double amountMoney = bean.getAmountMoney();
            vh.priceView.setText(DecimalUtils.formatMoney( amountMoney));

            // This sets the default visibility; the status branches below override it, and
            // NOTINVOICE and RETURN show the action row only when actionVisible is true.
            if (actionVisible) {
                vh.actionLayout.setVisibility(View.VISIBLE);
            } else {
                vh.actionLayout.setVisibility(View.GONE);
            }

            //发票的状态
            String invoiceStatus = bean.getInvoiceStatus();
            // An unknown status clears the status text, so a recycled row shows no stale status.
            if ("NOTINVOICE".equals(invoiceStatus)){
                vh.statusView.setText(context.getResources().getString(R.string.Tobeinvoiced));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.color_FF9A2B));
                vh.actionLayout.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
            } else if ("MAKEINVOICED".equals(invoiceStatus)){
                vh.statusView.setText(context.getResources().getString(R.string.in_invoice));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                // MAKEINVOICED and FAIL always hide the action row, whatever actionVisible says.
                vh.actionLayout.setVisibility(View.GONE);
            } else if ("RETURN".equals(invoiceStatus)){
                vh.statusView.setText(context.getResources().getString(R.string.send_back_car));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.exitLogin));
                vh.actionLayout.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
            } else if ("FAIL".equals(invoiceStatus)){
                vh.statusView.setText(context.getResources().getString(R.string.invoice_fail));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.exitLogin));
                vh.actionLayout.setVisibility(View.GONE);
            } else {
                vh.statusView.setText("");
            }
        }
        vh.cancelButton.setOnClickListener(clickListener);
        // The tag is reset on every bind because a recycled button may still carry an earlier
        // position.
        vh.cancelButton.setTag(position);

        // A new listener per bind captures this row's bean. The list is sent under "list", the key
        // StatementAccountActivity reads, and the cast needs the list instance to be Serializable.
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StatementAccountActivity.class);
                intent.putExtra("list", (Serializable) bean.getInvoiceApplyOrderList());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Runs once per inflated row to fill the holder.
     */
    private void initViews(View v, ViewHolder vh) {
        vh.timeView = v.findViewById(R.id.tv_time);
        vh.statusView = v.findViewById(R.id.tv_status);
        vh.nameView = v.findViewById(R.id.tv_name);
        vh.invoiceTypeView = v.findViewById(R.id.tv_invoice_type);
        vh.priceView = v.findViewById(R.id.tv_price);
        vh.cancelButton = v.findViewById(R.id.bt_cancle);
        vh.actionLayout = v.findViewById(R.id.rl_action);
        vh.detailLayout = v.findViewById(R.id.ll_detail);

    }

    private static class ViewHolder {
        private TextView timeView;
        private TextView nameView;//所属企业
        private TextView statusView;//发票状态
        private TextView invoiceTypeView;
        private TextView priceView;
        private Button cancelButton;
        private RelativeLayout actionLayout;
        private LinearLayout detailLayout;
    }
}
