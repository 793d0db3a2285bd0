/*
 * Lists office-space applications awaiting approval and lets the user approve or reject each one.
 * getView binds the order number, creation date, area and organisation name, then attaches three
 * click listeners: the row opens GongfangSearchOfficeDetailActivity, and both the reject and the
 * pass button open showReasonDialog. The dialog collects a message and posts it, together with the
 * item's process, task and form identifiers, to GongFangApi.completeTaskUrl. When the reply's
 * result is "success", the item is removed from the shared list and the ListView is refreshed. The
 * reply's message is toasted whenever both reply fields are present.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.activities.GongfangSearchOfficeDetailActivity;
import com.obvoto.careasy.gongfang.beans.OfficeUnCheckBeans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办公室审批中心取消审批adapter
 */
public class UncheckedOfficeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once from the constructor's context and reused for every new row.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, so a removal after a successful submit also changes the caller's list.
     */
    private List<OfficeUnCheckBeans> items;

    public UncheckedOfficeAdapter(Context context, List<OfficeUnCheckBeans> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (null != items) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        UncheckedViewHolder holder;
        if (convertView == null) {
            holder = new UncheckedViewHolder();
            convertView = inflater.inflate(R.layout.gongfang_check_unhandle_item, viewGroup, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.uncheck_detail_layout);
            holder.noView = (TextView) convertView.findViewById(R.id.gongfang_no);
            holder.applyTimeView = (TextView) convertView.findViewById(R.id.gongfang_apply_time2);
            holder.applyDeptView = (TextView) convertView.findViewById(R.id.gongfang_apply_dept2);
            holder.applyAreaView = (TextView) convertView.findViewById(R.id.gongfang_apply_area2);
            holder.revertView = (TextView) convertView.findViewById(R.id.gongfang_textview_bohui);
            holder.passView = (TextView) convertView.findViewById(R.id.gongfang_textview_pass);
            convertView.setTag(holder);
        } else {
            holder = (UncheckedViewHolder) convertView.getTag();
        }
        bindView(holder, position);

        // Listeners are set after bindView on every call, so a recycled row's buttons always act
        // on the position the row now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GongfangSearchOfficeDetailActivity.class);
                // The item is looked up by position at click time, so it reflects the list as it
                // is when tapped.
                intent.putExtra("officeApplyId", items.get(position).getOfficeApplyId());
                intent.putExtra("fromType", "UNHANDLE");
                context.startActivity(intent);
            }
        });

        holder.revertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed along because its id decides both the dialog title
                // and the submitted decision.
                showReasonDialog(position, v);
            }
        });
        holder.passView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonDialog(position, v);
            }
        });
        return convertView;
    }

    private void bindView(UncheckedViewHolder holder, int position) {
        holder.noView.setText(items.get(position).getOrderNo());
        // Values are turned into text by concatenating an empty string, so a null value appears as
        // "null".
        holder.applyTimeView.setText(items.get(position).getDateCreated() + "");
        holder.applyAreaView.setText(items.get(position).getApplyArea() + "");
        holder.applyDeptView.setText(items.get(position).getOrganName());
    }

    /**
     * 办公室审批中心弹出审批意见弹窗
     *
     * @param position 列表的position
     * @param view     点击操作view
     */
    public void showReasonDialog(final int position, View view) {
        // The item itself is captured, not its position, so the callback removes the right entry
        // even if the list shifted while the request ran.
        final OfficeUnCheckBeans item = items.get(position);
        View bottomDialog = View.inflate(context, R.layout.gongfang_cancel_unchek_dialog_reconfiguration, null);
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // or this throws ClassCastException.
        final Dialog dialog = CommonUtils.showCustomDialog((Activity) context, bottomDialog, 1f, 0.5f);
        TextView titleView = (TextView) bottomDialog.findViewById(R.id.title);
        final EditText reasonEdit = (EditText) bottomDialog.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(context, 2f),
                DensityUtils.dpToPx(context, 1f),
                context.getResources().getColor(R.color.bg)));
        // Any other id leaves the title as the dialog layout defines it.
        if (R.id.gongfang_textview_bohui == view.getId()) {
            titleView.setText(context.getString(R.string.gongfang_office_apply_revert_reason));
        } else if (R.id.gongfang_textview_pass == view.getId()) {
            titleView.setText(context.getString(R.string.gongfang_office_check_confirm_handle));
        }


        Button submitButton = (Button) bottomDialog.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button) bottomDialog.findViewById(R.id.dialogcancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonEdit.getText().toString().trim();
                // The text is read before the dialog is dismissed, and the request is sent after
                // the dialog closes.
                dialog.dismiss();
                Map<String, String> paramets = new HashMap<String, String>();
                paramets.put("platForm", "userSystem");
                paramets.put("businessCode", "APPLY_HOUSE");
                paramets.put("officeApplyId", item.getOfficeApplyId());
                // The reject button sends "NO"; any other clicked view, in practice the pass
                // button, sends "YES".
                paramets.put("submitType", R.id.gongfang_textview_bohui == view.getId() ? "NO" : "YES");
                paramets.put("procInstId", item.getProcInstId());
                paramets.put("taskId", item.getTaskId());
                paramets.put("formKey", item.getFormKey());
                paramets.put("message", reason);
                HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
                requestTask.setRequestMode(0);
                requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestComplete(Map<String, Object> result, Map<String, String> headResult) {
                        try {
                            // A missing "result" or "message" key makes toString throw, and the
                            // catch only prints the stack trace, so no toast appears and the list
                            // stays unchanged.
                            String resultCode = result.get("result").toString();
                            String resultMsg = result.get("message").toString();
                            if ("success".equals(resultCode)) {
                                // remove(Object) drops the first equal element, and
                                // notifyDataSetChanged then redraws the rows so the handled entry
                                // disappears.
                                items.remove(item);
                                notifyDataSetChanged();
                            }
                            CommonUtils.showToast(context, resultMsg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                requestTask.execute(GongFangApi.completeTaskUrl, paramets);
            }
        });
        // Cancel only closes the dialog; no request is sent.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private final class UncheckedViewHolder {
        private ConstraintLayout layout;
        private TextView noView;
        private TextView applyTimeView;
        private TextView applyDeptView;
        private TextView applyAreaView;
        public TextView revertView;
        public TextView passView;


    }
}
