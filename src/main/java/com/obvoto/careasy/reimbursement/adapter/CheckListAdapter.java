/*
 * Backs the list of already-reviewed reimbursement applications: each ReimbursementCheckBean
 * becomes a row showing its apply number, a start-end date range, the driver name, the total fee,
 * an apply-type label and a review status. getView inflates or recycles the row and hands its
 * CheckViewHolder to bindView, which fills every field and sets click handlers that open
 * ReimbursementCheckDetailActivity with the row's apply id and apply type. A copy icon copies the
 * apply number through CommonUtils.bindCopyAction. Because rows are recycled, bindView sets
 * visibility, text color and listeners on every call rather than only when the row is first
 * inflated.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckDetailActivity;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 已审核的报销单适配器.
 */
public class CheckListAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list gives zero rows, while bindView and the click handlers read
     * it by index at the moment they run.
     */
    private List<ReimbursementCheckBean> checks;
    private LayoutInflater inflater;
    private Context context;

    public CheckListAdapter(Context context, List<ReimbursementCheckBean> checks) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checks = checks;
    }

    @Override
    public int getCount() {
        return checks != null ? checks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return checks != null ? checks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckViewHolder holder;
        if (convertView == null) {
            holder = new CheckViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_hascheck_item, parent, false);
            holder.snView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_apply_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            // Replaces the ll_detail view found a few lines up, so detailLayout, and the click
            // listener bindView puts on it, refer to the rl_detail view.
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
            convertView.setTag(holder);
        } else {
            holder = (CheckViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(CheckViewHolder holder, final int position) {
        holder.snView.setText(checks.get(position).getApplySn());
        // Both dates are parsed and reformatted as yyyy/MM/dd, and each side goes through
        // nullToDash on its own, so the two halves of the "start-end" text are substituted
        // independently.
        holder.timeView.setText(
                StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(checks.get(position).getStartTime()))) +
                        "-" +
                        StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(checks.get(position).getEndTime())))

        );

        holder.driverView.setText(StringDisplayUtil.nullToEmpty(checks.get(position).getDriverRealName()));

        // Every apply-type branch below sets stateLayout visibility, so a recycled row never keeps
        // the label of an earlier application: PAY_FOR_ANOTHER_FEE, SUBSIDY and TRAVEL_EXPENSE
        // show a label, while CORRELATION_ORDER, an empty type and any other type hide it.
        String applyType = checks.get(position).getApplyType();
        String fee = checks.get(position).getTotalFee();

        // A non-empty fee must parse as a decimal, or the BigDecimal constructor throws
        // NumberFormatException.
        if(!JsonUtils.isEmpty(fee)){
            BigDecimal bigDecimal = new BigDecimal(fee);
            // Amounts are padded to two decimals, for example "120" is shown as "120.00" followed
            // by the yuan string, and more decimals are rounded half up.
            holder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP))) +  context.getString(R.string.yuan));
        } else {
            holder.feeView.setText(StringDisplayUtil.nullToDash(fee) +  context.getString(R.string.yuan));
        }
        //如果当前报销单是代他人垫付费用
        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")) {
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_pay_for_another_fee));
            holder.stateLayout.setVisibility(View.VISIBLE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")){
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_subsidy));
            holder.stateLayout.setVisibility(View.VISIBLE);
        }else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")){
           // Only the layout is hidden; stateView may still hold the label of a previously bound
           // row, but that label is not visible.
           holder.stateLayout.setVisibility(View.GONE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "TRAVEL_EXPENSE")){
            //差旅费
            holder.stateView.setText(context.getString(R.string.reimbursement_travel_expenses));
            holder.stateLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.stateLayout.setVisibility(View.GONE);
        }

        String status = checks.get(position).getFlowStatus();
        // Only REJECT is shown as returned, in color c9; every other status, including an empty
        // one, is shown as checked in c3, and both branches set the color so recycled rows are
        // repainted.
        if(!JsonUtils.isEmpty(status) && TextUtils.equals(status ,"REJECT")){
            holder.statusView.setText(context.getString(R.string.reimbursement_returned));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c9));
        }else {
            holder.statusView.setText(context.getString(R.string.reimbursement_has_check));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
        }

        // The listener captures position and reads checks when tapped, so it opens whatever bean
        // sits at that index at click time, not necessarily the one bound here.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReimbursementCheckBean bean = checks.get(position);
                ReimbursementCheckDetailActivity.start(context, bean.getApplyId(), bean.getApplyType(), true);
            }
        });

        // Tapping the status text opens the same detail screen as tapping the detail area.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReimbursementCheckBean bean = checks.get(position);
                ReimbursementCheckDetailActivity.start(context, bean.getApplyId(), bean.getApplyType(), true);
            }
        });

        //复制单号到剪切板
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(checks.get(position).getApplySn()), holder.copyIcon);
    }

    /**
     * Declared as a non-static inner class, so each holder also keeps a reference to its adapter;
     * it only caches views that getView looks up.
     */
    private final class CheckViewHolder {
        private AlwaysMarqueeTextView snView;
        private LinearLayout detailLayout;
        private TextView statusView;
        private TextView timeView;
        private TextView driverView;
        private TextView stateView;
        private TextView feeView;
        private ImageView copyIcon;
        private LinearLayout stateLayout;
    }
}
