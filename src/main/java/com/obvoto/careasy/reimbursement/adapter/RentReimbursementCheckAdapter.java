/*
 * Binds a list of reimbursement applications awaiting review to list rows. Each row shows the
 * apply number, the reimbursement date range, the driver name and the total fee, plus approve and
 * reject buttons, detail links and a copy icon. getView inflates a row once, caches its child
 * views in a CheckViewHolder stored as the view tag, then calls bindView to fill the row from
 * mList at that position. Approve and reject both open RentReimbursementCheckOrderActivity with
 * the same URL and applyId, and differ only in the "type" extra. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.obvoto.careasy.reimbursement.activity.RentReimbursementCheckDetailActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementCheckOrderActivity;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RentReimbursementCheckAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getCount and getItem treat null as zero rows, but bindView
     * and the click listeners read it without a check.
     */
    private List<RentReimbursementCheckBean> mList;

    public RentReimbursementCheckAdapter(Context context, List<RentReimbursementCheckBean> lists) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = lists;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckViewHolder holder;
        // A null convertView means no recycled row is available: inflate with attachToRoot false
        // so the ListView attaches it itself, and look up the children once; recycled rows reuse
        // the holder from their tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new CheckViewHolder();
            convertView = mInflater.inflate(R.layout.reimbursement_adapter_waitcheck_item, parent, false);
            holder.snoView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.detailIcon = (ImageView) convertView.findViewById(R.id.iv_detail);
            holder.approveView = (TextView) convertView.findViewById(R.id.pifu);
            holder.rejectView = (TextView) convertView.findViewById(R.id.jujue);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (CheckViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * position is final because the listeners below capture it; they read mList again at click
     * time, so they act on whatever item is at that index when tapped.
     */
    private void bindView(CheckViewHolder holder, final int position) {
        // Both backgrounds are rectangles with a white fill, dp sizes of 100 and 1, and a stroke
        // color from c11 or c1; they are built anew on every bind, so each row gets its own
        // drawable objects.
        GradientDrawable drawablePass =
                DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, mContext.getResources().getColor(R.color.white),
                        DensityUtils.dipToPx(mContext, 100.0F), DensityUtils.dipToPx(mContext, 1.0F), mContext.getResources().getColor(R.color.c11));
        final GradientDrawable drawableReject =
                DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, mContext.getResources().getColor(R.color.white),
                        DensityUtils.dipToPx(mContext, 100.0F), DensityUtils.dipToPx(mContext, 1.0F), mContext.getResources().getColor(R.color.c1));
        // Reject takes the c11-stroked drawable and approve takes the c1 one.
        holder.rejectView.setBackgroundDrawable(drawablePass);
        holder.approveView.setBackgroundDrawable(drawableReject);

        holder.snoView.setText(mList.get(position).getApplySn());
        // Start and end are each parsed and reformatted as year/month/day and joined by a hyphen;
        // nullToDash replaces whichever side it treats as absent with a dash.
        holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd",
                DateUtils.parseDate(mList.get(position).getReimburseStartTime())))
                + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd",
                DateUtils.parseDate(mList.get(position).getReimburseEndTime()))));
        holder.driverView.setText(StringDisplayUtil.nullToEmpty(mList.get(position).getDriverUserRealName()));
        // The state area is hidden for every row in this list.
        holder.stateLayout.setVisibility(View.GONE);
        String totalFee = mList.get(position).getTotalFee();
        // A non-empty total is parsed as a BigDecimal, so "12.345" shows as "12.35" followed by
        // the yuan string; a non-numeric total throws NumberFormatException.
        if (!JsonUtils.isEmpty(totalFee)) {
            // Two decimals, rounded half up when the amount has more decimals, and "300" shows as
            // "300.00".
            holder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalFee).setScale(2, RoundingMode.HALF_UP)))
                    + mContext.getString(R.string.yuan));
        } else {
            // Reached for a null or empty total; nullToDash decides what is shown before the yuan
            // suffix.
            holder.feeView.setText(StringDisplayUtil.nullToDash(totalFee)
                    + mContext.getString(R.string.yuan));
        }
        // Approve sends type 2 and the reject listener below sends type 1; since url and applyId
        // are the same, this extra is the only value that tells the order screen which action was
        // chosen.
        holder.approveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RentReimbursementCheckOrderActivity.class);
                intent.putExtra("url", ApiUrls.reimbursementCheckUrl);
                intent.putExtra("applyId", mList.get(position).getApplyId());
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            }
        });
        holder.rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RentReimbursementCheckOrderActivity.class);
                intent.putExtra("url", ApiUrls.reimbursementCheckUrl);
                intent.putExtra("applyId", mList.get(position).getApplyId());
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
        // The detail row and the detail icon open the same detail screen for the item's applyId,
        // passing false as the third argument.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentReimbursementCheckBean bean = mList.get(position);
                RentReimbursementCheckDetailActivity.start(mContext, bean.getApplyId(),false);
            }
        });
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentReimbursementCheckBean bean = mList.get(position);
                RentReimbursementCheckDetailActivity.start(mContext, bean.getApplyId(),false);
            }
        });
        // Rebound on every bind, so a recycled row copies the apply number of its current item.
        CommonUtils.bindCopyAction(mContext, mList.get(position).getApplySn(), holder.copyIcon);
    }

    /**
     * Cached child views of one row, kept as the row view's tag so findViewById runs only when the
     * row is inflated.
     */
    private static class CheckViewHolder {
        private AlwaysMarqueeTextView snoView;
        private ImageView detailIcon;
        private LinearLayout detailLayout;
        private TextView approveView;
        private TextView rejectView;
        private TextView timeView;
        private TextView driverView;
        private TextView feeView;
        private LinearLayout stateLayout;
        private ImageView copyIcon;
    }
}
