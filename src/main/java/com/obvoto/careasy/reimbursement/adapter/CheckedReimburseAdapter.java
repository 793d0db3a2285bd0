/*
 * Fills a list of already-checked reimbursement applications, one row per
 * RentReimbursementCheckBean. getView inflates a row or reuses one, and caches the row's child
 * views in a CheckViewHolder stored as the row's tag. bindView then copies the bean's apply
 * number, date range, driver name, total fee and flow status into those views. Tapping the detail
 * area or the status label opens RentReimbursementCheckDetailActivity for that row's apply id. The
 * list is read by position both at bind time and again when a tap happens.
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
import com.obvoto.careasy.reimbursement.activity.RentReimbursementCheckDetailActivity;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CheckedReimburseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RentReimbursementCheckBean> reimburseList;
    private Context context;

    public CheckedReimburseAdapter(Context context, List<RentReimbursementCheckBean> reimburseList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reimburseList = reimburseList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return reimburseList != null ? reimburseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when no list was given; with a list, an out-of-range
        // position still throws from List.get.
        return reimburseList != null ? reimburseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the row's place in the list rather than
        // the bean it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckViewHolder holder = null;
        View finalConvertView;
        // Inflating only when convertView is null lets scrolled-off rows be reused; the holder
        // stored as the tag saves repeating findViewById on each bind.
        if (convertView == null) {
            holder = new CheckViewHolder();
            finalConvertView = inflater.inflate(R.layout.reimbursement_adapter_hascheck_item, parent, false);
            holder.snView = finalConvertView.findViewById(R.id.sno);
            holder.detailLayout = finalConvertView.findViewById(R.id.ll_detail);
            holder.statusView = finalConvertView.findViewById(R.id.tv_apply_status);
            holder.timeView = finalConvertView.findViewById(R.id.tv_time);
            holder.driverView = finalConvertView.findViewById(R.id.tv_driver);
            holder.feeView = finalConvertView.findViewById(R.id.tv_fee);
            // detailLayout is assigned twice; this later lookup of rl_detail replaces the
            // ll_detail one, so rl_detail is the view that gets the click listener in bindView.
            holder.detailLayout = finalConvertView.findViewById(R.id.rl_detail);
            holder.stateLayout = finalConvertView.findViewById(R.id.ll_state);
            holder.copyIcon = finalConvertView.findViewById(R.id.iv_copy);

            finalConvertView.setTag(holder);
        } else {
            // A reused row carries the holder set in the branch above, because rows for this list
            // are inflated here.
            holder = (CheckViewHolder) convertView.getTag();
            finalConvertView = convertView;
        }
        bindView(holder, position);
        return finalConvertView;
    }

    private final class CheckViewHolder {
        //申请号
        private AlwaysMarqueeTextView snView;
        private LinearLayout detailLayout;
        //状态
        private TextView statusView;
        //报销起止时间
        private TextView timeView;
        //驾驶员
        private TextView driverView;
        //花销
        private TextView feeView;
        private LinearLayout stateLayout;
        //复制按钮
        private ImageView copyIcon;
    }

    private void bindView(final CheckViewHolder holder, final int position) {
        holder.snView.setText(reimburseList.get(position).getApplySn());
        // The start and end times are each parsed, formatted as yyyy/MM/dd and passed through
        // nullToDash on their own, then joined with "-".
        holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd",
                DateUtils.parse(reimburseList.get(position).getReimburseStartTime()))) +
                "-" +
                StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd",
                DateUtils.parse(reimburseList.get(position).getReimburseEndTime()))));
        holder.driverView.setText(StringDisplayUtil.nullToEmpty(reimburseList.get(position).getDriverUserRealName()));
        // The state block is hidden on every bind, so a reused row never shows it.
        holder.stateLayout.setVisibility(View.GONE);
        String fee = reimburseList.get(position).getTotalFee();
        if (!JsonUtils.isEmpty(fee)) {
            // Shown with two decimals, rounded half up. A fee that is not numeric is shown as given.
            String shownFee;
            try {
                shownFee = String.valueOf(new BigDecimal(fee).setScale(2, RoundingMode.HALF_UP));
            } catch (NumberFormatException e) {
                shownFee = fee;
            }
            holder.feeView.setText(StringDisplayUtil.nullToDash(shownFee) + context.getString(R.string.yuan));
        } else {
            // An empty fee skips the decimal formatting and goes straight to nullToDash before the
            // yuan suffix is added.
            holder.feeView.setText(StringDisplayUtil.nullToDash(fee) + context.getString(R.string.yuan));
        }

        RentReimbursementCheckBean.ReimburseFlowStatusBean reimburseFlowStatus = reimburseList.get(position).getReimburseFlowStatus();
        // Status starts as the empty string, so a missing flow status falls to the else branch
        // below.
        String status = "";
        if (reimburseFlowStatus != null) {
            status = reimburseFlowStatus.getName();
        }
        // Only the exact name REJECT shows the returned text in color c9; any other name, or an
        // empty or missing one, shows the checked text in c3. Both branches set text and color, so
        // a reused row keeps no color from its previous item.
        if (!JsonUtils.isEmpty(status) && TextUtils.equals(status, "REJECT")) {
            holder.statusView.setText(context.getString(R.string.reimbursement_returned));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c9));
        } else {
            holder.statusView.setText(context.getString(R.string.reimbursement_has_check));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
        }


        // The listener reads the bean from the list at tap time, using the position captured at
        // bind time; the detail screen gets the apply id and true.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentReimbursementCheckBean bean = reimburseList.get(position);
                RentReimbursementCheckDetailActivity.start(context, bean.getApplyId(), true);
            }
        });

        // The status label opens the same detail screen as the detail area, with the same
        // arguments.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentReimbursementCheckBean bean = reimburseList.get(position);
                RentReimbursementCheckDetailActivity.start(context, bean.getApplyId(), true);
            }
        });
        // The copy icon is rebound on each bind to the current row's apply number through
        // CommonUtils.bindCopyAction.
        CommonUtils.bindCopyAction(context, reimburseList.get(position).getApplySn(), holder.copyIcon);
    }
}
