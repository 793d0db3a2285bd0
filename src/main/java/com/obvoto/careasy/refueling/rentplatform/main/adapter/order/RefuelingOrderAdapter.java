/*
 * Binds each refueling order from a caller-supplied list into a reusable list row and wires the
 * row's actions to the order's status. getView inflates or reuses a row through ViewHolder and
 * fills the fields every row shares: order number, status, car image, car number and driver. It
 * then switches on the status string to one of seven bind methods, which fill date, oil type and
 * amount and set up the row's two buttons. Delete and revoke go through a confirmation dialog and
 * then an HTTP request, and on success report the order id to the view-model callback. Execute
 * actions open either the task screen or a finish dialog, depending on executeFlag. The last
 * delete and revoke dialogs are kept in fields so dismissDialogs can close them, and the adapter
 * removes orders from the shared list itself only after a finish succeeds.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.ModifyOrderActivity;
import com.obvoto.careasy.refueling.rentplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.rentplatform.executetask.finishinput.FinishInputDialog;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RentModifyOrderActivity;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusColor;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions are indices into orders, and getCount, getItem and getItemId all read that list
 * directly, so any outside change to it has to be followed by notifyDataSetChanged.
 */
public class RefuelingOrderAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources, Glide, dialogs and launching screens; the modify buttons cast
     * it to Activity, so it has to be an Activity when they are tapped.
     */
    private Context context;
    /**
     * 执行标记（NO:进入执行加油任务流程 YES:弹出完成加油对话框）
     */
    private String executeFlag;
    /**
     * The caller's list, held by reference; the finish-success path removes entries from it
     * directly, so the caller sees those removals too.
     */
    private List<RefuelingMyOrderBean> orders;
    private LayoutInflater inflater;
    /**
     * Called when the finish flow leaves the list empty, and also when the task screen reports the
     * DELETE status, however many orders remain.
     */
    private OnListEmptyListener emptyListener;
    /**
     * Glide request manager bound to the context once at construction and reused for every row's
     * car image.
     */
    private RequestManager imageLoader;
    /**
     * Receives the oilId after a delete or revoke request answers with result "success"; when
     * null, a success is shown only as the server's toast message.
     */
    private BaseListViewModel.StringCallback viewModelCallback;

    /**
     * The inflater and Glide manager are derived from the context once here rather than on every
     * getView call.
     */
    public RefuelingOrderAdapter(Context context, String executeFlag, List<RefuelingMyOrderBean> orders
            , OnListEmptyListener listener, BaseListViewModel.StringCallback viewModelCallback) {
        this.context = context;
        this.executeFlag = executeFlag;
        this.orders = orders;
        this.emptyListener = listener;
        this.inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(this.context);
        this.viewModelCallback = viewModelCallback;
    }

    @Override
    public int getCount() {
        // Reads the live list, so the count drops as soon as a finished order is removed from it.
        return orders.size();
    }

    @Override
    public RefuelingMyOrderBean getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after an earlier entry is removed the same id names a
        // different order.
        return position;
    }

    /**
     * Scratch list shared by every getView call and cleared at the start of each; for a SUPPLEMENT
     * order it holds one label, otherwise it stays empty.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    /**
     * Always two decimals: 12.5 gives "12.50", 100 gives "100.00", 3.456 gives "3.46".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        ViewHolder viewholder;
        // A fresh row is inflated against the parent without attaching it, since the list view
        // attaches it; the holder is cached in the tag so reused rows skip the findViewById
        // lookups.
        if (v == null) {
            v = inflater.inflate(R.layout.refueling_order_list_item, parent, false);
            viewholder = new ViewHolder(v);
            v.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) v.getTag();
        }

        // Cleared before every bind so a label built for an earlier row never carries over to this
        // one.
        labelList.clear();
        // Only orders whose entry type is SUPPLEMENT get a label, built from the budan string and
        // colour c4; every other row hides the label view.
        if ("SUPPLEMENT".equals(orders.get(i).getOrderEntry())) {
            LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
            item.setText(context.getResources().getString(R.string.budan));
            item.setColor(R.color.c4);
            labelList.add(item);
            viewholder.labelView.setData(labelList);
            viewholder.labelView.setVisibility(View.VISIBLE);
        } else {
            viewholder.labelView.setVisibility(View.GONE);
        }
        // Runs for every row, so a recycled row that showed a label is handed the emptied list
        // when this order needs none.
        viewholder.labelView.setData(labelList);


        final RefuelingMyOrderBean order = orders.get(i);
        // The order number is placed into a format string, and the same oilNo is later bound to
        // the copy icon.
        viewholder.snNumText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getOilNo()));
        // Status text and colour both come from the raw status string, so a status unknown to
        // those helpers affects both together.
        viewholder.statusText.setText(OrderStatusText.getInstance().getStatusText(context, order.getStatus()));
        OrderStatusColor.setStatusTextColor(context, viewholder.statusText, order.getStatus());


        // A missing car DTO gives a null URL, and the literal text "null" is treated the same as
        // an empty URL.
        String imgUrl = order.getCarBaseDTO() == null ? null : order.getCarBaseDTO().getImgUrl();
        if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
            // Clearing first cancels any load still pending on this recycled ImageView, so it
            // cannot later replace the default icon set next.
            Glide.clear(viewholder.carImage);
            viewholder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);

        } else {
            // The default car icon serves both as placeholder while loading and as the image shown
            // if the load fails.
            imageLoader.load(imgUrl).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).into(viewholder.carImage);
        }

        viewholder.carNoText.setText(order.getCarNo());

        // The driver name passes through the display helper, and the phone is appended through the
        // refueling_name_and_phone format only when JsonUtils reports it non-empty.
        String person = StringDisplayUtil.getDisplayText(order.getDriverName());
        if (!JsonUtils.isEmpty(order.getDriverPhone())) {
            String phone = order.getDriverPhone();
            person = context.getString(R.string.refueling_name_and_phone, person, phone);
        }
        viewholder.personText.setText(person);



        // Opens the detail screen with the oilId, true and a code chosen by status: NEWAPPLY and
        // REJECT send 3, APPROVE, GOFUEL and ARRIVESATAION send 4, SUCCESS 5, WAITCONFIRM 6,
        // CANCEL 7; any other status does nothing. The status is read when the click happens, so a
        // status changed later by the task screen changes the code sent.
        viewholder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (order.getStatus()) {
                    case "NEWAPPLY":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 3);
                        break;
                    case "APPROVE":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 4);
                        break;
                    case "GOFUEL":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 4);
                        break;
                    case "ARRIVESATAION":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 4);
                        break;
                    case "SUCCESS":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 5);
                        break;
                    case "REJECT":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 3);
                        break;
                    case "WAITCONFIRM":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 6);
                        break;
                    case "CANCEL":
                        RefuelingOrderDetailActivity.launch(context, order.getOilId(), true, 7);
                        break;
                }
            }
        });

        // A switch on a String throws NullPointerException for a null status, so every order must
        // carry one. Statuses not listed fall to bindDefaultItem. Every bind method sets the
        // visibility of both buttons, which keeps a recycled row from showing buttons left over
        // from its previous order.
        switch (order.getStatus()) {
            case "NEWAPPLY":
                bindDeleteModifyItem(viewholder, order);
                break;
            case "APPROVE":
                bindExecuteItem(viewholder, i, order);
                break;
            case "GOFUEL":
                bindExecuteItem(viewholder, i, order);
                break;
            case "ARRIVESATAION":
                bindExecuteItem(viewholder, i, order);
                break;
            case "SUCCESS":
                bindNoButtonsItem(viewholder, order);
                break;
            case "REJECT":
                bindRevokeItem(viewholder, order);
                break;
            case "WAITCONFIRM":
                bindWaitConfirmItem(viewholder, order);
                break;
            case "CANCEL":
                bindHiddenButtonsItem(viewholder, order);
                break;
            default:
                bindDefaultItem(viewholder, order);
                break;
        }

        // Rebound on every call so a recycled row copies the current order's number, not the one
        // it showed before.
        CommonUtils.bindCopyAction(context, order.getOilNo(), viewholder.copyIcon);
        return v;
    }


    /**
     * Used for any status not matched in getView and shows the same delete and modify buttons as
     * NEWAPPLY. Date and amount come from the applied time and fee; unlike most other bind
     * methods, a fee that cannot be parsed is shown as "0".
     */
    private void bindDefaultItem(final ViewHolder holder, final RefuelingMyOrderBean order) {
        // The applied time is parsed and reformatted to the yyyy-MM-dd pattern, dropping any time
        // of day.
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        // With applyOilNum "40" the text becomes the oil type description followed by "/40L"; an
        // empty number leaves only the description.
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);

        // Three fee cases: empty or the text "null" shows "--" in the money format, "-1" shows the
        // oil_money_full string instead of an amount, and anything else is parsed and formatted,
        // so "88.8" becomes "88.80".
        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getApplyOilFee();
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                    money = "0";
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        // In this state the cancel button acts as delete, opening the delete confirmation for this
        // order's id.
        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setText(R.string.refueling_delete);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(order.getOilId());
            }
        });

        holder.sureButton.setVisibility(View.VISIBLE);
        holder.sureButton.setText(R.string.refueling_modify);
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the oilId under the extra "order" and uses request code 100, so the
                // result goes to the hosting Activity's onActivityResult.
                Intent intent = new Intent(context, RentModifyOrderActivity.class);
                intent.putExtra("order", order.getOilId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });


    }

    /**
     * Only the most recent delete dialog; each showDeleteDialog call replaces it, so
     * dismissDialogs can close only the latest one.
     */
    private Dialog deleteDialog;

    /**
     * Builds the confirmation on the car_easy_logout layout, reusing its tv_show, bt_confirm and
     * bt_switch views: bt_switch is relabelled to cancel and only dismisses, while bt_confirm
     * sends the delete and then dismisses.
     */
    private void showDeleteDialog(final String oilId) {
        View deleteView = View.inflate(context, R.layout.car_easy_logout, null);
        final Dialog dialog = CommonUtils.createDialog(context, deleteView);
        deleteDialog = dialog;
        TextView tvDeleteShow = (TextView) deleteDialog.findViewById(R.id.tv_show);
        Button btOkDelete = (Button) deleteDialog.findViewById(R.id.bt_confirm);
        Button btCancelDelete = (Button) deleteDialog.findViewById(R.id.bt_switch);
        btCancelDelete.setText(context.getString(R.string.cancel));
        btCancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDeleteShow.setText(context.getString(R.string.refueling_delete_order));
        btOkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started before the dialog closes, and the list is not changed
                // here; any refresh after deletion is left to viewModelCallback.
                requestDelete(oilId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the oilId to the delete endpoint with request type 0. The reply must carry "result"
     * and "message": the message is always toasted, failures included, and only result "success"
     * triggers the callback. A missing key makes toString throw, which is caught and logged, so
     * neither toast nor callback happens.
     */
    private void requestDelete(final String oilId) {
        Map<String, String> params = new HashMap<>();
        params.put("oilId", oilId);
        HttpRequestTask2 request = new HttpRequestTask2(context, null);
        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = response.get("result").toString();
                    String msg = response.get("message").toString();
                    CommonUtils.showToast(context, msg);
                    if ("success".equals(result)) {
                        if (viewModelCallback != null){
                            viewModelCallback.onResult(oilId);
                        }
                    }
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "postFormComplete: ", e);
                }
            }
        });
        request.execute(ApiUrls.doDeleteOilV2Url, params);
    }

    /**
     * Used for CANCEL: fills date, oil type and applied fee as elsewhere, then hides both buttons.
     * A fee that cannot be parsed is shown as its raw text.
     */
    private void bindHiddenButtonsItem(ViewHolder holder, RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);

        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getApplyOilFee();
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        holder.cancelButton.setVisibility(View.GONE);
        // Listeners are cleared along with hiding, so a recycled row keeps no action from the
        // order it showed before.
        holder.cancelButton.setOnClickListener(null);
        holder.sureButton.setVisibility(View.GONE);
        holder.sureButton.setOnClickListener(null);
    }

    /**
     * Used for NEWAPPLY: applied date, oil type and fee, with the cancel button as delete and the
     * sure button opening RentModifyOrderActivity.
     */
    private void bindDeleteModifyItem(final ViewHolder holder, final RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));
        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);


        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getApplyOilFee();
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    // Here the unparsed fee string stays in money and is shown as it came from the
                    // order.
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setText(R.string.refueling_delete);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(order.getOilId());
            }
        });

        // The modify button carries the oilId and request code 100, the same as in
        // bindDefaultItem.
        holder.sureButton.setVisibility(View.VISIBLE);
        holder.sureButton.setText(R.string.refueling_modify);
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RentModifyOrderActivity.class);
                intent.putExtra("order", order.getOilId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Used for APPROVE, GOFUEL and ARRIVESATAION. The sure button's label and click behaviour
     * depend on executeFlag, and the cancel button always offers revoke for this order.
     */
    private void bindExecuteItem(ViewHolder holder, int i, RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));

        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else {
            if ("-1".equals(order.getApplyOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getApplyOilFee();
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);
        holder.sureButton.setVisibility(View.VISIBLE);
        // With "NO" the label follows the current step: APPROVE, GOFUEL and ARRIVESATAION each get
        // their own text, and any other status gets the APPROVE text.
        if ("NO".equals(executeFlag)) {
            switch (order.getStatus()) {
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
        } else if ("YES".equals(executeFlag)) {
            holder.sureButton.setText(context.getString(R.string.exe_refueling_task_finish));
        }

        // 列表位置保存在按钮的 tag 中，点击时据此取回订单
        holder.sureButton.setTag(i);
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read back from the tag set at bind time, and a null entry at
                // that index ends the click without action.
                final int index = (Integer) view.getTag();
                final RefuelingMyOrderBean orderBean = orders.get(index);
                if (orderBean == null) {
                    return;
                }
                if ("NO".equals(executeFlag)) {
                    // The task screen is given the order captured at bind time, and the status
                    // update below is written into that same order.
                    RefuelingExecuteTaskActivity.start(context, order, new RefuelingExecuteTaskActivity.StatusListener() {
                        @Override
                        public void onStatusChanged(String status) {
                            order.setStatus(status);
                            switch (status) {
                                case "APPROVE":
                                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task));
                                    break;
                                case "GOFUEL":
                                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task_start_off));
                                    break;
                                case "ARRIVESATAION":
                                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task_arrive));
                                    break;
                                case "DELETE":
                                    if (emptyListener != null) {
                                        emptyListener.onListEmpty();
                                    }
                                    break;
                                default:
                                    holder.sureButton.setText(context.getString(R.string.exe_refueling_task));
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else if ("YES".equals(executeFlag)) {
                    // The finish dialog is built for the list's entry at the tapped index, read
                    // when the click happens.
                    final FinishInputDialog<ViewGroup> finishDialog = new FinishInputDialog<>(context, orders.get(index));
                    finishDialog.setFinishListener(new FinishInputDialog.FinishListener() {
                        @Override
                        public void onFinishSuccess() {
                            orders.remove(index);
                            notifyDataSetChanged();
                            if (orders.size() == 0) {
                                if (emptyListener != null) {
                                    emptyListener.onListEmpty();
                                }
                            }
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
        // Execute rows also offer revoke through the cancel button, the same confirmation used for
        // REJECT and WAITCONFIRM rows.
        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setText(R.string.refueling_revoke);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRevokeDialog(order.getOilId());
            }
        });
    }

    /**
     * Only the most recent revoke dialog; each showRevokeDialog call replaces it, so
     * dismissDialogs can close only the latest one.
     */
    private Dialog revokeDialog;

    /**
     * Same structure as the delete dialog, built on the refueling_fuel_order_cancel_dialog layout
     * with the same three view ids and the revoke prompt.
     */
    private void showRevokeDialog(final String oilId) {
        View revokeView = View.inflate(context, R.layout.refueling_fuel_order_cancel_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(context, revokeView);
        revokeDialog = dialog;
        TextView tvShow = (TextView) revokeDialog.findViewById(R.id.tv_show);
        Button btOk = (Button) revokeDialog.findViewById(R.id.bt_confirm);
        Button btCancel = (Button) revokeDialog.findViewById(R.id.bt_switch);
        btCancel.setText(context.getString(R.string.cancel));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvShow.setText(context.getString(R.string.refueling_revoke_order));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRevoke(oilId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles the reply exactly as requestDelete does, but posts to the cancel endpoint; success
     * is again reported only through viewModelCallback with the oilId.
     */
    private void requestRevoke(final String oilId) {
        Map<String, String> params = new HashMap<>();
        params.put("oilId", oilId);
        HttpRequestTask2 request = new HttpRequestTask2(context, null);
        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = response.get("result").toString();
                    String msg = response.get("message").toString();
                    CommonUtils.showToast(context, msg);
                    if ("success".equals(result)) {
                        if (viewModelCallback != null){
                            viewModelCallback.onResult(oilId);
                        }
                    }
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "postFormComplete: ", e);
                }
            }
        });
        request.execute(ApiUrls.doCancelOilV2Url, params);
    }

    /**
     * Used for REJECT: applied date, oil type and fee, no sure button, and the cancel button as
     * revoke.
     */
    private void bindRevokeItem(ViewHolder holder, RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyOilTime())));

        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);
        if (TextUtils.isEmpty(order.getApplyOilFee()) || "null".equals(order.getApplyOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
            } else {
                if ("-1".equals(order.getApplyOilFee())) {
                    holder.moneyText.setText(context.getString(R.string.oil_money_full));
                } else {
                    String money = order.getApplyOilFee();
                    try {
                        money = moneyFormat.format(Double.valueOf(money));
                    } catch (Exception e) {
                        Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                    }
                    holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
                }
            }


            // The sure button's listener is cleared as well as hidden so it cannot fire an action
            // bound for an earlier order on this row.
            holder.sureButton.setVisibility(View.GONE);
            holder.sureButton.setOnClickListener(null);

            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setText(R.string.refueling_revoke);
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRevokeDialog(order.getOilId());
                }
            });

        }


    /**
     * Used for SUCCESS. Date and amount come from the actual oil time and fee rather than the
     * applied ones, while oil type and litres still come from the applied values. Both buttons are
     * hidden.
     */
    private void bindNoButtonsItem(ViewHolder holder, RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getOilTime())));
        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);
        // Same three fee cases as the applied fee, applied to oilFee: empty or "null" shows "--",
        // "-1" shows oil_money_full, otherwise two decimals.
        if (TextUtils.isEmpty(order.getOilFee()) || "null".equals(order.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
            } else {
                if ("-1".equals(order.getOilFee())) {
                    holder.moneyText.setText(context.getString(R.string.oil_money_full));
                } else {
                    String money = order.getOilFee();
                    try {
                        money = moneyFormat.format(Double.valueOf(money));
                    } catch (Exception e) {
                        Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                    }
                    holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
                }
            }

            holder.sureButton.setVisibility(View.GONE);
            holder.sureButton.setOnClickListener(null);
            holder.cancelButton.setVisibility(View.GONE);
            holder.cancelButton.setOnClickListener(null);
        }

    /**
     * Used for WAITCONFIRM. It shows the actual oil time and fee, replaces an unparsable fee with
     * "0", and offers revoke plus a modify button. That button opens ModifyOrderActivity, unlike
     * NEWAPPLY rows, which open RentModifyOrderActivity.
     */
    private void bindWaitConfirmItem(ViewHolder holder, RefuelingMyOrderBean order) {

        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getOilTime())));
        String oilTypeText = GasolineNameDescUtil.getInstance().getDescByName(order.getApplyOilType());
        String applyOilNum = order.getApplyOilNum();
        if (!JsonUtils.isEmpty(applyOilNum)) {
            oilTypeText += "/" + applyOilNum + "L";
        }
        holder.oilTypeText.setText(oilTypeText);
        if (TextUtils.isEmpty(order.getOilFee()) || "null".equals(order.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
            } else {
            if ("-1".equals(order.getOilFee())) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String money = order.getOilFee();
                try {
                    money = moneyFormat.format(Double.valueOf(money));
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                    money = "0";
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        }

        holder.cancelButton.setVisibility(View.VISIBLE);
        holder.cancelButton.setText(R.string.refueling_revoke);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRevokeDialog(order.getOilId());
            }
        });

        holder.sureButton.setVisibility(View.VISIBLE);
        holder.sureButton.setText(R.string.refueling_modify);
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extra key "order" and request code 100 as the other modify buttons, so the
                // host handles results from both screens under one code.
                Intent intent = new Intent(context, ModifyOrderActivity.class);
                intent.putExtra("order", order.getOilId());
                ((Activity)context).startActivityForResult(intent, 100);
            }
        });

        }


    /**
     * Looks up every child view once per inflated row; the public fields are then rewritten on
     * each bind of whichever order the row shows.
     */
    public static class ViewHolder {
        public View itemView;
        public TextView snNumText;
        public ImageView copyIcon;
        public TextView statusText;
        public LabelViewGroup labelView;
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

        public ViewHolder(View v) {

            itemView = v;
            snNumText = (TextView) v.findViewById(R.id.sn_num);
            copyIcon = (ImageView) v.findViewById(R.id.iv_copy);
            statusText = (TextView) v.findViewById(R.id.status_tv);
            labelView = (LabelViewGroup) v.findViewById(R.id.label_view);
            carImage = (ImageView) v.findViewById(R.id.car_img);
            carNoText = (TextView) v.findViewById(R.id.car_no_tv);
            timeText = (TextView) v.findViewById(R.id.time_tv);
            personText = (TextView) v.findViewById(R.id.person_tv);
            externalText = (TextView) v.findViewById(R.id.external_tv);
            oilTypeText = (TextView) v.findViewById(R.id.oil_type_tv);
            moneyText = (TextView) v.findViewById(R.id.money_tv);
            cancelButton = (Button) v.findViewById(R.id.cancel_button);
            sureButton = (Button) v.findViewById(R.id.sure_button);
            contentLayout = (ConstraintLayout) v.findViewById(R.id.content_cl);
        }
    }

    /**
     * Implemented by the host to react when the adapter reports that no orders remain.
     */
    public interface OnListEmptyListener {
        void onListEmpty();
    }

    /**
     * Closes and forgets the last delete and revoke dialogs; afterwards both fields are null, so a
     * second call does nothing.
     */
    public void dismissDialogs() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (revokeDialog != null) {
            revokeDialog.dismiss();
            revokeDialog = null;
        }
    }
}
