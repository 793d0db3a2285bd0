/*
 * A list adapter shows refueling orders in the checking state, with a cancel action and a modify
 * action on each row. getView reuses rows through ViewHolder and sets the supplement label, then
 * bindViewHolder fills the text and image and attaches the row's listeners. Cancel opens a confirm
 * dialog, and confirming it sends a delete request. On a success reply the order's oilId goes to
 * the callback. The dialog and labels fields are shared by every row; dismissDialog and release
 * close whichever dialog was opened last.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking;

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
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.ModifyOrderActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.ExtraDescStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckingOrderItem extends BaseAdapter {
    /**
     * The list is held as passed in, so getCount and getOrder read whatever the owner currently
     * keeps in it.
     */
    private List<RefuelingMyOrderBean> orders;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The Glide manager is bound to the adapter's context and loads the car images for every row.
     */
    private RequestManager glideManager;
    /**
     * It receives the oilId of an order the server reports as deleted. release sets it to null,
     * and the response handler checks for null before calling it.
     */
    private BaseListViewModel.StringCallback callback;
    /**
     * This holds only the most recently opened confirm dialog. showDeleteConfirm, dismissDialog
     * and release all share it.
     */
    private Dialog dialog;
    /**
     * The format always shows two decimals, so "35" becomes "35.00" and "12.5" becomes "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public CheckingOrderItem(Context context, List<RefuelingMyOrderBean> orders, BaseListViewModel.StringCallback callback) {
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.glideManager = Glide.with(this.context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getOrder(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list order changes.
        return position;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public RefuelingMyOrderBean getOrder(int position) {
        return this.orders.get(position);
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. Its ViewHolder is kept in the
        // view's tag so that reused rows skip the findViewById lookups.
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.refueling_checking_order_adapter, parent, false);
            holder.contentLl = (LinearLayout) converView.findViewById(R.id.content_ll);
            holder.snNum = converView.findViewById(R.id.sn_num);
            holder.carImg = converView.findViewById(R.id.car_img);
            holder.carNoTv = converView.findViewById(R.id.car_no_tv);
            holder.timeTv = converView.findViewById(R.id.time_tv);
            holder.refuelingTypeTv = converView.findViewById(R.id.refueling_type_tv);
            holder.moneyTv = converView.findViewById(R.id.money_tv);
            holder.companyNameTv = converView.findViewById(R.id.company_name_tv);
            holder.reasonTv = converView.findViewById(R.id.reason_tv);
            holder.watchTv = converView.findViewById(R.id.watch_tv);
            holder.statueDetail = converView.findViewById(R.id.statue_detail);
            holder.labelView = converView.findViewById(R.id.labelView);
            holder.cancelButton = converView.findViewById(R.id.cancel_button);
            holder.modifyButton = converView.findViewById(R.id.modify_button);
            holder.copyImg = converView.findViewById(R.id.iv_copy);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // Clearing the list stops a label from a previously bound row from carrying over into this
        // one.
        labels.clear();
        //标签
        if ("SUPPLEMENT".equals(this.orders.get(position).getOrderEntry())) {
            LabelViewGroup.LabelItem label = new LabelViewGroup.LabelItem();
            label.setText(context.getResources().getString(R.string.budan));
            label.setColor(R.color.c3);
            labels.add(label);
            holder.labelView.setData(labels);
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that it uses this row's current position when
        // it opens the detail screen.
        holder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefuelingOrderDetailActivity.start(context, CheckingOrderItem.this.orders.get(position).getOilId(), true, 3);
            }
        });
        this.bindViewHolder(holder, this.orders.get(position));

        return converView;
    }

    private void bindViewHolder(ViewHolder holder, final RefuelingMyOrderBean order) {
        holder.snNum.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        String carImg = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImg();

        // An empty image or the literal text "null" counts as no image. Glide.clear cancels any
        // load still pending on a recycled view, so an earlier row's picture cannot arrive after
        // the default icon is set.
        if (TextUtils.isEmpty(carImg) || "null".equals(carImg)) {
            Glide.clear(holder.carImg);
            holder.carImg.setImageResource(R.drawable.car_easy_driver_caricon);
        } else {
            this.glideManager
                    .load(carImg)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImg);
        }
        holder.carNoTv.setText(order.getCarNo());
        // The apply time is parsed and then shown as a date only, in yyyy-MM-dd form.
        holder.timeTv.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        holder.refuelingTypeTv.setText(context.getString(R.string.car_easy_refueling_order_type, OilTypeStore.getInstance().getOilTypeName(order.getApplyOilType())));
        // The company line shows "--" when the organ DTO is missing; otherwise it shows the
        // description looked up for applyOilCompany.
        if (order.getManageOilOrganDTO() == null) {
            holder.companyNameTv.setText(context.getString(R.string.car_easy_refueling_order_company, "--"));
        } else {
            holder.companyNameTv.setText(context.getString(R.string.car_easy_refueling_order_company, ExtraDescStore.getInstance().getDesc(order.getApplyOilCompany())));
        }

        // The fee has three cases: empty or "null" shows "--", "-1" shows the full-tank text, and
        // any other value is formatted as money.
        if (!TextUtils.isEmpty(order.getApplyOilFee()) && !"null".equals(order.getApplyOilFee())) {
            // a fee of "-1" stands for a full tank
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyTv.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee = order.getApplyOilFee();
                // For example, "200" becomes "200.00". A value such as "abc" makes Double.valueOf
                // throw, so the raw string is shown unchanged and the error is logged.
                try {
                    oilFee = decimalFormat.format(Double.valueOf(oilFee));
                } catch (Exception e) {
                    Log.e("CheckingAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, oilFee));
            }
        } else {
            holder.moneyTv.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        holder.reasonTv.setText(context.getString(R.string.car_easy_refueling_order_reason, OilReasonStore.getInstance().getReasonDesc(order.getApplyReason())));
        holder.watchTv.setText(context.getString(R.string.car_easy_refueling_order_watch, StringDisplayUtil.nullToDash(order.getApplyWatch())));

        // Both listeners capture the order being bound, so a recycled row always acts on the order
        // it currently shows.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(order.getOilId());
            }
        });

        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The oilId is sent under the key "order" with request code 100, so the reply
                // reaches the hosting activity's onActivityResult. The cast requires the context
                // to be an Activity.
                Intent intent = new Intent(context, ModifyOrderActivity.class);
                intent.putExtra("order", order.getOilId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        // The order number is tied to the copy icon, so tapping the icon copies that number.
        CommonUtils.bindCopyAction(context, order.getOilNo(), holder.copyImg);
    }

    private void showDeleteConfirm(final String oilId) {
        // The confirm dialog reuses the car_easy_logout layout and its tv_show, bt_confirm and
        // bt_switch views. The dialog is stored in the field so it can be closed from outside.
        View aaView = View.inflate(context, R.layout.car_easy_logout, null);
        dialog = CommonUtils.showCustomDialog(context, aaView);
        TextView tv_show = (TextView) dialog.findViewById(R.id.tv_show);
        Button bt_confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button bt_switch = (Button) dialog.findViewById(R.id.bt_switch);
        // The second button is relabelled as cancel and only closes the dialog.
        bt_switch.setText(context.getString(R.string.cancel));
        bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_show.setText(context.getString(R.string.refueling_delete_order));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is started and the dialog closes at once without waiting for
                // a reply. The outcome shows up later as a toast and the callback.
                deleteOrder(oilId);
                dialog.dismiss();
            }
        });
    }

    /**
     * The field is set to null after dismissing, so repeated calls do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The request sends one form field, oilId, with request mode 0, to doDeleteOilUrl.
     */
    private void deleteOrder(final String oilId) {
        Map<String, String> param = new HashMap<>();
        param.put("oilId", oilId);

        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
        httpTask.setRequestMode(0);
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                try {
                    // The response must contain both "result" and "message". If either is missing,
                    // the toString call throws, the exception is logged, and neither the toast nor
                    // the callback happens.
                    final String result = response.get("result").toString();
                    final String msg = response.get("message").toString();

                    // The server message is shown whatever the result, but the callback is called
                    // only when the result is exactly "success".
                    CommonUtils.showToast(context, msg);
                    if ("success".equals(result)) {
                        if (null != callback) {
                            callback.onResult(oilId);
                        }
                    }

                } catch (Exception e) {
                    Log.e("CheckingAdapter", "postFormComplete: ", e);
                }
            }
        });

        httpTask.execute(ApiUrls.doDeleteOilUrl, param);
    }

    /**
     * Every row uses this single list, which getView clears before each bind.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * The holder caches a row's child views so that getView and bindViewHolder can reach them
     * without looking them up again.
     */
    private static final class ViewHolder {
        private LinearLayout contentLl;
        private AlwaysMarqueeTextView snNum;
        private ImageView carImg;
        private TextView carNoTv;
        private TextView timeTv;
        private TextView refuelingTypeTv;
        private TextView moneyTv;
        private TextView companyNameTv;
        private TextView reasonTv;
        private TextView watchTv;
        private TextView statueDetail;
        private LabelViewGroup labelView;
        private TextView cancelButton;
        private TextView modifyButton;
        private ImageView copyImg;
    }

    /** Called when the list goes away: closes an open dialog and drops the callback to the view model. */
    public void release() {
        // The dialog is dismissed only if it is showing, and unlike dismissDialog this leaves the
        // field set. Setting callback to null means a delete reply that arrives later no longer
        // reaches the view model.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        callback = null;
    }
}
