/*
 * Shows reimbursement applications that have finished review as rows of a list view. getView
 * inflates a row only when there is no recycled view, caches its child views in a holder stored as
 * the view's tag, and then hands the holder to bindView for the current position. bindView fills
 * in the serial number, the date range, the driver and the fee, and maps the flow status to a
 * label and colour. It also makes the detail area and the status label open the detail screen, and
 * binds the copy icon to the serial number. The list is held by reference and read at bind time
 * and at click time.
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
import com.obvoto.careasy.reimbursement.activity.RentReimbursementOrderDetailActivity;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.math.BigDecimal;
import java.util.List;

/***
 * 已审核适配器
 */

public class CheckedOrderAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private final LayoutInflater inflater;
    /**
     * Kept as the caller's own list reference, so the rows always reflect its current contents; a
     * null list is treated as empty by getCount and getItem.
     */
    private List<RentReimbursementCheckBean> items;
    private Context context;

    public CheckedOrderAdapter(Context context, List<RentReimbursementCheckBean> list) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        items=list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing instead of failing on a
        // missing list.
        if (items!=null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        if (items!=null)
            return items.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable when the list contents change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CheckedOrderViewHolder holder;
        // A new row is inflated and its views are looked up only when the list view offers no
        // recycled row; a recycled row reuses the holder stored in its tag.
        if (view==null)
        {
            holder=new CheckedOrderViewHolder();
            // attachToRoot is false because the list view adds the row itself; the parent is
            // passed only so the row's layout parameters are resolved.
            view=inflater.inflate(R.layout.reimbursement_adapter_hascheck_item,viewGroup,false);
            holder.serialNoView= (AlwaysMarqueeTextView) view.findViewById(R.id.sno);
            holder.detailLayout= (LinearLayout) view.findViewById(R.id.ll_detail);
            holder.statusText= (TextView) view.findViewById(R.id.tv_apply_status);
            holder.timeText= (TextView) view.findViewById(R.id.tv_time);
            holder.driverText= (TextView) view.findViewById(R.id.tv_driver);
            holder.feeText= (TextView) view.findViewById(R.id.tv_fee);
            holder.detailLayout= (LinearLayout) view.findViewById(R.id.rl_detail);
            holder.driverLayout = (LinearLayout) view.findViewById(R.id.ll_driver);
            holder.stateLayout = (LinearLayout) view.findViewById(R.id.ll_state);
            holder.copyImage = (ImageView) view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        }
        else
        {
            holder= (CheckedOrderViewHolder) view.getTag();
        }
        // This runs for new and recycled rows alike, so bindView must set every visible field or
        // stale values from an earlier row would remain.
        bindView(holder,i);
        return view;
    }

    private void bindView(CheckedOrderViewHolder holder,final int position){
        // In this list the driver and state sections are hidden on every bind, whatever the item
        // holds.
        holder.driverLayout.setVisibility(View.GONE);
        holder.serialNoView.setText(items.get(position).getApplySn());
        String start;
        String end;
        // Both ends are formatted as yyyy/MM/dd, passed through nullToDash, and joined with a
        // single "-" into one text.
        start = DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseStartTime()));
        end = DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseEndTime()));
        start = StringDisplayUtil.nullToDash(start);
        end = StringDisplayUtil.nullToDash(end);
        holder.timeText.setText(start+"-"+end);
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName()));
        holder.stateLayout.setVisibility(View.GONE);
        // A non-empty fee is rounded half-up to two decimals, for example "12.345" becomes "12.35"
        // and "8" becomes "8.00", before the yuan suffix is appended. A fee that is not a number
        // makes the BigDecimal constructor throw NumberFormatException.
        String totalFee = items.get(position).getTotalFee();
        if(!JsonUtils.isEmpty(totalFee)){
            holder.feeText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP))) + context.getString(R.string.yuan));
        }else{
            holder.feeText.setText(StringDisplayUtil.nullToDash(totalFee) + context.getString(R.string.yuan));
        }
        RentReimbursementCheckBean.ReimburseFlowStatusBean reimburseFlowStatusBean = items.get(position).getReimburseFlowStatus();
        // The status starts as an empty string, so an item without a flow status falls through to
        // the last branch.
        String status="";
        if(reimburseFlowStatusBean!=null){
            status = reimburseFlowStatusBean.getName();
        }
        // Only SUCCESS, WASTE and CANCEL get a label and colour. Every branch sets both the text
        // and the colour so that a recycled row never keeps the previous row's status.
        if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"SUCCESS")){
            holder.statusText.setText(context.getString(R.string.reimbursement_finish));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
        }else if (!JsonUtils.isEmpty(status) && TextUtils.equals(status,"WASTE")){
            holder.statusText.setText(context.getString(R.string.reimbursement_deleted));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        }else if (!JsonUtils.isEmpty(status) && TextUtils.equals(status,"CANCEL")){
            holder.statusText.setText(context.getString(R.string.reimbursement_cancled));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        }else {
            // Unknown or missing statuses show no text, and the colour is reset to c4.
            holder.statusText.setText("");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
        }
        // The listener captures only the position and reads the bean when it is clicked, so it
        // opens whatever item sits at that index at click time.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentReimbursementCheckBean bean = items.get(position);
                RentReimbursementOrderDetailActivity.launch(context,bean.getApplyId(),bean);
            }
        });
        // The status label opens the same detail screen as the detail area.
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentReimbursementCheckBean bean = items.get(position);
                RentReimbursementOrderDetailActivity.launch(context,bean.getApplyId(),bean);
            }
        });

        // The copy icon is bound to the same serial number shown in the row.
        CommonUtils.bindCopyAction(context, items.get(position).getApplySn(), holder.copyImage);
    }

    /**
     * Holds the child views found once per inflated row, so later binds skip the findViewById
     * lookups.
     */
    private final class CheckedOrderViewHolder {
        private AlwaysMarqueeTextView serialNoView;
        private TextView statusText;
        private TextView timeText;
        private TextView driverText;
        private TextView feeText;
        private LinearLayout detailLayout;
        private LinearLayout driverLayout;
        private LinearLayout stateLayout;
        private ImageView copyImage;
    }

}
