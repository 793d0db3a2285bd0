/*
 * Backs an AdapterView list of reimbursement applications. getView inflates or recycles a row, and
 * bindItem fills it from the ReimbursementCheckBean at that position: applyType picks the type
 * label, and flowStatus picks the status text and which action buttons show. Tapping the detail
 * area or the status text opens ReimbursementOrderDetailActivity. The action buttons either ask
 * the server whether a returned application can be edited and then open the matching edit screen,
 * or show a confirmation dialog that sends a delete or cancel request. A successful delete or
 * cancel posts a ReimbursementModifyStatusEvent on the default EventBus rather than changing items
 * here, and the dialog field holds the confirmation dialog shown last.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.activity.CushionReimburseActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementAssociatedOrderActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementOrderDetailActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTravelExpensesActivity;
import com.obvoto.careasy.reimbursement.activity.SubsidieReimburseActivity;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:报销申请单列表适配器
 */

public class ReimbursementCheckAdapter extends BaseAdapter {

    /**
     * Used for inflating, resource lookups, starting activities, toasts and dialogs, so it must be
     * able to start activities and show dialogs.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so the caller's later changes appear after
     * notifyDataSetChanged; null is accepted and shows as an empty list.
     */
    private List<ReimbursementCheckBean> items;
    /**
     * Shared by both confirmation dialogs; each show overwrites it, and dismissDialog closes and
     * clears it.
     */
    private Dialog dialog;

    public ReimbursementCheckAdapter(Context context, List<ReimbursementCheckBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view never asks getView for a position.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            // No bounds check: position must lie in 0 to size minus one, as the AdapterView
            // supplies.
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the rows when the list is reordered or
        // shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the ViewHolder stored as the tag;
        // recycled rows reuse those references.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_order_doing_item, parent, false);
            holder.snView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.editButton = (TextView) convertView.findViewById(R.id.pifu);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.jujue);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.driverView = (TextView) convertView.findViewById(R.id.tv_driver);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.applyStatusView = (TextView) convertView.findViewById(R.id.tv_apply_status);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.rl_detail);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for fresh and recycled rows alike, so bindItem must set every view state it can
        // change, or a reused row shows the previous item's values.
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(ViewHolder holder, final int position) {

        // Both drawables are rebuilt on every bind and differ only in the last color argument, c11
        // here and c1 below. The status branches later assign them to the buttons.
        GradientDrawable blackWhiteRadius = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100f),
                DensityUtils.dip2px(context, 1f),
                context.getResources().getColor(R.color.c11));
        GradientDrawable blueWhiteRadius = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100f),
                DensityUtils.dip2px(context, 1f),
                context.getResources().getColor(R.color.c1));
        // These defaults matter for the fallback status branch, which changes only visibility and
        // leaves the button backgrounds as set here.
        holder.deleteButton.setBackgroundDrawable(blackWhiteRadius);
        holder.editButton.setBackgroundDrawable(blueWhiteRadius);

        holder.snView.setText(items.get(position).getApplySn());
        // Start and end times are each parsed, formatted as yyyy/MM/dd, passed through nullToDash,
        // and joined with a single "-".
        holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(items.get(position).getStartTime()))) + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(items.get(position).getEndTime()))));
        holder.driverView.setText(StringDisplayUtil.nullToEmpty(items.get(position).getDriverRealName()));

        // Captured as final at bind time so the click listeners below branch on the type this row
        // had when it was bound.
        final String applyType = items.get(position).getApplyType();
        // Only PAY_FOR_ANOTHER_FEE, SUBSIDY and TRAVEL_EXPENSE show a type label.
        // CORRELATION_ORDER and unknown or empty types hide stateLayout and leave stateView's old
        // text in place but out of sight.
        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")) {//垫付
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_pay_for_another_fee));
            holder.stateLayout.setVisibility(View.VISIBLE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")) {//补贴
            holder.stateView.setText(context.getString(R.string.reimbursement_apply_type_subsidy));
            holder.stateLayout.setVisibility(View.VISIBLE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")) {//用车报销
            // 关联订单
            holder.stateLayout.setVisibility(View.GONE);
        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "TRAVEL_EXPENSE")) {//出差费报销
            holder.stateView.setText(context.getString(R.string.reimbursement_travel_expenses));
            holder.stateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stateLayout.setVisibility(View.GONE);
        }

        // Empty totalFee skips formatting and shows the raw value through nullToDash, always
        // followed by the yuan string.
        final String totalFee = items.get(position).getTotalFee();
        if (!JsonUtils.isEmpty(totalFee)) {
            // BigDecimal.setScale(2, ROUND_HALF_UP) pads values like "12.5" to "12.50" and rounds
            // a value with more than two decimals, such as "12.345". The constructor throws
            // NumberFormatException for non-numeric text, and then the raw text is shown.
            String feeText;
            try {
                feeText = String.valueOf(new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP));
            } catch (NumberFormatException e) {
                feeText = totalFee;
            }
            holder.feeView.setText(StringDisplayUtil.nullToDash(feeText)
                    + context.getString(R.string.yuan));
        } else {
            holder.feeView.setText(StringDisplayUtil.nullToDash(totalFee)
                    + context.getString(R.string.yuan));
        }

        // The three statuses set up the buttons as follows: REJECT shows delete (gray stroke) and
        // edit (blue stroke), CHECKING hides both, and NEWAPPLY shows only editButton, labeled
        // cancel with a gray stroke.
        final String flowStatus = items.get(position).getFlowStatus();
        if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {//已退单
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_returned));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.c2));
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_delete));
            holder.editButton.setText(context.getString(R.string.reimbursement_editor));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(blackWhiteRadius);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c1));
            holder.editButton.setBackgroundDrawable(blueWhiteRadius);
        } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "CHECKING")) {//审核中
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_checking));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.c3));
            // Both buttons are hidden for CHECKING, so the texts and colors set below never show;
            // the listeners also have no action for this status.
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_cancle));
            holder.editButton.setText(context.getString(R.string.reimbursement_remind_check));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(blackWhiteRadius);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c1));
            holder.editButton.setBackgroundDrawable(blueWhiteRadius);
        } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {//待审核
            holder.applyStatusView.setText(context.getString(R.string.reimbursement_wait_check));
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.c4));
            // Under NEWAPPLY, deleteButton stays hidden, so its label is never shown; cancelling
            // goes through editButton, which the edit listener maps to the cancel dialog.
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_remind_check));
            holder.editButton.setText(context.getString(R.string.reimbursement_cancle));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(blackWhiteRadius);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.editButton.setBackgroundDrawable(blackWhiteRadius);
        } else {
            // Any other status, including null, clears the status text and hides both buttons;
            // their labels keep whatever an earlier binding left, which is invisible.
            holder.applyStatusView.setText("");
            holder.applyStatusView.setTextColor(context.getResources().getColor(R.color.c4));
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, so a recycled row never keeps the
        // previous item's handler. flowStatus and applyType come from bind time, while the applyId
        // is read from items at click time through position.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {
                    //打开申请单
                    openApplyDetail(applyType, items.get(position).getApplyId(), position);
                } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {
                    //取消
                    showCancelApplyDialog(items.get(position).getApplyId());
                } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "CHECKING")) {
                    //提醒审核
                }
            }
        });

        // Only REJECT rows act on this button, by opening the delete confirmation.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "REJECT")) {
                    //删除
                    showDeleteDialog(items.get(position).getApplyId());
                } else if (!JsonUtils.isEmpty(flowStatus) && TextUtils.equals(flowStatus, "NEWAPPLY")) {
                    //提醒审核
                }
            }
        });

        // The detail area and the status text both open the same detail screen with the item's
        // applyId and applyType.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReimbursementCheckBean checkBean = items.get(position);
                ReimbursementOrderDetailActivity.start(context, checkBean.getApplyId(), checkBean.getApplyType());

            }
        });

        holder.applyStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReimbursementCheckBean checkBean = items.get(position);
                ReimbursementOrderDetailActivity.start(context, checkBean.getApplyId(), checkBean.getApplyType());

            }
        });
    }

    /**
     * Checks the returned apply on the server, then opens the edit screen matching its type.
     */
    private void openApplyDetail(final String applyType, String applyId, final int position) {
        // deploySign comes from the organ id or the user id when a deploy mode is set; otherwise
        // CommonUtils.putDeploySign fills it. The delete and cancel requests use the same rule.
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        if(CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else{
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params,"deploySign");
        }
        HttpRequestTask2 miedfrequestTask = new HttpRequestTask2(context, null);
        miedfrequestTask.setRequestMode(0);
        miedfrequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> info, Map<String, String> form_data) {
                // Any exception in this callback ends in the data_exception toast. That includes a
                // response missing "result" or "message", because toString on a null value throws
                // NullPointerException.
                try{
                    String result = info.get("result").toString();
                    String messgae = info.get("message").toString();
                    // On success the applyType captured at bind time picks the edit screen. Each
                    // screen gets the applyId, and CORRELATION_ORDER also gets the formatted date
                    // range, the driver name, the raw start and end times, and the applySn.
                    if ("success".equals(result)) {
                        if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "PAY_FOR_ANOTHER_FEE")) {//垫付
                            CushionReimburseActivity.start(context,"","","","",items.get(position).getApplyId());
                        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "SUBSIDY")) {//补贴
                            SubsidieReimburseActivity.start(context,"","","","",items.get(position).getApplyId());
                        } else if (!JsonUtils.isEmpty(applyType) && TextUtils.equals(applyType, "CORRELATION_ORDER")) {//用车报销
                            // 关联订单
                            ReimbursementAssociatedOrderActivity.start(context,StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(items.get(position).getStartTime()))) + "-" + StringDisplayUtil.nullToDash(DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(items.get(position).getEndTime()))),
                                    StringDisplayUtil.nullToEmpty(items.get(position).getDriverRealName()),items.get(position).getStartTime(),items.get(position).getEndTime(),items.get(position).getApplyId(),items.get(position).getApplySn());
                        } else {//出差费报销
                            // Reached by TRAVEL_EXPENSE and by any other or empty type, so every
                            // success opens some screen.
                            ReimbursementTravelExpensesActivity.launch(context, null, items.get(position).getApplyId(), items.get(position).getApplyType(), false);
                        }

                    } else {
                        // A non-success result shows the server's message as it came back.
                        CommonUtils.showToast(context, messgae);

                    }
                }catch (Exception e){
                    CommonUtils.showToast(context, context.getResources().getString(R.string.data_exception));

                }
            }
        });
        // The request runs asynchronously; the callback above fires later, by which time the list
        // may have changed under position.
        miedfrequestTask.execute(ApiUrls.isCanUpdateForRefuseApplyUrl, params);
    }

    /**
     * Builds the delete confirmation; only its confirm button sends the waste request, and its
     * return button just closes the dialog.
     */
    private void showDeleteDialog(final String applyId) {
        View vDialog = View.inflate(context, R.layout.car_easy_common_title_dialog, null);
        // Stored in the shared field, which both button handlers and dismissDialog then dismiss.
        dialog = com.obvoto.careasy.baselib.library.utils.CommonUtils.showCustomDialog(context, vDialog, 1f, 0.5f);
        TextView mTvTitle = (TextView) vDialog.findViewById(R.id.tv_title);
        TextView mTvMessage = (TextView) vDialog.findViewById(R.id.tv_content);
        Button btCancle = (Button) vDialog.findViewById(R.id.bt_cancle);
        Button btSure = (Button) vDialog.findViewById(R.id.bt_sure);

        mTvTitle.setText(R.string.reimbursement_cancle_delete_order);
        mTvMessage.setText(R.string.reimbursement_cancle_delete_order_tip);
        btCancle.setText(R.string.reimbursement_return);
        btSure.setText(R.string.reimbursement_certain);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, and nothing here shows progress
                // while it runs.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                if(CommonUtils.isDeployModeSet()){
                    if(CommonUtils.isOrganDeploy()){
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    }else{
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                }else{
                    CommonUtils.putDeploySign(params,"deploySign");
                }
                HttpRequestTask2 miedfrequestTask = new HttpRequestTask2(context, null);
                miedfrequestTask.setRequestMode(0);
                miedfrequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> info, Map<String, String> form_data) {
                        // A missing "result" casts to null, fails the isEmpty check and falls
                        // through to the message branch; if the message is also empty, nothing is
                        // shown.
                        String result = (String) info.get("result");
                        String message = (String) info.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            // Subscribers to this event are expected to reload the list; this
                            // adapter neither removes the row nor refreshes itself.
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }else if(!JsonUtils.isEmpty(message)){
                            CommonUtils.showToast(context,""+message);
                        }
                    }
                });
                // Sends the applyId and deploySign to wasteApplyUrl, which the delete dialog uses
                // for REJECT rows.
                miedfrequestTask.execute(ApiUrls.wasteApplyUrl, params);
            }
        });
    }
    /**
     * The null check lets this run when no dialog was ever shown or when it has already been
     * cleared; clearing the field makes a second call do nothing.
     */
    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
    /**
     * Same flow as showDeleteDialog, with cancel-order texts and cancelApplyUrl, reached from
     * editButton on NEWAPPLY rows.
     */
    private void showCancelApplyDialog(final String applyId) {
        View vDialog = View.inflate(context, R.layout.car_easy_common_title_dialog, null);
        dialog = com.obvoto.careasy.baselib.library.utils.CommonUtils.showCustomDialog(context, vDialog, 1f, 0.5f);
        TextView mTvTitle = (TextView) vDialog.findViewById(R.id.tv_title);
        TextView mTvMessage = (TextView) vDialog.findViewById(R.id.tv_content);
        Button btCancle = (Button) vDialog.findViewById(R.id.bt_cancle);
        Button btSure = (Button) vDialog.findViewById(R.id.bt_sure);

        mTvTitle.setText(R.string.reimbursement_cancle_apply_order);
        mTvMessage.setText(R.string.reimbursement_cancle_apply_order_tip);
        btCancle.setText(R.string.reimbursement_return);
        btSure.setText(R.string.reimbursement_certain);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                if(CommonUtils.isDeployModeSet()){
                    if(CommonUtils.isOrganDeploy()){
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    }else{
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                }else{
                    CommonUtils.putDeploySign(params,"deploySign");
                }
                HttpRequestTask2 miedfrequestTask = new HttpRequestTask2(context, null);
                miedfrequestTask.setRequestMode(0);
                miedfrequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> info, Map<String, String> form_data) {
                        // A response missing "result" goes to the message branch, as in the delete
                        // callback; success posts the same event so both actions refresh the list
                        // the same way.
                        String result = (String) info.get("result");
                        String message = (String) info.get("message");
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }else if(!JsonUtils.isEmpty(message)){
                            CommonUtils.showToast(context,""+message);
                        }
                    }
                });
                // Sends the cancel request with the same applyId and deploySign parameters as the
                // delete request.
                miedfrequestTask.execute(ApiUrls.cancelApplyUrl, params);
            }
        });
    }

    /**
     * Caches one row's views in its tag so that binding a recycled row needs no findViewById
     * calls.
     */
    private static class ViewHolder {
        private AlwaysMarqueeTextView snView;
        private TextView editButton;
        private TextView deleteButton;
        private TextView timeView;
        private TextView driverView;
        private TextView stateView;
        private TextView feeView;
        private TextView applyStatusView;
        private LinearLayout detailLayout;
        private LinearLayout stateLayout;
    }

}
