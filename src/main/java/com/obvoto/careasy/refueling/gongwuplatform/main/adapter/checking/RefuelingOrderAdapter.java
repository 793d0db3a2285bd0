/*
 * Turns a list of refueling order beans into ListView rows. Each row shows the car, driver, oil
 * and amount details, plus up to three action buttons chosen by the order's status string. getView
 * inflates or recycles a row through ViewHolder, fills its views, then hands off to one bind
 * helper per status; every helper sets the visibility, text and click listener of the cancel, sure
 * and neutral buttons. Clicks open confirm or cancel dialogs, or start activities for result with
 * request code 100. A successful delete, cancel, back-to-field confirm or task status change
 * reports an id through refreshCallback so the owner can reload. User id, name and major flag are
 * read from shared preferences once, in the constructor.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.ModifyOrderActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.UnComfirmOrderModifyActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CommonConfirmDialog;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * orders is stored as passed, not copied, so the caller's list backs getCount and getView, and
 * changes to it appear after notifyDataSetChanged.
 */
public class RefuelingOrderAdapter extends BaseAdapter {

    private List<RefuelingMyOrderBean> orders;
    private Context context;
    private LayoutInflater inflater;
    private AdapterCallback adapterCallback;
    /**
     * Compared with "YES" in bindTaskButtons to choose the finish label, and also passed unchanged
     * to RefuelingExecuteTaskActivity.start.
     */
    private String taskFlag;
    /**
     * Read once in the constructor. userId and userName default to empty strings and isMajor to
     * "NO" when the keys are absent, so userId.equals in bindTaskButtons is not called on null for
     * a missing key.
     */
    private String userId, userName, isMajor;
    /**
     * Holds the most recent delete-confirmation dialog; showDeleteConfirm overwrites it and
     * dismissDialog nulls it.
     */
    private Dialog dialog;

    /**
     * Bound to the constructor's context, so image requests follow that context's lifecycle.
     */
    private RequestManager glideManager;// 异步加载图片工具
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private IndexCallback orderListener;

    public void setOrderListener(IndexCallback orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Receives an order id after a successful delete, cancel, back-to-field confirm or task status
     * change; when null these notifications are skipped.
     */
    private BaseListViewModel.StringCallback refreshCallback;

    /**
     * The context must be an Activity, because the modify and reuse handlers cast it to call
     * startActivityForResult; any other Context would throw ClassCastException on click.
     */
    public RefuelingOrderAdapter(Context context, String taskFlag, List<RefuelingMyOrderBean> orders, AdapterCallback adapterCallback,BaseListViewModel.StringCallback refreshCallback) {
        this.context = context;
        this.taskFlag = taskFlag;
        this.orders = orders;
        this.adapterCallback = adapterCallback;
        this.inflater = LayoutInflater.from(context);
        this.glideManager = Glide.with(this.context);
        this.refreshCallback = refreshCallback;

        // Preferences come from the user_info_car file; the values are captured here and not
        // re-read, so later changes to the stored user are not seen by this adapter.
        SharedPreferences sp = CommonUtils.getSharedPreferences(this.context, "user_info_car");
        userId = sp.getString("userid", "");
        userName = sp.getString("applyUserRealName", "");
        isMajor = sp.getString("ismajor", "NO");
    }

    @Override
    public int getCount() {
        // There is no null check, so orders must stay non-null for the adapter's whole life.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public RefuelingMyOrderBean getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row brings back its holder from the tag; a new row is inflated with
        // attachToRoot false, as AdapterView requires, and gets a fresh holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_order_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RefuelingMyOrderBean orderBean = orders.get(position);

        // labels is one list shared by every row, so it must be cleared before each bind. A
        // history order (isHistory "YES") gets a single supplement label in colour c4; any other
        // order hides the label group.
        labels.clear();
        if ("YES".equals(orders.get(position).getIsHistory())) {
            LabelViewGroup.LabelItem item = new LabelViewGroup.LabelItem();
            item.setText(context.getResources().getString(R.string.budan));
            item.setColorRes(R.color.c4);
            labels.add(item);
            viewHolder.labelGroup.setData(labels);
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.labelGroup.setVisibility(View.GONE);
        }
        // Runs in both branches, so a hidden group is still handed the cleared list and keeps no
        // label from a previous order.
        viewHolder.labelGroup.setData(labels);

        // The same serial number is bound to the copy icon at the end of getView.
        viewHolder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, orderBean.getSn()));
        viewHolder.statusText.setText(StatusLookup.getInstance().getStatusText(context, orderBean.getStatus()));
        // Both the status text and its colour come from lookups keyed by the raw status string, so
        // an unknown status gets whatever those lookups return.
        viewHolder.statusText.setTextColor(StatusColors.getStatusBackgroundColor(context, orderBean.getStatus()));

        // The default car icon is shown when the car VO is missing or its image URL is empty or
        // the literal "null". Glide.clear first cancels any load still targeting the recycled
        // ImageView, so an earlier order's image can't arrive over this one.
        if (orderBean.getOrderCarVO() != null) {
            String imgUrl = orderBean.getOrderCarVO() == null ? null : orderBean.getOrderCarVO().getCarImg();
            if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                glideManager
                        .load(imgUrl)
                        .placeholder(R.drawable.car_easy_driver_caricon)
                        .error(R.drawable.car_easy_driver_caricon)
                        .into(viewHolder.carImage);
            } else {
                Glide.clear(viewHolder.carImage);
                viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            }
            viewHolder.carNoText.setText(orderBean.getOrderCarVO().getCarNo());
        } else {
            Glide.clear(viewHolder.carImage);
            viewHolder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            viewHolder.carNoText.setText("");
        }

        // A null driver name shows as a dash. The phone is appended through the name-and-phone
        // format only when JsonUtils reports it non-empty; otherwise the name stands alone.
        String driverInfo = StringDisplayUtil.nullToDash(orderBean.getDriverRealName());
        if (!JsonUtils.isEmpty(orderBean.getDirverUserPhone())) {
            String dirverUserPhone = orderBean.getDirverUserPhone();
            driverInfo = context.getString(R.string.refueling_name_and_phone, driverInfo, dirverUserPhone);
        }
        viewHolder.personText.setText(driverInfo);

        if ("YES".equals(orderBean.getIsExternalDriver())) {
            viewHolder.externalText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.externalText.setVisibility(View.GONE);
        }

        // The apply date is the default; the FINISHED, TOBECONFIRMED and TORETURN helpers
        // overwrite it with the oil time after this line runs.
        viewHolder.timeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(orderBean.getApplyTime())));

        // Example: a volume of "40" shows "<type name>/40L", while an empty volume shows the type
        // name alone.
        String type = OilTypeStore.getInstance().getOilTypeName(orderBean.getOilType());
        String litre = orderBean.getOilVolume();
        if (!JsonUtils.isEmpty(litre)) {
            viewHolder.oilTypeText.setText(type + "/" + litre + "L");
        } else {
            viewHolder.oilTypeText.setText(type);
        }

        // The amount has four outcomes. "-1" shows the full-tank text. A number is formatted by
        // amountFormat, so "12.5" becomes "12.50". A value that won't parse is logged and shows
        // "0". An empty value or the literal "null" shows "--".
        if (!TextUtils.isEmpty(orderBean.getOilAmount()) && !"null".equals(orderBean.getOilAmount())) {
            if ("-1".equals(orderBean.getOilAmount())) {
                viewHolder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String refuelingMoney = orderBean.getOilAmount();
                String money = "0";
                try{
                    money = amountFormat.format(Double.valueOf(refuelingMoney));
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "showOrderCheckInfo: ", e);
                }
                viewHolder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, money));
            }
        } else {
            viewHolder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }

        // The click reads the position back from the tag set during this bind, so a recycled row
        // reports its current position, not the one it was first inflated for.
        viewHolder.contentLayout.setTag(position);
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (null != orderListener) {
                    orderListener.onPageSelected(position);
                }
            }
        });

        final String status = orderBean.getStatus();

        // A null status is mapped to an empty string, as in bindTaskButtons, so it falls to the
        // default branch. Every branch must set the
        // visibility and listener of each button it shows or hides, because recycled rows keep
        // whatever the previous order left behind.
        switch(status == null ? "" : status){
            // NEWAPPLY shows delete and modify and hides the neutral button.
            case "NEWAPPLY": bindNewApplyButtons(viewHolder, orderBean); break;

            // 审批通过，完成之前都在执行中的任务
            case "EXAMINED": case "SETOUT": case "ARRIVE": bindTaskButtons(viewHolder, position, orderBean); break;

            // 已完成
            case "FINISHED": bindCompletedButtons(viewHolder, orderBean); break;

            //审批中
            case "EXAMINING": bindRevokeButton(viewHolder, orderBean); break;

            //被退回
            case "REJECT": bindRevokeAndReuse(viewHolder, orderBean); break;

            // TOBECONFIRMED offers revoke and modify through UnComfirmOrderModifyActivity, plus
            // back-to-field when allowed.
            case "TOBECONFIRMED": bindConfirmedButtons(viewHolder, orderBean); break;

            // TORETURN offers revoke and modify, and the neutral button stays hidden.
            case "TORETURN": bindToReturnButtons(viewHolder, orderBean); break;

            //已取消
            case "CANCEL": hideRevokeAndModify(viewHolder, orderBean); break;

            // Any status not listed above, including the empty string that null becomes, hides all
            // three buttons.
            default : hideAllButtons(viewHolder, orderBean); break;
        }

        //复制流水号
        CommonUtils.bindCopyAction(context, orderBean.getSn(), viewHolder.copyIcon);
        return convertView;
    }

    //隐藏所有按钮
    private void hideAllButtons(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // Listeners are cleared along with visibility so a hidden button on a recycled row keeps
        // no handler bound to an earlier order.
        viewHolder.cancelButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setOnClickListener(null);
        viewHolder.sureButton.setVisibility(View.GONE);
        viewHolder.sureButton.setOnClickListener(null);
        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    //显示删除订单
    private void showDeleteConfirm(final String businessId) {

        // Builds the confirmation from the car_easy_logout layout and relabels its switch button
        // as cancel. The dialog is kept in the field so both its own buttons and dismissDialog can
        // close it.
        View viewCTDialog = View.inflate(context, R.layout.car_easy_logout, null);
        dialog = CommonUtils.createDialog(context, viewCTDialog);
        TextView tvShow = (TextView) dialog.findViewById(R.id.tv_show);
        Button bt_confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button bt_switch = (Button) dialog.findViewById(R.id.bt_switch);
        bt_switch.setText(context.getString(R.string.cancel));
        bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvShow.setText(context.getString(R.string.refueling_delete_order));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // deleteOrder only starts the request. The toast and the refresh come later from its
              // callback, after this dismissal.
              deleteOrder(businessId);
              dialog.dismiss();
            }
        });
    }

    /**
     * Lets the host close the delete dialog. After the first call the field is null, so further
     * calls do nothing.
     */
    public void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    //删除订单
    private void deleteOrder(final String businessId) {
        // The request body carries the business id (the order's apply id), the current user's id
        // and real name from preferences, and an isNeedInterceptUrl flag of "YES".
        Map<String, Object> parm = new HashMap<>();
        parm.put("businessId", businessId);
        parm.put("addUserId", userId);
        parm.put("addRealName", userName);
        parm.put("isNeedInterceptUrl","YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                // The response map needs non-null result and message entries; if either is missing
                // the toString call throws, and the data-exception toast is shown instead.
                // Otherwise the message is always toasted, and refresh fires only when result is
                // "success".
                try {
                    String res = result.get("result").toString();
                    String msg = result.get("message").toString();
                    CommonUtils.showToast(context, msg);
                    if ("success".equals(res) && null != refreshCallback) {
                        refreshCallback.onResult(businessId);
                    }
                } catch (Exception e) {
                    Log.e("AllOrderAdapter", "postFormComplete: ", e);
                    CommonUtils.showToastRes(context, R.string.data_exception);
                }
            }
        });
        // The outcome comes back through reqGetComplete above.
        httpRequestTask.execute(ApiUrls.oilOrderDeleteOrderUrl, parm);
    }

    //隐藏撤销和修改
    private void hideRevokeAndModify(ViewHolder viewHolder, RefuelingMyOrderBean orderBean) {
        // CANCEL rows offer no actions: each button is hidden and its listener removed.
        viewHolder.cancelButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setOnClickListener(null);
        viewHolder.sureButton.setVisibility(View.GONE);
        viewHolder.sureButton.setOnClickListener(null);
        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    //新申请
    private void bindNewApplyButtons(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // The cancel slot becomes delete, which asks for confirmation and then deletes by the
        // order's apply id.
        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_delete);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(orderBean.getApplyOrderId());
            }
        });

        viewHolder.sureButton.setVisibility(View.VISIBLE);
        viewHolder.sureButton.setText(R.string.refueling_modify);
        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modify opens ModifyOrderActivity with the apply id under "order" and request
                // code 100, so the result returns to the Activity that context is.
                Intent intent = new Intent(context, ModifyOrderActivity.class);
                intent.putExtra("order", orderBean.getApplyOrderId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    // 撤销
    private void bindRevokeButton(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // EXAMINING rows offer only revoke. The cancel dialog gets the apply id and, on success,
        // hands back an id that is forwarded to refreshCallback.
        viewHolder.sureButton.setVisibility(View.GONE);
        viewHolder.sureButton.setOnClickListener(null);

        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_revoke);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, orderBean.getApplyOrderId());
                cancelOrderDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String id) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(id);
                        }
                    }
                });
                cancelOrderDialog.show();
            }
        });

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    // 出车-正在执行中
    private void bindTaskButtons(ViewHolder viewHolder, final int position, final RefuelingMyOrderBean bean) {

        // The sure button is visible only when the stored userId equals the order's driver user
        // id. Its text and listener are still set below in both cases.
        if (!userId.equals(bean.getDriverUserId())) {
            viewHolder.sureButton.setVisibility(View.GONE);
        } else {
            viewHolder.sureButton.setVisibility(View.VISIBLE);
        }

        // When taskFlag is "YES", every status gets the finish label. Otherwise the label names
        // the next step: EXAMINED gives start off, SETOUT gives arrive, ARRIVE gives finish, and
        // anything else falls back to start off.
        if ("YES".equals(taskFlag)) {
            viewHolder.sureButton.setText(context.getString(R.string.exe_refueling_task_finish));
        } else {
            String status = bean.getStatus();
            if (status == null) { status = ""; }
            switch (status) {
                case "EXAMINED":
                    viewHolder.sureButton.setText(R.string.exe_refueling_task_start_off);
                    break;
                case "SETOUT":
                    viewHolder.sureButton.setText(R.string.exe_refueling_task_arrive);
                    break;
                case "ARRIVE":
                    viewHolder.sureButton.setText(R.string.exe_refueling_task_finish);
                    break;
                default:
                    viewHolder.sureButton.setText(R.string.exe_refueling_task_start_off);
                    break;
            }
        }

        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null == bean) {
                    return;
                }
                // Opens the execute-task screen. After a status change the refresh uses
                // applyCardId, where the other handlers use the id returned by a dialog or the
                // apply order id.
                RefuelingExecuteTaskActivity.start(context, taskFlag, bean, new RefuelingExecuteTaskActivity.StatusListener() {
                    @Override
                    public void onStatusChanged(String status) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(bean.getApplyCardId());
                        }
                    }
                });
            }
        });

        // Revoke stays visible for all three executing statuses, whoever the driver is.
        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_revoke);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, bean.getApplyOrderId());
                cancelOrderDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String id) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(id);
                        }
                    }
                });
                cancelOrderDialog.show();
            }
        });

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    //打回-重新申请
    private void bindRevokeAndReuse(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // REJECT rows offer revoke and reuse; revoke follows the same cancel-dialog flow as the
        // other statuses.
        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_revoke);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, orderBean.getApplyOrderId());
                cancelOrderDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String id) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(id);
                        }
                    }
                });
                cancelOrderDialog.show();
            }
        });

        viewHolder.sureButton.setVisibility(View.VISIBLE);
        viewHolder.sureButton.setText(R.string.refueling_reuse);
        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuse opens the same ModifyOrderActivity as NEWAPPLY modify, but also passes the
                // order status under "status".
                Intent intent = new Intent(context, ModifyOrderActivity.class);
                intent.putExtra("order", orderBean.getApplyOrderId());
                intent.putExtra("status", orderBean.getStatus());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    // 已完成
    private void bindCompletedButtons(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // Completed rows show the oil time instead of the apply time set in getView.
        viewHolder.timeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(orderBean.getOilTime())));

        // Modify appears only when ApiUrls.selectedOilType and the stored isMajor are both "YES".
        // It opens UnComfirmOrderModifyActivity with finish_modify true; in every other case the
        // button is hidden and its listener cleared.
        if ("YES".equals(ApiUrls.selectedOilType)) {
            if ("YES".equals(isMajor)) {
                viewHolder.sureButton.setVisibility(View.VISIBLE);
                viewHolder.sureButton.setText(R.string.refueling_modify);
                viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UnComfirmOrderModifyActivity.class);
                        intent.putExtra("order", orderBean.getApplyOrderId());
                        intent.putExtra("finish_modify", true);
                        ((Activity) context).startActivityForResult(intent, 100);
                    }
                });
            } else {
                viewHolder.sureButton.setVisibility(View.GONE);
                viewHolder.sureButton.setOnClickListener(null);
            }
        }else{
            viewHolder.sureButton.setVisibility(View.GONE);
            viewHolder.sureButton.setOnClickListener(null);
        }

        // Back-to-field appears only for a non-history order with no end date. The confirm dialog
        // gets the apply id, and only a successful result refreshes, using the id the dialog
        // returns; cancelling does nothing.
        if (!"YES".equals(orderBean.getIsHistory()) && JsonUtils.isEmpty(orderBean.getDateEnd())) {
            viewHolder.neutralButton.setVisibility(View.VISIBLE);
            viewHolder.neutralButton.setText(R.string.refueling_back_to_the_field);
            viewHolder.neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context, orderBean.getApplyOrderId(),
                            R.string.refueling_back_to_the_field_order_message);
                    commonConfirmDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
                                          @Override
                                          public void onResult(String applyCardId, boolean success) {
                                              if (success){
                                                  if (null != refreshCallback){
                                                      refreshCallback.onResult(applyCardId);
                                                  }
                                              }
                                          }
                                          @Override
                                          public void onCancel() {}
                                      });
                    commonConfirmDialog.show();
                }
            });
        } else {
            viewHolder.neutralButton.setVisibility(View.GONE);
            viewHolder.neutralButton.setOnClickListener(null);
        }

        // Completed orders are never revocable here, so the cancel button is always hidden.
        viewHolder.cancelButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setOnClickListener(null);
    }

    // 未确认
    private void bindConfirmedButtons(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // TOBECONFIRMED rows also show the oil time in place of the apply time.
        viewHolder.timeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(orderBean.getOilTime())));
        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_revoke);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, orderBean.getApplyOrderId());
                cancelOrderDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String id) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(id);
                        }
                    }
                });
                cancelOrderDialog.show();
            }
        });

        // Unlike the completed case, modify is shown regardless of isMajor or selectedOilType and
        // sends no finish_modify extra.
        viewHolder.sureButton.setVisibility(View.VISIBLE);
        viewHolder.sureButton.setText(R.string.refueling_modify);
        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnComfirmOrderModifyActivity.class);
                intent.putExtra("order", orderBean.getApplyOrderId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        // Same back-to-field rule as completed orders: non-history with an empty end date.
        if (!"YES".equals(orderBean.getIsHistory()) && JsonUtils.isEmpty(orderBean.getDateEnd())) {
            viewHolder.neutralButton.setVisibility(View.VISIBLE);
            viewHolder.neutralButton.setText(R.string.refueling_back_to_the_field);
            viewHolder.neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context, orderBean.getApplyOrderId(),
                            R.string.refueling_back_to_the_field_order_message);
                    commonConfirmDialog.setListener(new CommonConfirmDialog.ConfirmListener() {
                        @Override
                        public void onResult(String applyCardId, boolean success) {
                            if (success){
                                if (null != refreshCallback){
                                    refreshCallback.onResult(applyCardId);
                                }
                            }
                        }
                        @Override
                        public void onCancel() {}
                    });
                    commonConfirmDialog.show();
                }
            });
        } else {
            viewHolder.neutralButton.setVisibility(View.GONE);
            viewHolder.neutralButton.setOnClickListener(null);
        }
    }

    // 待返回
    private void bindToReturnButtons(ViewHolder viewHolder, final RefuelingMyOrderBean orderBean) {
        // TORETURN also shows the oil time. Its revoke and modify actions match TOBECONFIRMED, but
        // it has no back-to-field action.
        viewHolder.timeText.setText(DateUtils.format("yyyy-MM-dd", DateUtils.parseDate(orderBean.getOilTime())));

        viewHolder.cancelButton.setVisibility(View.VISIBLE);
        viewHolder.cancelButton.setText(R.string.refueling_revoke);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, orderBean.getApplyOrderId());
                cancelOrderDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String id) {
                        if (null != refreshCallback) {
                            refreshCallback.onResult(id);
                        }
                    }
                });
                cancelOrderDialog.show();
            }
        });

        viewHolder.sureButton.setVisibility(View.VISIBLE);
        viewHolder.sureButton.setText(R.string.refueling_modify);
        viewHolder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnComfirmOrderModifyActivity.class);
                intent.putExtra("order", orderBean.getApplyOrderId());
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });

        viewHolder.neutralButton.setVisibility(View.GONE);
        viewHolder.neutralButton.setOnClickListener(null);
    }

    /**
     * Shared by all rows and rebuilt inside each getView call; it holds no per-row state between
     * binds.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Always two decimals with at least one integer digit, so 3 becomes "3.00" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    /**
     * Looks up each row's child views once per inflated row, so recycled rows skip findViewById;
     * getView keeps it in the row's tag.
     */
    public static class ViewHolder {
        public View rootView;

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
        /**
         * Private, but the enclosing adapter can still reach it, because Java lets an outer class
         * access a nested class's private members.
         */
        private Button neutralButton;
        public ConstraintLayout contentLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.snText = (TextView) rootView.findViewById(R.id.sn_num);
            this.copyIcon = (ImageView) rootView.findViewById(R.id.iv_copy);
            this.statusText = (TextView) rootView.findViewById(R.id.status_tv);
            this.labelGroup = (LabelViewGroup) rootView.findViewById(R.id.label_view);
            this.carImage = (ImageView) rootView.findViewById(R.id.car_img);
            this.carNoText = (TextView) rootView.findViewById(R.id.car_no_tv);
            this.timeText = (TextView) rootView.findViewById(R.id.time_tv);
            this.personText = (TextView) rootView.findViewById(R.id.person_tv);
            this.externalText = (TextView) rootView.findViewById(R.id.external_tv);
            this.oilTypeText = (TextView) rootView.findViewById(R.id.oil_type_tv);
            this.moneyText = (TextView) rootView.findViewById(R.id.money_tv);
            this.cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
            this.sureButton = (Button) rootView.findViewById(R.id.sure_button);
            this.neutralButton = (Button) rootView.findViewById(R.id.neutral_button);
            this.contentLayout = (ConstraintLayout) rootView.findViewById(R.id.content_cl);
        }
    }

    /**
     * Declares no methods; it only types the callback passed to the constructor.
     */
    public interface AdapterCallback {}
}
