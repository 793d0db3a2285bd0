/*
 * Lists reimbursement applications awaiting a check decision. Each row shows the application
 * number, a date range, the driver, an application-type label and the total fee. getView reuses
 * rows through a view holder tag, then calls bindView, which fills the row from the bean at that
 * position and wires its actions. The approve and reject buttons both open
 * ReimbursementCheckOrderActivity with the check URL, the application id and a type code. The
 * detail area and the detail icon open ReimbursementCheckDetailActivity, and a copy icon is bound
 * to the application number.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckDetailActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementCheckOrderActivity;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class WaitCheckAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementCheckBean> items;
    public WaitCheckAdapter(Context context, List<ReimbursementCheckBean> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, which keeps bindView's direct items.get calls from
        // running.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WaitCheckViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new WaitCheckViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_waitcheck_item, parent, false);

            viewHolder.applySnView = (AlwaysMarqueeTextView)convertView.findViewById(R.id.sno);
            viewHolder.detailIcon = convertView.findViewById(R.id.iv_detail);
            viewHolder.approveView = convertView.findViewById(R.id.pifu);
            viewHolder.rejectView = convertView.findViewById(R.id.jujue);
            viewHolder.timeView = convertView.findViewById(R.id.tv_time);
            viewHolder.driverView = convertView.findViewById(R.id.tv_driver);
            viewHolder.stateView = convertView.findViewById(R.id.tv_state);
            viewHolder.feeView = convertView.findViewById(R.id.tv_fee);
            viewHolder.detailLayout = convertView.findViewById(R.id.rl_detail);
            viewHolder.stateLayout = convertView.findViewById(R.id.ll_state);
            viewHolder.copyIcon =  convertView.findViewById(R.id.iv_copy);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WaitCheckViewHolder)convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(WaitCheckViewHolder viewHolder, final int position){
        // Both button backgrounds are rebuilt on every bind with the same shape and dip sizes.
        // They differ only in the last colour argument: c11 for reject and c1 for approve.
        // DensityUtils converts the dip values to pixels for the current screen.
        GradientDrawable rejectDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dipToPx(context, 100.0F), DensityUtils.dipToPx(context, 1f), context.getResources().getColor(R.color.c11));
        GradientDrawable approveDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white), DensityUtils.dipToPx(context, 100.0F), DensityUtils.dipToPx(context, 1f), context.getResources().getColor(R.color.c1));
        viewHolder.rejectView.setBackgroundDrawable(rejectDrawable);
        viewHolder.approveView.setBackgroundDrawable(approveDrawable);

        viewHolder.applySnView.setText(items.get(position).getApplySn());
        // The range is the start and end dates, each formatted with the yyyy/MM/dd pattern and
        // joined by a hyphen. Each side goes through nullToDash separately, and the hyphen is
        // always present.
        viewHolder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd",DateUtils.toDate(items.get(position).getStartTime()))) + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.toDate(items.get(position).getEndTime()))));
        viewHolder.driverView.setText(StringDisplayUtil.nullToEmpty(items.get(position).getDriverRealName()));
        String applyType = items.get(position).getApplyType();
        // Three known types get a label and a visible state area. CORRELATION_ORDER, an empty
        // value and any other value hide it. Every branch sets visibility, so a recycled row that
        // showed a label for one application cannot leave it visible for another.
        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")){
            viewHolder.stateView.setText(context.getString(R.string.reimbursement_apply_type_pay_for_another_fee));
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
        }else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")){
            viewHolder.stateView.setText(context.getString(R.string.reimbursement_apply_type_subsidy));
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")){
            viewHolder.stateLayout.setVisibility(View.GONE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "TRAVEL_EXPENSE")){
            viewHolder.stateView.setText(context.getString(R.string.reimbursement_travel_expenses));
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.stateLayout.setVisibility(View.GONE);
        }
        String totalFee = items.get(position).getTotalFee();
        // The total is rounded half-up to two decimals. "100"
        // shows as "100.00".
        if (!JsonUtils.isEmpty(totalFee)) {
            viewHolder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalFee).setScale(2, RoundingMode.HALF_UP))) + context.getString(R.string.yuan));
        }else {
            // This branch runs only for an empty total, which is shown as a dash.
            viewHolder.feeView.setText(StringDisplayUtil.nullToDash(totalFee) + context.getString(R.string.yuan));
        }
        // The listeners look up items.get(position) at click time instead of capturing the bean,
        // so they see whatever the list holds at that index when tapped. They are replaced on
        // every bind, so recycled rows follow their new position.
        viewHolder.approveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReimbursementCheckOrderActivity.class);
                intent.putExtra("url", ApiUrls.checkApplyUrl);
                intent.putExtra("applyId", items.get(position).getApplyId());
                // The approve button sends type 2. The reject listener below sends type 1 with the
                // same URL and id extras, so the type code alone tells the opened screen which
                // action was chosen.
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });

        viewHolder.rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReimbursementCheckOrderActivity.class);
                intent.putExtra("url", ApiUrls.checkApplyUrl);
                intent.putExtra("applyId", items.get(position).getApplyId());
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReimbursementCheckBean bean = items.get(position);
                // Both detail targets pass the same false flag, so tapping the row area or the
                // icon opens the same screen.
                ReimbursementCheckDetailActivity.start(context, bean.getApplyId(), bean.getApplyType(), false);
            }
        });
        viewHolder.detailIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReimbursementCheckBean bean = items.get(position);
                ReimbursementCheckDetailActivity.start(context, bean.getApplyId(), bean.getApplyType(), false);
            }
        });

        // The copied text is the application number after nullToEmpty. It is recomputed on each
        // bind, so a recycled row copies its current application's number.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(items.get(position).getApplySn()), viewHolder.copyIcon);
    }

    /**
     * The holder is static and only keeps view references that are looked up once per inflated
     * row.
     */
    private static class WaitCheckViewHolder{
        private AlwaysMarqueeTextView applySnView;
        private ImageView detailIcon;
        private LinearLayout detailLayout;
        private TextView approveView;
        private TextView rejectView;
        private TextView timeView;
        private TextView driverView;
        private TextView stateView;
        private TextView feeView;
        private LinearLayout stateLayout;
        private ImageView copyIcon;
    }
}
