/*
 * Binds reviewed reimbursement applications to rows of the reimbursement_adapter_hascheck_item
 * layout. getView inflates a row or reuses a recycled one through a tag-stored holder, then
 * bindView fills it from the application at that position. The row shows the apply number, the
 * start and end dates, the apply type label, the total fee with a yuan suffix, and a coloured flow
 * status. Tapping the detail area or the status text opens ReimbursementOrderDetailActivity with
 * the application's id and type.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementOrderDetailActivity;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 已审核报销单适配器
 *
 */
public class ReimbursementCheckAdapter2 extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private List<ReimbursementCheckBean> checkList;

    public ReimbursementCheckAdapter2(Context context,List<ReimbursementCheckBean> checkList){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkList = checkList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem returns null in that case.
        return checkList != null? checkList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return checkList != null? checkList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckItemHolder holder = null;
        if(convertView == null){
            holder = new CheckItemHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_hascheck_item,parent,false);
            holder.applySnView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            // detailLayout is assigned again below from R.id.rl_detail. That later lookup is the
            // view that bindView attaches the detail click listener to.
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.applyStatusView = (TextView) convertView.findViewById(R.id.tv_apply_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);
            holder.driverLayout = (LinearLayout) convertView.findViewById(R.id.ll_driver);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
            convertView.setTag(holder);
        }else{
            holder = (CheckItemHolder) convertView.getTag();
        }

        // Binding runs on every call, for new and recycled views alike, so bindView must set every
        // field it touches in all branches.
        bindView(holder,position);
        return convertView;
    }

    private void bindView(CheckItemHolder holder, final int position) {
        // The driver row is hidden on every bind, so the driver name set below is never visible.
        holder.driverLayout.setVisibility(View.GONE);
        //申请单号
        holder.applySnView.setText(checkList.get(position).getApplySn());
        //时间
        holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(checkList.get(position).getStartTime()))) + "-" +
                StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(checkList.get(position).getEndTime()))));
        //驾驶员名称
        holder.driverView.setText(StringDisplayUtil.nullToEmpty(checkList.get(position).getDriverRealName()));
        //申请类型
        String applyType = checkList.get(position).getApplyType();
        // Only the pay-for-another-fee, subsidy and travel-expense types show a type label.
        // CORRELATION_ORDER, an empty type and any unknown type hide the type row instead, so a
        // recycled row never keeps a label from another application.
        if(!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType,"PAY_FOR_ANOTHER_FEE")){
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_pay_for_another_fee));
            holder.stateLayout.setVisibility(View.VISIBLE);
        }else if(!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType,"SUBSIDY")){
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_subsidy));
            holder.stateLayout.setVisibility(View.VISIBLE);
        }else if(!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType,"CORRELATION_ORDER")){
            holder.stateLayout.setVisibility(View.GONE);
        }else if(!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType,"TRAVEL_EXPENSE")){
            holder.stateView.setText(context.getString(R.string.reimbursement_travel_expenses));
            holder.stateLayout.setVisibility(View.VISIBLE);
        }else{
            holder.stateLayout.setVisibility(View.GONE);
        }

        //总金额
        String totalFee = checkList.get(position).getTotalFee();
        // The fee is shown with two places: setScale(2) pads "12.5" to "12.50" and rounds
        // "12.345" half up. A non-numeric string is shown as it is.
        if(!JsonUtils.isEmpty(totalFee)){
            String feeText;
            try {
                feeText = String.valueOf(new BigDecimal(totalFee).setScale(2, RoundingMode.HALF_UP));
            } catch (NumberFormatException e) {
                feeText = totalFee;
            }
            // The rounded text, or the raw string when it did not parse as a number, gets the yuan
            // suffix appended.
            holder.feeView.setText(StringDisplayUtil.nullToDash(feeText)+context.getString(R.string.yuan));
        }else {
            // An empty or null total still gets the yuan suffix, with nullToDash deciding what
            // precedes it.
            holder.feeView.setText(StringDisplayUtil.nullToDash(totalFee) + context.getString(R.string.yuan));
        }

        //审核状态
        //申请状态 FINISHED已完成；WASTE已经作废；CANCEL已经取消
        String flowStatus = checkList.get(position).getFlowStatus();
        // Each branch sets both the text and the colour. An unrecognised or empty status clears
        // the text and uses the status_none colour, so a recycled row does not keep an earlier
        // status or colour.
        if(!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus,"FINISHED")){
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_finish));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.status_finished));
        }else if(!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus,"WASTE")){
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_deleted));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.status_closed));
        }else if(!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus,"CANCEL")){
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_cancled));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.status_closed));
        }else{
            holder.applyStatusView.setText("");
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.status_none));
        }

        //审核详情
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read from the list at click time rather than at bind time.
                ReimbursementCheckBean bean = checkList.get(position);
                ReimbursementOrderDetailActivity.start(context, bean.getApplyId(),bean.getApplyType());
            }
        });

        //查看详情
        holder.applyStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReimbursementCheckBean bean = checkList.get(position);
                ReimbursementOrderDetailActivity.start(context, bean.getApplyId(),bean.getApplyType());
            }
        });
    }

    /**
     * Holder for one row's views. It is created once per inflated view and kept in the view's tag.
     */
    private final class CheckItemHolder{
        private AlwaysMarqueeTextView applySnView;//申请单号

        private LinearLayout detailLayout;//审核详情

        private TextView applyStatusView;//申请状态

        private TextView timeView;//时间

        private TextView driverView;//驾驶员

        private TextView stateView;//状态

        private TextView feeView;//总金额

        private LinearLayout driverLayout;
        private LinearLayout stateLayout;

    }

}
