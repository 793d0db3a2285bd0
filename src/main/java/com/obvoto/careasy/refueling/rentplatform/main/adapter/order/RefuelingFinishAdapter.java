/*
 * Binds a list of refueling orders to list rows, one row per order. getView inflates a row or
 * reuses a recycled one, and keeps the row's child views in a ViewHolder stored as the view's tag.
 * It then shows a label when the order entry is SUPPLEMENT, sets a tap handler that opens the
 * order detail screen, and picks one of four binders from the order's status string. All four
 * binders fill the same fields, but each reads the date, amount and reason from different order
 * fields. The adapter keeps the caller's list by reference and shares one DecimalFormat and one
 * Glide request manager across all rows.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineValueUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusColor;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Count, item lookup and row contents all come from the orders list, and positions index straight
 * into it.
 */
public class RefuelingFinishAdapter extends BaseAdapter {

    /**
     * The caller's list, assigned as is. Changes the caller makes show up only after the adapter
     * is told that its data changed.
     */
    private List<RefuelingMyOrderBean> orders;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Built once from the constructor's context through Glide.with, so every row's image load is
     * tied to that context.
     */
    private RequestManager requestManager;
    /**
     * Pattern "0.00" always gives two decimals. For example, a parsed "3" becomes "3.00" and
     * "12.5" becomes "12.50".
     */
    private DecimalFormat decimalFormat;

    public RefuelingFinishAdapter(Context ctx, List<RefuelingMyOrderBean> mRefuelingMyOrderBeanList) {
        this.decimalFormat = new DecimalFormat("0.00");
        // The label list is created here, before getView can run, because getView clears it on
        // every call.
        this.labelItems = new ArrayList<>();
        this.orders = mRefuelingMyOrderBeanList;
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        // Reuses the same context the adapter keeps for strings, resources and launching the
        // detail screen.
        requestManager = Glide.with(this.context);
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
        // The id is just the position, so a row's id changes when orders are inserted or removed
        // before it.
        return position;
    }

    /**
     * Typed accessor behind getItem. A position outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public RefuelingMyOrderBean getOrder(int position) {
        return orders.get(position);
    }

    /**
     * One list is shared by every row. It is emptied at the start of each getView and filled only
     * for supplement orders before it is handed to the label group.
     */
    private List<LabelViewGroup.LabelItem> labelItems;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row available, a new row is inflated without attaching it to the
        // parent, and its child views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.refueling_finish_order_adapter,
                    parent, false);
            holder.contentLayout = convertView.findViewById(R.id.content_ll);
            holder.snText = convertView.findViewById(R.id.sn_num);
            holder.statusText = convertView.findViewById(R.id.statues_tv);
            holder.carImage = convertView.findViewById(R.id.car_img);
            holder.carNoText = convertView.findViewById(R.id.car_no_tv);
            holder.timeText = convertView.findViewById(R.id.time_tv);
            holder.typeText = convertView.findViewById(R.id.refueling_type_tv);
            holder.moneyText = convertView.findViewById(R.id.money_tv);
            holder.companyText = convertView.findViewById(R.id.company_name_tv);
            holder.reasonText = convertView.findViewById(R.id.reason_tv);
            holder.watchText = convertView.findViewById(R.id.watch_tv);
            holder.labelGroup = convertView.findViewById(R.id.labelView);
            holder.copyImage = convertView.findViewById(R.id.iv_copy);
            // Storing the holder as the tag lets a recycled row skip every findViewById call on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Emptying first means a supplement order gets exactly one label, not one more per bind.
        labelItems.clear();
        LogUtils.logLongInfo("FinishAdapter", "mRefuelingMyOrderBeanList.get(position).getOrderEntry()--->" + orders.get(position).getOrderEntry());
        // The constant comes first, so a null entry takes the else branch. Hiding the group there
        // matters because a recycled row may still show the label from its previous order.
        if ("SUPPLEMENT".equals(orders.get(position).getOrderEntry())) {
            LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
            item.setText(context.getResources().getString(R.string.budan));
            item.setColor(R.color.c3);
            labelItems.add(item);
            holder.labelGroup.setData(labelItems);
            holder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            holder.labelGroup.setVisibility(View.GONE);
        }
        // A new listener replaces the row's previous one on each bind. It reads
        // orders.get(position) when tapped rather than when bound, so it uses whatever order sits
        // at that index at tap time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("FinishAdapter", "getView  mRefuelingMyOrderBeanList.get(position).getStatus(: " +
                        orders.get(position).getStatus());
                // Each of the four statuses opens the detail screen with the order's oil id, true,
                // and a fixed code: SUCCESS 5, WAITCONFIRM 6, CANCEL 7, REJECT 3. Any other status
                // makes the tap do nothing.
                switch (orders.get(position).getStatus()) {
                    case "SUCCESS":
                        RefuelingOrderDetailActivity.launch(context, orders.get(position).getOilId(), true, 5);
                        break;
                    case "CANCEL":
                        RefuelingOrderDetailActivity.launch(context, orders.get(position).getOilId(), true, 7);
                        break;
                    case "WAITCONFIRM":
                        RefuelingOrderDetailActivity.launch(context, orders.get(position).getOilId(), true, 6);
                        break;
                    case "REJECT":
                        RefuelingOrderDetailActivity.launch(context, orders.get(position).getOilId(), true, 3);
                        break;
                    default:
                        break;
                }
            }
        });
        // The same four statuses choose the binder that fills the row's text and image. For any
        // other status, no binder runs on this bind.
        switch (orders.get(position).getStatus()) {
            case "SUCCESS":
                bindSuccessItem(holder, orders.get(position));
                break;
            case "CANCEL":
                bindCancelItem(holder, orders.get(position));
                break;
            case "WAITCONFIRM":
                bindWaitConfirmItem(holder, orders.get(position));
                break;
            case "REJECT":
                bindRejectItem(holder, orders.get(position));
                break;
            default:
                break;
        }
        // The copy icon is bound for every status, using the order's oil number.
        CommonUtils.bindCopyAction(context, orders.get(position).getOilNo(), holder.copyImage);
        return convertView;
    }

    /**
     * Binder for WAITCONFIRM orders. The date comes from the oil time, the amount from the oil fee
     * and the reason from the apply reason.
     */
    private void bindWaitConfirmItem(ViewHolder holder, RefuelingMyOrderBean orderBean) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn,
                orderBean.getOilNo()));
        // The status text and its color both come from the raw status string, so they always match
        // the branch that chose this binder.
        holder.statusText.setText(OrderStatusText.getInstance().getStatusText(context, orderBean.getStatus()));
        OrderStatusColor.setConfirmTextColor(context, holder.statusText, orderBean.getStatus());
        // A missing car DTO yields a null URL, which the next check handles the same way as an
        // empty one.
        String carUrl = orderBean.getCarBaseDTO() == null ?
                null :
                orderBean.getCarBaseDTO().getImgUrl();
        // The literal text "null" counts as absent as well, so a serialized null falls back to the
        // default car icon instead of being loaded as a URL.
        if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
            // Clearing cancels any load still pending on this recycled ImageView. Without it, the
            // previous order's image could arrive and replace the default icon set next.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            // The default car icon shows while the image loads and again if the load fails, so the
            // image slot is never left blank.
            requestManager
                    .load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(orderBean.getCarNo());
        // The raw oil time is parsed and rewritten with a pattern that has only year, month and
        // day, so only the date is shown.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd",
                DateUtils.parseDate(orderBean.getOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType())));
        // Whether the company field shows "--" depends only on the organ DTO being present. The
        // text shown otherwise comes from the order's oil company through GasolineValueUtil.
        if (orderBean.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    GasolineValueUtil.getInstance().getValue(orderBean.getOilCompany())));
        }
        // An empty or "null" fee shows "--". A fee of exactly "-1" shows the oil_money_full string
        // instead of an amount. Any other fee is formatted to two decimals.
        if (TextUtils.isEmpty(orderBean.getOilFee()) || "null".equals(orderBean.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                    "--"));
        } else {
            if ("-1".equals(orderBean.getOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee = orderBean.getOilFee();
                // If parsing fails, the error is logged and the raw string is shown unchanged. For
                // example, "abc" stays "abc", while "7.5" becomes "7.50".
                try {
                    oilFee = decimalFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                        oilFee));
            }
        }
        // The reason line shows the order's apply reason, mapped to display text by
        // GasolineReasonUtil.
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                GasolineReasonUtil.getInstance().getShowValue(orderBean.getApplyReason())));

        // The watch reading follows the same empty, "null" and two-decimal rules as the fee, but
        // has no "-1" case.
        String watch = orderBean.getCurrentWatch();
        if (TextUtils.isEmpty(watch) || "null".equals(watch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    "--"));
        } else {
            try {
                watch = decimalFormat.format(Double.valueOf(watch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    watch));
        }
    }

    /**
     * Binder for SUCCESS orders. It matches the WAITCONFIRM binder field for field except the
     * reason, which comes from the oil reason rather than the apply reason.
     */
    private void bindSuccessItem(ViewHolder holder, RefuelingMyOrderBean orderBean) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn,
                orderBean.getOilNo()));
        holder.statusText.setText(OrderStatusText.getInstance().getStatusText(context, orderBean.getStatus()));
        OrderStatusColor.setConfirmTextColor(context, holder.statusText, orderBean.getStatus());
        String carUrl = orderBean.getCarBaseDTO() == null ?
                null :
                orderBean.getCarBaseDTO().getImgUrl();
        if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            requestManager
                    .load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(orderBean.getCarNo());
        // The oil time is used here as well, reformatted to yyyy-MM-dd.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd",
                DateUtils.parseDate(orderBean.getOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType())));
        if (orderBean.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    GasolineValueUtil.getInstance().getValue(orderBean.getOilCompany())));
        }
        if (TextUtils.isEmpty(orderBean.getOilFee()) || "null".equals(orderBean.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                    "--"));
        } else {
            if ("-1".equals(orderBean.getOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee = orderBean.getOilFee();
                try {
                    oilFee = decimalFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                        oilFee));
            }
        }
        // The oil reason is mapped through the same GasolineReasonUtil lookup the other binders
        // use for the apply reason.
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                GasolineReasonUtil.getInstance().getShowValue(orderBean.getOilReason())));

        String watch = orderBean.getCurrentWatch();
        if (TextUtils.isEmpty(watch) || "null".equals(watch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    "--"));
        } else {
            try {
                watch = decimalFormat.format(Double.valueOf(watch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    watch));
        }
    }

    /**
     * Binder for REJECT orders. The date comes from the creation date, the amount from the applied
     * fee and the reason from the apply reason.
     */
    private void bindRejectItem(ViewHolder holder, RefuelingMyOrderBean orderBean) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn,
                orderBean.getOilNo()));
        holder.statusText.setText(OrderStatusText.getInstance().getStatusText(context, orderBean.getStatus()));
        OrderStatusColor.setConfirmTextColor(context, holder.statusText, orderBean.getStatus());
        String carUrl = orderBean.getCarBaseDTO() == null ?
                null :
                orderBean.getCarBaseDTO().getImgUrl();
        if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            requestManager
                    .load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(orderBean.getCarNo());
        // The creation date goes through the same parse-and-format steps as the other binders'
        // dates.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd",
                DateUtils.parseDate(orderBean.getDateCreated())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType())));
        // With no organ DTO, the company placeholder is filled with an empty string, unlike the
        // "--" the other binders use.
        if (orderBean.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    ""));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    GasolineValueUtil.getInstance().getValue(orderBean.getOilCompany())));
        }
// 已拒绝为申请页面加注金额
        if (TextUtils.isEmpty(orderBean.getApplyOilFee()) || "null".equals(orderBean.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                    "--"));
        } else {
            // "-1" in the applied fee shows the oil_money_full string, as the fee check does in
            // the other binders.
            if ("-1".equals(orderBean.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee = orderBean.getApplyOilFee();
                try {
                    oilFee = decimalFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                        oilFee));
            }
        }
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                GasolineReasonUtil.getInstance().getShowValue(orderBean.getApplyReason())));

        String watch = orderBean.getCurrentWatch();
        if (TextUtils.isEmpty(watch) || "null".equals(watch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    "--"));
        } else {
            try {
                watch = decimalFormat.format(Double.valueOf(watch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    watch));
        }
    }

    /**
     * Binder for CANCEL orders. The date comes from the apply oil time, the amount from the
     * applied fee and the reason from the apply reason.
     */
    private void bindCancelItem(ViewHolder holder, RefuelingMyOrderBean orderBean) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn,
                orderBean.getOilNo()));
        holder.statusText.setText(OrderStatusText.getInstance().getStatusText(context, orderBean.getStatus()));
        OrderStatusColor.setConfirmTextColor(context, holder.statusText, orderBean.getStatus());
        String carUrl = orderBean.getCarBaseDTO() == null ?
                null :
                orderBean.getCarBaseDTO().getImgUrl();
        if (TextUtils.isEmpty(carUrl) || "null".equals(carUrl)) {
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            requestManager
                    .load(carUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        }
        holder.carNoText.setText(orderBean.getCarNo());
        // The apply oil time is reformatted to yyyy-MM-dd, as the other binders do with their own
        // date fields.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd",
                DateUtils.parseDate(orderBean.getApplyOilTime())));
        holder.typeText.setText(context.getString(R.string.car_easy_refueling_order_type,
                GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType())));
        if (orderBean.getManageOilOrganDTO() == null) {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    "--"));
        } else {
            holder.companyText.setText(context.getString(R.string.car_easy_refueling_order_company,
                    GasolineValueUtil.getInstance().getValue(orderBean.getOilCompany())));
        }

        // The applied fee follows the rules used for REJECT: "--" when empty or "null",
        // oil_money_full for "-1", and two decimals otherwise.
        if (TextUtils.isEmpty(orderBean.getApplyOilFee()) || "null".equals(orderBean.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                    "--"));
        } else {
            if ("-1".equals(orderBean.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee = orderBean.getApplyOilFee();
                try {
                    oilFee = decimalFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money,
                        oilFee));
            }
        }
        holder.reasonText.setText(context.getString(R.string.car_easy_refueling_order_reason,
                GasolineReasonUtil.getInstance().getShowValue(orderBean.getApplyReason())));

        // The meter reading is handled exactly as in the other three binders.
        String watch = orderBean.getCurrentWatch();
        if (TextUtils.isEmpty(watch) || "null".equals(watch)) {
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    "--"));
        } else {
            try {
                watch = decimalFormat.format(Double.valueOf(watch));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.watchText.setText(context.getString(R.string.car_easy_refueling_order_watch,
                    watch));
        }
    }


    /**
     * Holds one row's child views, found once at inflation and reached through the row's tag when
     * the row is recycled.
     */
    private static final class ViewHolder {
        private LinearLayout contentLayout;
        /**
         * The order number is shown in an AlwaysMarqueeTextView, filled through the sn format
         * string in every binder.
         */
        private AlwaysMarqueeTextView snText;
        private TextView statusText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView timeText;
        private TextView typeText;
        private TextView companyText;
        private TextView moneyText;
        private TextView reasonText;
        private TextView watchText;
        /**
         * Label group shown only for supplement orders and hidden for all others.
         */
        private LabelViewGroup labelGroup;
        /**
         * Icon that the copy action is bound to on every getView call.
         */
        private ImageView copyImage;
    }
}
