/*
 * Binds a list of refueling orders to list rows, each showing the order number, car image, plate,
 * apply date, fuel type, company, amount, reason, watch field and an optional supplement label.
 * getView reuses rows through a ViewHolder, sets the label and the row click that opens the order
 * detail, then hands off to bindItem to fill the fields and wire the cancel, modify and copy
 * controls. Cancelling shows a confirmation dialog whose confirm button calls deleteOrder, which
 * posts the order id and, when the server answers "success", passes that id to orderListener so
 * the owner can update the list. The dialog is kept in a field so the owner can close it through
 * dismissDialog.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RentModifyOrderActivity;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineValueUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckingOrderAdapter extends BaseAdapter {

    /**
     * Backing list held by reference, so getCount and every position lookup read the caller's
     * current list contents.
     */
    private List<RefuelingMyOrderBean> orders;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Formats amounts with exactly two decimals, for example 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One label list is shared by all rows; getView clears and refills it on every bind.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    private RequestManager requestManager;
    /**
     * Receives the oilId of an order after the server reports a successful delete; it may be null,
     * in which case a delete only shows the toast.
     */
    private BaseListViewModel.StringCallback orderListener;
    /**
     * Holds the most recently created delete dialog, replaced on each cancel click, so
     * dismissDialog can close it.
     */
    private Dialog dialog;

    public CheckingOrderAdapter(Context context, List<RefuelingMyOrderBean> orders, BaseListViewModel.StringCallback orderListener) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Glide requests are tied to the context passed in, so image loads follow that context's
        // lifecycle.
        requestManager = Glide.with(this.context);
        this.orderListener = orderListener;

    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when orders are inserted or removed
        // before this row.
        return position;
    }

    public RefuelingMyOrderBean getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches every child view in a ViewHolder stored as the
        // tag; recycled rows reuse those lookups instead of searching the tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.refueling_checking_order_adapter, parent, false);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
            holder.snText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sn_num);
            holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
            holder.carNoText = (TextView) convertView.findViewById(R.id.car_no_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.refueling_type_tv);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_tv);
            holder.companyText = (TextView) convertView.findViewById(R.id.company_name_tv);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reason_tv);
            holder.watchText = (TextView) convertView.findViewById(R.id.watch_tv);
            holder.statusText = (TextView) convertView.findViewById(R.id.statue_detail);
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.cancel_button);
            holder.modifyButton = (TextView) convertView.findViewById(R.id.modify_button);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clearing first prevents a recycled row from keeping the label of the order it showed
        // earlier.
        labels.clear();
        // Only orders whose entry is "SUPPLEMENT" get the budan label; every other order hides the
        // label group, which also resets recycled rows.
        if ("SUPPLEMENT".equals(orders.get(position).getOrderEntry())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColor(R.color.c3);
            labels.add(labelItem);
            holder.labelGroup.setData(labels);
            holder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            holder.labelGroup.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row opens the order at its current
        // position, not the one it was created for.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RefuelingOrderDetailActivity.launch(context, orders.get(position).getOilId(), true
                        , 3);
            }
        });
        bindItem(holder, orders.get(position));
        return convertView;
    }


    private void bindItem(ViewHolder holder, final RefuelingMyOrderBean order) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        // A missing car DTO is treated like an empty URL.
        String carUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImgUrl();
        // Both an empty URL and the literal text "null" fall back to the bundled car icon;
        // clearing Glide first stops an earlier request for a recycled row from later replacing
        // that icon.
        if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            // The default car icon is set on this request both while loading and when loading fails.
            requestManager.load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }

        holder.carNoText.setText(order.getCarNo());

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type, GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType())));
        // When the managing organ DTO is absent, "--" is shown; otherwise the company text comes
        // from GasolineValueUtil for the apply-oil company field.
        if (order.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company, GasolineValueUtil.getInstance().getValue(order.getApplyOilCompany())));
        }

        // Amount rules: empty or "null" shows "--", "-1" shows the oil_money_full string, anything
        // else is reformatted to two decimals.
        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));

        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getApplyOilFee();
                // If the amount does not parse, for example "abc", the error is logged and the raw
                // text is shown unchanged.
                try {
                    money = decimalFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("CheckingAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason, GasolineReasonUtil.getInstance().getShowValue(order.getApplyReason())));
        holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch, StringDisplayUtil.nullToDash(order.getApplyWatch())));
        // The cancel button only opens a confirmation; the delete request is sent from the
        // dialog's confirm button.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm(order.getOilId());
            }
        });
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The modify screen receives the order's oilId under the "order" extra.
                Intent intent = new Intent(context, RentModifyOrderActivity.class);
                intent.putExtra("order", order.getOilId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
        // Lets the user copy the order number from the copy icon.
        CommonUtils.bindCopyAction(context, order.getOilNo(), holder.copyImage);
    }

    /**
     * 确认删除操作
     *
     * @param oilId
     */
    private void showDeleteConfirm(final String oilId) {
        // The dialog reuses the car_easy_logout layout, with the second button relabelled as
        // cancel and the message replaced by the delete prompt.
        View contentView = View.inflate(context, R.layout.car_easy_logout, null);
        final Dialog deleteDialog = CommonUtils.createDialog(context, contentView);
        // Stored in the shared field so dismissDialog can close it even though the local reference
        // is also used by the listeners.
        dialog = deleteDialog;
        TextView showTextView = (TextView) dialog.findViewById(R.id.tv_show);
        Button confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_switch);
        cancelButton.setText(context.getString(R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        showTextView.setText(context.getString(R.string.refueling_delete_order));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is started before the dialog closes; the result arrives later
                // through the request callback.
                deleteOrder(oilId);
                deleteDialog.dismiss();
            }
        });
    }


    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        // Safe to call repeatedly: after the first call the field is null and nothing happens.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 删除订单
     *
     * @param oilId
     */
    private void deleteOrder(final String oilId) {
        // The delete request sends only the order id, under the "oilId" form key.
        Map<String, String> params = new HashMap<>();
        params.put("oilId", oilId);

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> errorData) {
                try {
                    // Reads the response map; if data is null or either key is missing, the
                    // resulting exception is caught below, so no toast appears and the listener is
                    // not told.
                    String result = data.get("result").toString();
                    String msg = data.get("message").toString();
                    // The server message is shown whatever the result, so failures are also
                    // reported to the user.
                    CommonUtils.showToast(context, msg);
                    // Only an exact "success" result notifies the listener; any other value leaves
                    // the list as it is.
                    if ("success".equals(result)) {
                        if (orderListener != null) {
                            orderListener.onResult(oilId);
                        }

                    }
                } catch (Exception e) {
                    Log.e("CheckingAdapter", "postFormComplete: ", e);
                }

            }
        });
        task.execute(ApiUrls.doDeleteOilV2Url, params);
    }

    /**
     * Static so it keeps no reference to the adapter; one instance lives in each row's tag.
     */
    private static final class ViewHolder {
        private LinearLayout contentLayout;
        private AlwaysMarqueeTextView snText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView timeText;
        private TextView typeText;
        private TextView moneyText;
        private TextView companyText;
        private TextView reasonText;
        private TextView watchText;
        private TextView statusText;
        private LabelViewGroup labelGroup;
        private TextView cancelButton;
        private TextView modifyButton;
        private ImageView copyImage;
    }
}
