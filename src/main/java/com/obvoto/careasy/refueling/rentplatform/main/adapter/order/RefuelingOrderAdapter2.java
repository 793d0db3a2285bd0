/*
 * Turns a list of refueling orders into list rows whose main button works by mode. In "NO" mode
 * the button opens the task execution screen and tracks its status changes. In "YES" mode it opens
 * a finish-input dialog and drops the order once it is finished. getView reuses or inflates a row
 * and attaches click handlers that find the order by the position stored in the button tag, then
 * bindItem fills the row from the bean. The orders list is shared with the caller and changed in
 * place, with emptyListener told when it empties. Cancelling goes through a confirmation dialog
 * and a form request whose success hands the oil id to callback.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.order;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.LabelViewGroup.LabelItem;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishInputDialog;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.RefuelingViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油单列表适配器
 * 待加油、待完善信息的运行中订单
 */
public class RefuelingOrderAdapter2 extends BaseAdapter {
    // 请求成功
    private static final String SUCCESS = "success";

    /**
     * Used to inflate rows, read strings, launch activities and build dialogs.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as the same list object the caller passed in, so every removal below also changes the
     * caller's list.
     */
    private List<RefuelingMyOrderBean> orders;
    /**
     * One Glide request manager bound to the context, shared by the car image of each row.
     */
    private RequestManager imageLoader;
    /**
     * Only "NO" and "YES" are handled; with any other value the main button keeps the label it had
     * and clicking it does nothing.
     */
    private String mode;
    /**
     * May be null; it is checked before each call, after a removal leaves the list empty.
     */
    private RefuelingViewModel.OnEmptyListener emptyListener;
    // 金额保留两位小数
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Holds the latest cancel confirmation dialog so dismissDialog can reach it; each new cancel
     * dialog replaces the reference.
     */
    private Dialog dialog;
    /**
     * A single list reused for every row: getView clears and refills it, so the label group
     * receives the same instance each time.
     */
    private List<LabelItem> labels = new ArrayList<>();

    // 取消订单成功后回调
    private BaseListViewModel.StringCallback callback;

    public RefuelingOrderAdapter2(Context context, String mode, List<RefuelingMyOrderBean> orders,
                                  RefuelingViewModel.OnEmptyListener emptyListener, BaseListViewModel.StringCallback callback) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;
        this.emptyListener = emptyListener;
        imageLoader = Glide.with(this.context);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // The count reads the live list, so removals show up once notifyDataSetChanged runs.
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return getOrder(i);
    }

    public RefuelingMyOrderBean getOrder(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; ids are not stable across removals.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A recycled row may have shown another order, so every handler and text below is set
        // again on each call, not only when the view is new.
        if (view == null) {
            view = inflater.inflate(R.layout.refueling_order_list_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 补单标签
        labels.clear();
        // Only orders whose entry is "SUPPLEMENT" get the label; other rows hide the group so a
        // reused row does not keep an old label.
        if ("SUPPLEMENT".equals(orders.get(i).getOrderEntry())) {
            LabelItem labelItem = new LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColorRes(R.color.c4);
            labels.add(labelItem);
            viewHolder.labelGroup.setData(labels);
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.labelGroup.setVisibility(View.GONE);
        }

        // 底部按钮
        viewHolder.sureButton.setTag(i);
        // A new listener is attached on every bind; the position comes from the tag set just
        // above.
        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position at the time of the click. The status callback below
                // works on the order found there now, even if the list changes meanwhile.
                int position = (Integer) v.getTag();
                // An index past the end throws here; the null check only covers a null element in
                // the list.
                final RefuelingMyOrderBean order = orders.get(position);
                if (order == null) {
                    return;
                }
                if ("NO".equals(mode)) {
                    // 执行任务
                    RefuelingExecuteTaskActivity.start(context, order, new RefuelingExecuteTaskActivity.StatusListener() {
                        @Override
                        public void onStatusChanged(String status) {
                            // The new status is written back into the bean, and the rows are
                            // rebound after the switch, so bindItem shows the matching button.
                            order.setStatus(status);
                            // Each label set here matches what bindItem picks for the same status,
                            // so the rebind caused by notifyDataSetChanged keeps it.
                            switch (status) {
                                case "APPROVE":
                                    // 同意
                                    viewHolder.sureButton.setText(context.getString(R.string.exe_refueling_task));
                                    break;
                                case "GOFUEL":
                                    // 前往加油
                                    viewHolder.sureButton.setText(context.getString(R.string.exe_refueling_task_start_off));
                                    break;
                                case "ARRIVESATAION":
                                    // 已到达加油站
                                    viewHolder.sureButton.setText(context.getString(R.string.exe_refueling_task_arrive));
                                    break;
                                case "DELETE":
                                    // 订单已删除，移出列表
                                    orders.remove(order);
                                    // 列表为空时回调
                                    if (orders.size() == 0 && emptyListener != null) {
                                        emptyListener.onEmpty();
                                    }
                                    break;
                                default:
                                    viewHolder.sureButton.setText(context.getString(R.string.exe_refueling_task));
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else if ("YES".equals(mode)) {
                    // The dialog gets the order found at the clicked position; its listener
                    // removes that same index on success.
                    final FinishInputDialog finishDialog = new FinishInputDialog<>(context, orders.get(position));
                    finishDialog.setFinishListener(new FinishInputDialog.FinishListener() {
                        @Override
                        public void onFinishSuccess() {
                            // Removes by the index captured at click time, then rebinds the rows
                            // before checking for an empty list.
                            orders.remove(position);
                            notifyDataSetChanged();
                            // 列表为空时回调
                            if (orders.size() == 0 && emptyListener != null) {
                                emptyListener.onEmpty();
                            }
                            // The dialog is closed only after the list has been updated; on
                            // failure it stays open.
                            finishDialog.dismiss();
                        }

                        @Override
                        public void onFinishFailure() {
                        }
                    });
                    finishDialog.show((ViewGroup) null);
                }
            }
        });
        // 列表item点击事件
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转加油订单详情
                RefuelingOrderDetailActivity.launch(context, orders.get(i).getOilId(), true, 4);
            }
        });
        // 底部按钮
        viewHolder.cancelButton.setTag(i);
        // Like the main button, the cancel button reads its position from its tag when clicked.
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // 确认是否取消订单
                showCancelDialog(orders.get(position).getOilId());
            }
        });

        // Binding runs last, after the handlers and the label group are set for this position.
        bindItem(viewHolder, orders.get(i));
        return view;
    }

    /**
     * Caches the row's child views, looked up once per inflated row and reused while the row is
     * recycled.
     */
    public static class ViewHolder {
        public TextView snText;
        public ImageView copyIcon;
        public TextView statusText;
        public LabelViewGroup labelGroup;
        public ImageView carImage;
        public TextView carNoText;
        public TextView timeText;
        public TextView personText;
        public TextView externalText;
        public TextView oilTypeText;
        public TextView moneyText;
        public Button cancelButton;
        public Button sureButton;
        public ConstraintLayout contentLayout;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.snText = rootView.findViewById(R.id.sn_num);
            this.copyIcon = rootView.findViewById(R.id.iv_copy);
            this.statusText = rootView.findViewById(R.id.status_tv);
            this.labelGroup = rootView.findViewById(R.id.label_view);
            this.carImage = rootView.findViewById(R.id.car_img);
            this.carNoText = rootView.findViewById(R.id.car_no_tv);
            this.timeText = rootView.findViewById(R.id.time_tv);
            this.personText = rootView.findViewById(R.id.person_tv);
            this.externalText = rootView.findViewById(R.id.external_tv);
            this.oilTypeText = rootView.findViewById(R.id.oil_type_tv);
            this.moneyText = rootView.findViewById(R.id.money_tv);

            this.cancelButton = rootView.findViewById(R.id.cancel_button);
            this.sureButton = rootView.findViewById(R.id.sure_button);
            this.contentLayout = rootView.findViewById(R.id.content_cl);
        }
    }

    /**
     * Builds the confirmation dialog from its layout; confirming starts the cancel request, and
     * both buttons close the dialog.
     */
    private void showCancelDialog(final String oilId) {
        View contentView = View.inflate(context, R.layout.refueling_fuel_order_cancel_dialog, null);
        final Dialog cancelDialog = CommonUtils.createDialog(context, contentView);
        dialog = cancelDialog;
        TextView tv_show = dialog.findViewById(R.id.tv_show);
        Button bt_confirm = dialog.findViewById(R.id.bt_confirm);
        Button btCancel = dialog.findViewById(R.id.bt_switch);

        btCancel.setText(context.getString(R.string.cancel));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
        tv_show.setText(context.getString(R.string.refueling_revoke_order));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here; its answer comes later through the request
                // callback, after the dialog has closed.
                cancelOrder(oilId);
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        // Clearing the reference makes a second call do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final String oilId) {
        // 撤销订单请求
        Map<String, String> params = new HashMap<>();
        // The request form carries the oil id as its only parameter.
        params.put("oilId", oilId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> data, Map<String, String> options) {
                // The response must have "result" and "message" keys; if either is missing,
                // toString throws, the error is caught and logged, and no toast or callback
                // follows.
                try {
                    String flag = data.get("result").toString();
                    String tipMessage = data.get("message").toString();
                    // The server message is toasted whether the result is success or not.
                    CommonUtils.showToast(context, tipMessage);
                    // 判断状态
                    if (SUCCESS.equals(flag)) {
                        // 执行回调
                        if (callback != null) {
                            callback.onResult(oilId);
                        }
                    }
                } catch (Exception e) {
                    Log.e("RefuelingAdapter", "postFormComplete: ", e);
                }
            }
        });
        // Posts the parameters to the cancel endpoint; the callback above handles the reply.
        httpRequestTask.execute(ApiUrls.doCancelOilV2Url, params);
    }

    /**
     * 填充list数据项
     */
    private void bindItem(ViewHolder holder, RefuelingMyOrderBean orderBean) {
        // The order number is put into a format string; the copy icon at the end uses the same
        // number.
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, orderBean.getOilNo()));
        // A missing car object gives a null URL, which falls through to the default icon below.
        String imageUrl = orderBean.getCarBaseDTO() == null ? null : orderBean.getCarBaseDTO().getImgUrl();
        // 车辆图片
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            imageLoader.load(imageUrl).placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        } else {
            // Clearing first cancels any pending load on this reused ImageView, so an image from
            // an earlier order cannot arrive late and replace the default icon.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }
        holder.carNoText.setText(orderBean.getCarNo());
        // The apply time is parsed and shown as year-month-day only.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(orderBean.getApplyOilTime())));
        String oilName = GasolineNameDescUtil.getInstance().getDescByName(orderBean.getApplyOilType());
        String applyOilNum = orderBean.getApplyOilNum();
        // With no amount only the fuel name is shown; with "30" the text becomes the name followed
        // by "/30L".
        if (JsonUtils.isEmpty(applyOilNum)) {
            holder.oilTypeText.setText(oilName);
        } else {
            holder.oilTypeText.setText(oilName + "/" + applyOilNum + "L");
        }
        // An empty or "null" fee shows "--", "-1" shows the oil_money_full text, and anything else
        // is shown with two decimals.
        if (TextUtils.isEmpty(orderBean.getApplyOilFee()) || "null".equals(orderBean.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else if ("-1".equals(orderBean.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.oil_money_full));
        } else {
            String negativeOne = orderBean.getApplyOilFee();
            try {
                // For example "12.5" becomes "12.50"; text that is not a number throws, gets
                // logged, and is shown unchanged.
                negativeOne = priceFormat.format(Double.valueOf(orderBean.getApplyOilFee()));
            } catch (Exception e) {
                Log.e("RefuelingAdapter", "showOrderCheckInfo: ", e);
            }
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, negativeOne));
        }

        // 获取底部按钮状态
        if ("YES".equals(mode)) {
            // 待完善信息
            holder.sureButton.setText(context.getString(R.string.exe_refueling_task_finish));
        } else if ("NO".equals(mode)) {
            // 判断具体状态
            switch (orderBean.getStatus()) {
                case "APPROVE":
                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task));
                    break;
                case "GOFUEL":
                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task_start_off));

                    break;
                case "ARRIVESATAION":
                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task_arrive));

                    break;
                default:
                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task));

                    break;
            }
        }

        // 司机信息
        String person = StringDisplayUtil.nullToDash(orderBean.getDriverName());
        if (!JsonUtils.isEmpty(orderBean.getDriverPhone())) {
            person = context.getString(R.string.refueling_name_and_phone, person, orderBean.getDriverPhone());
        }
        holder.personText.setText(person);
        // 配置复制按钮
        CommonUtils.bindCopyAction(context, orderBean.getOilNo(), holder.copyIcon);
    }
}
