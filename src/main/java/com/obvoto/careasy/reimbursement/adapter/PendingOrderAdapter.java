/*
 * Shows reimbursement applications that are still in progress, with the same row data as the
 * reviewed list plus two action buttons driven by the flow status. For REJECT both buttons show:
 * edit opens the associated-order screen and delete asks for confirmation before calling the waste
 * URL. NEWAPPLY shows only the edit button, which is relabelled as cancel and calls the cancel URL
 * after confirmation; CHECKING and unknown statuses hide both buttons. After a request, a
 * "success" result posts ReimbursementModifyStatusEvent on the default EventBus, and any other
 * result shows the server message as a toast. The last confirmation dialog is kept in a field so
 * that dismissDialog can close it from outside.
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
import android.widget.ImageView;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementAssociatedOrderActivity;
import com.obvoto.careasy.reimbursement.activity.RentReimbursementOrderDetailActivity;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 待审核适配器
 */
public class PendingOrderAdapter extends BaseAdapter {

    /**
     * Kept as the caller's own list reference and read both when binding and when a button is
     * clicked, so both see the list's current contents.
     */
    private List<RentReimbursementCheckBean> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the confirmation dialog that was opened last; each new dialog replaces it and
     * dismissDialog clears it.
     */
    private Dialog dialog;

    public PendingOrderAdapter(Context context, List<RentReimbursementCheckBean> list) {

        this.context=context;
        inflater= LayoutInflater.from(context);
        items=list;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the list view stays empty instead of failing.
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
        // The position doubles as the row id; the ids are not stable.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        PendingOrderViewHolder holder;
        // A row is inflated and its views are looked up only when the list view has no recycled
        // row to offer; otherwise the holder is taken back from the tag.
        if (view==null)
        {
            holder=new PendingOrderViewHolder();
            // attachToRoot is false because the list view adds the row itself; the parent is
            // passed only so the layout parameters are resolved.
            view=inflater.inflate(R.layout.reimbursement_adapter_order_doing_item,viewGroup,false);
            holder.serialNoView= (AlwaysMarqueeTextView) view.findViewById(R.id.sno);
            // editButton and deleteButton are text views used as buttons; their labels and actions
            // change with the status in bindView.
            holder.editButton= (TextView) view.findViewById(R.id.pifu);
            holder.deleteButton= (TextView) view.findViewById(R.id.jujue);
            holder.timeText= (TextView) view.findViewById(R.id.tv_time);
            holder.driverText= (TextView) view.findViewById(R.id.tv_driver);
            holder.feeText= (TextView) view.findViewById(R.id.tv_fee);
            holder.statusText= (TextView) view.findViewById(R.id.tv_apply_status);
            holder.detailLayout= (LinearLayout) view.findViewById(R.id.rl_detail);
            holder.stateLayout = (LinearLayout) view.findViewById(R.id.ll_state);
            holder.copyImage = (ImageView) view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        }
        else
        {
            holder= (PendingOrderViewHolder) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so every field and listener is set again
        // here.
        bindView(holder,i);
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter; it caches the row's child views between
     * binds.
     */
    private static class PendingOrderViewHolder {

        private AlwaysMarqueeTextView serialNoView;
        private TextView editButton;
        private TextView deleteButton;
        private TextView timeText;
        private TextView driverText;
        private TextView feeText;
        private TextView statusText;
        private LinearLayout detailLayout;
        private LinearLayout stateLayout;
        private ImageView copyImage;
    }


    private void bindView(PendingOrderViewHolder holder,final int position){
        // Two outlined backgrounds are built on every bind, with the same white fill and the same
        // dp2px sizes, differing only in the colour c11 or c1; drawable is the delete style and
        // drawable1 the edit style.
        GradientDrawable drawable = DrawableUtil.createStrokedBackground( GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.c11));
        GradientDrawable drawable1 = DrawableUtil.createStrokedBackground( GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.c1));
        // Defaults that the REJECT, CHECKING and NEWAPPLY branches set again. The fallback branch
        // only hides the buttons, so they keep these defaults.
        holder.deleteButton.setBackgroundDrawable(drawable);
        holder.editButton.setBackgroundDrawable(drawable1);
        holder.serialNoView.setText(items.get(position).getApplySn());
        String start;
        String end;
        // The dates use the same yyyy/MM/dd format, dash fallback and "-" join as the reviewed
        // list, and openAssociatedOrder builds the same text again.
        start = DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseStartTime()));
        end = DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseEndTime()));
        start = StringDisplayUtil.nullToDash(start);
        end = StringDisplayUtil.nullToDash(end);
        holder.timeText.setText(start+"-"+end);
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName()));
        // The state section is hidden on every bind.
        holder.stateLayout.setVisibility(View.GONE);
        String totalFee = items.get(position).getTotalFee();
        // A non-empty fee is rounded half-up to two decimals, for example "3.005" becomes "3.01",
        // before the yuan suffix is appended; a non-numeric fee makes the BigDecimal constructor
        // throw NumberFormatException.
        if(!JsonUtils.isEmpty(totalFee)){

            holder.feeText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP))) + context.getString(R.string.yuan));
        }else{
            holder.feeText.setText(StringDisplayUtil.nullToDash(totalFee) + context.getString(R.string.yuan));
        }
        RentReimbursementCheckBean.ReimburseFlowStatusBean reimburseFlowStatusBean = items.get(position).getReimburseFlowStatus();
        // Assigned exactly once on each path, so it is effectively final and the click listeners
        // below can capture it. Those listeners act on the status seen at bind time, not on the
        // bean's state when clicked.
        String status;
        if(reimburseFlowStatusBean!=null){
            status = reimburseFlowStatusBean.getName();
        }else{
            status = "";
        }

        // A returned application shows both buttons, labelled delete and editor, each with its own
        // outline and text colour.
        if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"REJECT")){
            holder.statusText.setText(context.getString(R.string.reimbursement_returned));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_delete));
            holder.editButton.setText(context.getString(R.string.reimbursement_editor));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(drawable);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c1));
            holder.editButton.setBackgroundDrawable(drawable1);
        }else if (!JsonUtils.isEmpty(status) && TextUtils.equals(status,"CHECKING")){
            holder.statusText.setText(context.getString(R.string.reimbursement_checking));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c3));
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_cancle));
            holder.editButton.setText(context.getString(R.string.reimbursement_remind_check));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(drawable);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c1));
            holder.editButton.setBackgroundDrawable(drawable1);
        }else if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"NEWAPPLY")){
            holder.statusText.setText(context.getString(R.string.reimbursement_wait_check));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setText(context.getString(R.string.reimbursement_remind_check));
            holder.editButton.setText(context.getString(R.string.reimbursement_cancle));
            holder.deleteButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.deleteButton.setBackgroundDrawable(drawable);
            holder.editButton.setTextColor(context.getResources().getColor(R.color.c8));
            holder.editButton.setBackgroundDrawable(drawable);
        }else {
            // Any other status clears the label, resets its colour to c4 and hides both buttons,
            // so a recycled row cannot show stale actions.
            holder.statusText.setText("");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
        // The edit button's action depends on the status captured at bind time: REJECT opens the
        // associated-order screen and NEWAPPLY asks for confirmation to cancel.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"REJECT")){
                    openAssociatedOrder(items.get(position).getApplyId(),position);
                }else if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"NEWAPPLY")){
                    showCancelOrderDialog(items.get(position).getApplyId());
                }else if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"CHECKING")){
                    // nothing to do while the order is being checked
                }
            }
        });
        // Only REJECT gives the delete button an action, a confirmation before the application is
        // wasted; for other statuses the button is hidden or does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"REJECT")){
                    showDeleteOrderDialog(items.get(position).getApplyId());
                }else if(!JsonUtils.isEmpty(status) && TextUtils.equals(status,"NEWAPPLY")){
                    // nothing to do for a new application
                }
            }
        });
        // The bean is read from the list at click time, using the captured position, and is passed
        // with its apply id to the detail screen.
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

        // The copy icon is bound to the row's serial number.
        CommonUtils.bindCopyAction(context, items.get(position).getApplySn(), holder.copyImage);

    }

    /**
     * Passes the screen a display range built like the row's date text, the driver name with empty
     * for null, the raw start and end times, the apply id and the serial number, all read again
     * from the list at that position, with null as the last argument.
     */
    private void openAssociatedOrder(String id,int position) {
        String startTime = StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseStartTime()))) + "-"
                + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.toDate(items.get(position).getReimburseEndTime())));
        String name = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        RentReimbursementAssociatedOrderActivity.start(context, startTime,
                name,
                items.get(position).getReimburseStartTime(),
                items.get(position).getReimburseEndTime(),
                items.get(position).getApplyId(),
                items.get(position).getApplySn(),null);
    }
    /**
     * Shows a centred confirmation dialog and stores it in the dialog field. Both buttons close
     * the dialog held by that field when they are clicked, and only the confirm button sends a
     * request.
     */
    private void showDeleteOrderDialog(final String id) {
        View dialogView = View.inflate(context, R.layout.car_easy_common_title_dialog, null);
        dialog = CommonUtils.showCenterDialog(context, dialogView,1f,0.5f);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
        // The shared title-dialog layout is reused, with its title, body and both button labels
        // set for deleting.
        tv_title.setText(R.string.reimbursement_cancle_delete_order);
        tv_content.setText(R.string.reimbursement_cancle_delete_order_tip);
        bt_cancle.setText(R.string.reimbursement_return);
        bt_sure.setText(R.string.reimbursement_certain);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request is sent, so it is already gone whatever
                // the server returns.
                dialog.dismiss();
                Map<String, String> paramsMap = new HashMap<String, String>();

                paramsMap.put("applyId", id);

                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                // The request sends only the applyId parameter.
                task.setMethod(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> headers) {

                        // Only a "result" equal to "success" counts as success; anything else,
                        // including a missing result, leads to the message branch.
                        final String status = (String) result.get("result");
                        String message = (String) result.get("message");

                        if (!TextUtils.isEmpty(status) && "success".equals(status)) {
                            // The list is not changed here; the event is the only success signal,
                            // left to its subscribers.
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());

                        } else {
                            // A failure without a non-empty message gives the user no feedback.
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.showToast(context, "" + message);
                            }

                        }
                    }
                });
                // The request goes to the waste URL; the cancel dialog below differs in its texts
                // and its URL.
                task.execute(ApiUrls.wasteReimbursementApplyUrl,paramsMap);
            }
        });
    }
    /**
     * Same flow as showDeleteOrderDialog, with cancel texts, and the request is sent to the cancel
     * URL for a new application.
     */
    private void showCancelOrderDialog(final String id) {
        View dialogView = View.inflate(context, R.layout.car_easy_common_title_dialog, null);
        dialog = CommonUtils.showCenterDialog(context, dialogView,1f,0.5f);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
        tv_title.setText(R.string.reimbursement_cancle_apply_order);
        tv_content.setText(R.string.reimbursement_cancle_apply_order_tip);
        bt_cancle.setText(R.string.reimbursement_return);
        bt_sure.setText(R.string.reimbursement_certain);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, then the applyId-only request is sent.
                dialog.dismiss();
                Map<String, String> paramsMap = new HashMap<String, String>();

                paramsMap.put("applyId", id);

                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setMethod(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> result, Map<String, String> headers) {

                        final String status = (String) result.get("result");
                        String message = (String) result.get("message");

                        // A "success" result posts the same event as a delete; any other result
                        // shows the message as a toast when there is one.
                        if (!TextUtils.isEmpty(status) && "success".equals(status)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());

                        } else {
                            if (!JsonUtils.isEmpty(message)) {
                                CommonUtils.showToast(context, "" + message);
                            }

                        }
                    }
                });
                task.execute(ApiUrls.cancelReimbursementApplyUrl,paramsMap);
            }
        });
    }


    /**
     * Closes the last stored dialog and clears the field; calling it again, or before any dialog
     * was shown, does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
