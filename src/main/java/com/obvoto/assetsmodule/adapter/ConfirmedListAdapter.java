/*
 * Shows distribution forms as list rows with their number, name, date, department, people, totals
 * and a colored status label, and lets the user open a form's detail screen or confirm use of an
 * unconfirmed form. getView reuses rows through ItemHolder and leaves the binding to bindItem,
 * which picks the button, the date title and the status look from the form's status code.
 * Confirming goes through a ConfirmUseDialog; confirmUse then sends a request whose reply comes
 * back to reqGetComplete through the HttpRequestTask callback that this adapter implements. A
 * successful reply is announced with a BeSureConfirmEvent on the default EventBus.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.FormDetailActivity;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.BeSureConfirmEvent;
import com.obvoto.assetsmodule.bean.ConfirmedBean;
import com.obvoto.assetsmodule.utils.StringUtils;
import com.obvoto.assetsmodule.view.ConfirmUseDialog;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmedListAdapter extends BaseAdapter implements HttpRequestTask.RequestCallback {
    private Context context;
    /**
     * The caller's list is kept by reference; getCount and getItem treat a null list as empty.
     */
    private List<ConfirmedBean.ListBean> items;
    /**
     * Holds only the most recently created confirm dialog and is shared by every row, so opening a
     * dialog from one row first dismisses any dialog still showing.
     */
    private ConfirmUseDialog confirmDialog;

    /**
     * These three codes are compared with the code of each item's distribution status enum to
     * choose the row's look; "1" gets the confirm button, "2" the waiting text and "3" hides the
     * button.
     */
    private String unconfirmedCode = "1";
    private String waitingCode = "2";
    private String confirmedCode = "3";

    public ConfirmedListAdapter(Context context, List<ConfirmedBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Only a newly inflated row looks up its views; a recycled row gets the holder stored in
        // its tag, so bindItem must set every view state again on each bind.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.assets_not_confirm_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.itemNameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.useDateTitleText = (TextView) convertView.findViewById(R.id.tv_use_date_title);
            holder.useDateText = (TextView) convertView.findViewById(R.id.tv_use_date);
            holder.custodyDepartmentText = (TextView) convertView.findViewById(R.id.tv_custody_department);
            holder.managerText = (TextView) convertView.findViewById(R.id.tv_manager);
            holder.custodianText = (TextView) convertView.findViewById(R.id.tv_custodian);
            holder.totalAmountText = (TextView) convertView.findViewById(R.id.tv_total_amount);
            holder.totalValueText = (TextView) convertView.findViewById(R.id.tv_total_value);
            holder.seeDetailsButton = (Button) convertView.findViewById(R.id.btn_see_details);
            holder.confirmUseButton = (Button) convertView.findViewById(R.id.btn_confirm_use);
            holder.dividerView = convertView.findViewById(R.id.view_line);
            holder.itemNameLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_name);
            holder.useDateLayout = (LinearLayout) convertView.findViewById(R.id.ll_use_date);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(ItemHolder holder, int position) {
        // Stops on an empty list; otherwise position is expected to be within the list.
        if (items == null || items.size() == 0) {
            return;
        }
        // Declared final so the click listeners below read this row's item when they fire later.
        final ConfirmedBean.ListBean item = items.get(position);
        holder.nameText.setText(StringUtils.valueOrDash(item.getDistributionNo()));
        holder.itemNameText.setText(StringUtils.valueOrDash(item.getDistributionName()));
        holder.useDateText.setText(StringUtils.valueOrDash(item.getPredictReceiveTime()));
        holder.custodyDepartmentText.setText(StringUtils.valueOrDash(item.getDeptName()));
        holder.managerText.setText(StringUtils.valueOrDash(item.getOperatorName()));
        holder.custodianText.setText(StringUtils.valueOrDash(item.getStaffName()));
        // The numeric totals are turned into strings by concatenation before they are passed to
        // valueOrDash.
        holder.totalAmountText.setText(StringUtils.valueOrDash("" + item.getTotalNum()));
        holder.totalValueText.setText(StringUtils.valueOrDash("" + item.getTotalValue()));

        // A new listener is set on each bind, so a recycled row opens the detail screen of the
        // item it shows now.
        holder.seeDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FormDetailActivity.class);
                intent.putExtra("relateId", item.getRelateId());
                // A missing status enum sends a null "code" extra; the relateId extra is sent
                // either way.
                String statusCode = item.getDistributionStatusEnum() != null ? item.getDistributionStatusEnum().getCode() : null;
                intent.putExtra("code", statusCode);
                context.startActivity(intent);
            }
        });

        // Only rows whose status enum and code are both present get their button, date row and
        // status label updated here.
        if (item.getDistributionStatusEnum() != null && item.getDistributionStatusEnum().getCode() != null) {
            String code = item.getDistributionStatusEnum().getCode();
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.confirmUseButton.setVisibility(View.VISIBLE);
            holder.useDateLayout.setVisibility(View.VISIBLE);
            // Example: code "2" shows the estimated-use date title and a grey waiting-delivery
            // button that is not clickable; the status label below becomes not-performed.
            if (code.equals(waitingCode)) {
                holder.useDateTitleText.setText(context.getResources().getString(R.string.assets_estimated_time_use));
                holder.confirmUseButton.setText(context.getResources().getString(R.string.assets_waiting_delivery));
                holder.confirmUseButton.setClickable(false);
                holder.confirmUseButton.setTextColor(context.getResources().getColor(R.color.assets_color_C0C2C6));
            } else if (code.equals(unconfirmedCode)) {
                holder.useDateTitleText.setText(context.getResources().getString(R.string.assets_estimated_time_use));
                holder.confirmUseButton.setText(context.getResources().getString(R.string.assets_sure_confirm));
                holder.confirmUseButton.setTextColor(context.getResources().getColor(R.color.assets_color_004D9F));
                holder.confirmUseButton.setClickable(true);
                // The listener is replaced on each bind with one that captures this row's item, so
                // the dialog and the request use the current row's name, totals and relateId.
                holder.confirmUseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 确认使用数量
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }

                        // A new dialog is built for each tap and stored in the shared field, which
                        // the confirm and cancel callbacks below read when they dismiss it.
                        confirmDialog = new ConfirmUseDialog(context);
                        if (confirmDialog != null) {
                            confirmDialog.setCanceledOnTouchOutside(false);
                            // 填充数据
                            confirmDialog.setData(item.getDistributionName(), item.getTotalNum(), item.getTotalInvalidNum());
                            confirmDialog.setOnConfirmListener(new ConfirmUseDialog.ConfirmActionListener() {
                                @Override
                                public void onConfirmClick() {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }
                                    // The dialog is dismissed before the request is sent; the rows
                                    // are not changed here, only the reply handler reacts.
                                    confirmUse(item.getRelateId());
                                }

                                @Override
                                public void onCancelClick() {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                            confirmDialog.show();
                        }

                    }
                });
            } else if (item.getDistributionStatusEnum().getCode().equals(confirmedCode)) {
                holder.useDateTitleText.setText(context.getResources().getString(R.string.assets_time_use));
                // These views are hidden here and set back to visible before the status branches,
                // so a recycled row does not keep them hidden.
                holder.dividerView.setVisibility(View.GONE);
                holder.confirmUseButton.setVisibility(View.GONE);
                holder.useDateLayout.setVisibility(View.GONE);
            }

            // The cast assumes the status background is a GradientDrawable; it is mutated so its
            // color is changed for this row only each time the row is bound.
            GradientDrawable myGrad = (GradientDrawable) holder.statusText.getBackground().mutate();
            // Example: code "1" sets the unconfirmed background color, text color and confirm-use
            // label; codes "2" and "3" pick their own pair of colors and label in the same way.
            if (code.equals(unconfirmedCode)) {
                myGrad.setColor(context.getResources().getColor(R.color.assets_color_FFF6E5));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.assets_color_FDA800));
                holder.statusText.setText(context.getResources().getString(R.string.assets_confirm_use));
            } else if (code.equals(waitingCode)) {
                myGrad.setColor(context.getResources().getColor(R.color.assets_color_EEF0F2));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.assets_color_9DA5AD));
                holder.statusText.setText(context.getResources().getString(R.string.assets_not_performed));
            } else if (code.equals(confirmedCode)) {
                myGrad.setColor(context.getResources().getColor(R.color.assets_color_E5F8EE));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.assets_color_00B954));
                holder.statusText.setText(context.getResources().getString(R.string.assets_confirmed));
            }
        }

    }

    /**
     * Sends the confirm request for one relateId; an empty relateId, or no available network,
     * sends nothing and shows no message.
     */
    private void confirmUse(String relateId) {
        if (JsonUtils.isEmpty(relateId)) {
            return;
        }
        if (NetworkUtil2.isNetworkAvailable(context)) {
            // Request code 100 tags the task, but reqGetComplete takes only the result map, so
            // every reply that reaches this adapter is handled as a confirm reply.
            HttpRequestTask task = new HttpRequestTask(context, null);
            HashMap<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("relateId", relateId);
            task.setRequestCode(100);
            task.setCallback(this);
            // The flag and the relateId go to AssetsApi.confirmEquipUrl; the reply arrives later
            // in reqGetComplete on this adapter.
            task.execute(AssetsApi.confirmEquipUrl, map);
        }
    }


    /**
     * Caches each row's views so a recycled row skips the view lookups; one instance is stored in
     * each row's tag.
     */
    private static class ItemHolder {
        private TextView nameText;
        private TextView statusText;
        private TextView itemNameText;
        private TextView useDateTitleText;
        private TextView useDateText;
        private TextView custodyDepartmentText;
        private TextView managerText;
        private TextView custodianText;
        private TextView totalAmountText;
        private TextView totalValueText;
        private Button seeDetailsButton;
        private Button confirmUseButton;
        private View dividerView;
        private LinearLayout itemNameLayout;
        private LinearLayout useDateLayout;
    }

    /******************************************************************************************
     * 														确定使用设备回调事件
     ******************************************************************************************/
    @Override
    public void reqGetComplete(Map<String, Object> result) {
        // Any exception here, including a reply with no "success" or "msg" entry, is caught and
        // shown as the system-error toast instead.
        try {
            String success = result.get("success").toString();
                // Example: success "false" shows the server message and stops; success "true"
                // shows the message too and then posts the confirm event.
                if (success != null && !"true".equals(success)) {
                showMessage(result.get("msg").toString());
                return;
            } else {
                showMessage(result.get("msg").toString());
                // Posted only on success; the adapter does not reload its own rows, so refreshing
                // the list is up to whoever receives the event.
                EventBus.getDefault().post(new BeSureConfirmEvent());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showMessage(context.getResources().getString(R.string.system_error));
        }

    }

    /**
     * Shows the text as a toast through the shared ToastHelper instance, using this adapter's
     * context.
     */
    public void showMessage(String content) {
        ToastHelper.getInstance().showToast(context, content);
    }

}
