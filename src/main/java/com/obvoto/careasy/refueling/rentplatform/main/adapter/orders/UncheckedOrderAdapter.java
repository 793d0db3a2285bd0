/*
 * Fills each row of a list of refueling orders awaiting a check with the order number, car image,
 * plate, apply date, driver, oil type and amount. Each row has three actions. Tapping the row
 * opens RefuelingOrderDetailActivity for that order. The send-back button opens a dialog that
 * posts the oil id and a typed reason to the reject URL. The sure button opens OilCardDialog. Both
 * actions report success through the shared StringCallback listener, which is also handed to the
 * detail screen. Because row views are recycled, getView rebinds all listeners and data on each
 * call.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.orders;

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
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.dialog.OilCardDialog;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for refueling orders that are waiting to be checked.
 */
public class UncheckedOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RefuelingCheckBean> orders;
    /**
     * Receives an order id after a successful send-back or refuel, and is passed to the detail
     * screen. The button handlers check it for null before calling it.
     */
    private BaseListViewModel.StringCallback listener;
    /**
     * Formats amounts to two decimals; for example, 12.5 becomes 12.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private RequestManager requestManager;

    public UncheckedOrderAdapter(Context context, List<RefuelingCheckBean> orders, BaseListViewModel.StringCallback listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(this.context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder looks up all row widgets once per inflated view; recycled views reuse it from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_uncheck_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Replaced on every bind, so a recycled row opens the order at its current position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RefuelingOrderDetailActivity.launchWithCallback(context, orders.get(position).getOilId(), false
                        , 1, listener);
            }
        });

        // The button handlers capture this position's bean and replace listeners left from an
        // earlier position.
        bindSendBackClick(holder, orders.get(position));

        bindSureClick(holder, orders.get(position));

        bindInfo(holder, orders.get(position));

        return convertView;
    }

    private void bindInfo(ViewHolder holder, RefuelingCheckBean bean) {
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, bean.getOilNo()));

        // A missing car DTO, an empty URL or the literal text "null" all fall through to the
        // default car icon.
        String carImgUrl = bean.getCarBaseDTO() == null ? null : bean.getCarBaseDTO().getImgUrl();
        if (!TextUtils.isEmpty(carImgUrl) && !"null".equals(carImgUrl)) {
            // The car icon is shown while the image loads and if it fails.
            requestManager.load(carImgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon)
                    .into(holder.carImage);
        } else {
            // Clearing first cancels any Glide load still pending on a recycled view, so an
            // earlier row's image cannot arrive after the default icon is set.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        holder.carNoText.setText(bean.getCarNo());
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(bean.getApplyOilTime())));

        // The name goes through StringDisplayUtil.nullToDash. When JsonUtils finds the phone
        // non-empty, name and phone are joined by the refueling_name_and_phone string.
        String driverName = StringDisplayUtil.nullToDash(bean.getDriverName());
        if (!JsonUtils.isEmpty(bean.getDriverPhone())) {
            String driverPhone = bean.getDriverPhone();
            driverName = context.getString(R.string.refueling_name_and_phone, driverName, driverPhone);
        }
        holder.personText.setText(driverName);

        // Empty or "null" shows "--", and "-1" shows the oil_money_full text. Any other value is
        // parsed as a double and formatted: "12.5" shows 12.50, and an unparsable value such as
        // "abc" falls back to "0" and is logged.
        String applyOilFee = bean.getApplyOilFee();
        if (!TextUtils.isEmpty(applyOilFee) && !"null".equals(applyOilFee)) {
            if ("-1".equals(applyOilFee)) {
                holder.moneyText.setText(context.getString(R.string.oil_money_full));
            } else {
                String oilFee;
                try {
                    applyOilFee = bean.getApplyOilFee();
                    oilFee = decimalFormat.format(Double.valueOf(applyOilFee));
                } catch (Exception e) {
                    oilFee = "0";
                    Log.e("UnCheckedAdapter", "showOrderCheckInfo: ", e);
                }
                holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, oilFee));
            }
        } else {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }


        CommonUtils.bindCopyAction(context, bean.getOilNo(), holder.copyIcon);

        // The oil type name is mapped to its description. When the applied amount is non-empty, it
        // is appended with an L suffix after a slash; an amount of 40 adds "/40L".
        String oilType = GasolineNameDescUtil.getInstance().getDescByName(bean.getApplyOilType());
        if (!JsonUtils.isEmpty(bean.getApplyOilNum())) {
            String oilNum = bean.getApplyOilNum();
            oilNum += "L";
            holder.oilTypeText.setText(oilType + "/" + oilNum);
        } else {
            holder.oilTypeText.setText(oilType);
        }
    }

    private void bindSendBackClick(ViewHolder holder, final RefuelingCheckBean bean) {
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click inflates a fresh dialog view, so the reason field starts empty every
                // time.
                View dialogView = View.inflate(context, R.layout.refueling_uncheck_send_back_dialog, null);
                final Dialog dialog = CommonUtils.createDialog(context, dialogView, 1.0F, 0.0F);

                TextView titleText = dialogView.findViewById(R.id.title);
                // Fake bold makes the title text render bold through the paint, without changing
                // the typeface.
                titleText.getPaint().setFakeBoldText(true);

                final ContainsEmojiEditText inputReasonEdit = dialogView.findViewById(R.id.input_reason_et);

                TextView cancelBtn = dialogView.findViewById(R.id.cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView sureBtn = dialogView.findViewById(R.id.ok);
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reason is trimmed, and an empty reason is still sent, as an empty
                        // checkNote.
                        String reason = inputReasonEdit.getText().toString().trim();

                        Map<String, String> params = new HashMap<>();
                        params.put("oilId", bean.getOilId());
                        params.put("checkNote", reason);

                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setRequestMode(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResult(Map<String, Object> resultMap, Map<String, String> headMap) {
                                try {
                                    // A missing result or message key makes toString throw. The
                                    // catch logs it, so neither the toast nor the listener runs
                                    // and the callback does not propagate the error.
                                    String resultStatus = resultMap.get("result").toString();
                                    String message = resultMap.get("message").toString();
                                    CommonUtils.showToast(context, message);
                                    // Only a "success" result notifies the listener, passing this
                                    // order's oil id so the list owner can react to it.
                                    if ("success".equals(resultStatus) && listener != null) {
                                        listener.onResult(bean.getOilId());
                                    }
                                } catch (Exception e) {
                                    Log.e("UnCheckedAdapter", "postFormComplete: ", e);
                                }
                            }
                        });
                        task.execute(ApiUrls.doCheckRejectV2Url, params);
                        // The dialog closes as soon as the request is started, without waiting for
                        // the result; the outcome only shows through the toast and the listener.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void bindSureClick(ViewHolder holder, final RefuelingCheckBean bean) {
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this order's car id, oil card id, applied card number, oil id
                // and apply time.
                OilCardDialog oilDialog = new OilCardDialog(context, bean.getCarId(), bean.getOilCardId(),
                        bean.getApplyCardNo(), bean.getOilId(), bean.getApplyOilTime());
                oilDialog.setListener(new OilCardDialog.OnRefuelSuccessListener() {
                    @Override
                    public void onRefuelSuccess(String orderId) {
                        // Forwards the order id reported by OilCardDialog; with a null listener,
                        // the success is dropped.
                        if (listener != null) {
                            listener.onResult(orderId);
                        }
                    }
                });

                oilDialog.show();
            }
        });
    }

    /**
     * Holds every widget of one row, looked up once when the row is inflated, so later binds skip
     * findViewById.
     */
    public static class ViewHolder {
        public View itemView;

        public TextView snText;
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

        public ViewHolder(View view) {
            itemView = view;

            snText = view.findViewById(R.id.sn_num);
            copyIcon = view.findViewById(R.id.iv_copy);
            statusText = view.findViewById(R.id.status_tv);
            labelView = view.findViewById(R.id.label_view);
            carImage = view.findViewById(R.id.car_img);

            carNoText = view.findViewById(R.id.car_no_tv);
            timeText = view.findViewById(R.id.time_tv);
            personText = view.findViewById(R.id.person_tv);
            externalText = view.findViewById(R.id.external_tv);
            oilTypeText = view.findViewById(R.id.oil_type_tv);
            moneyText = view.findViewById(R.id.money_tv);

            cancelButton = view.findViewById(R.id.cancel_button);
            sureButton = view.findViewById(R.id.sure_button);

            contentLayout = view.findViewById(R.id.content_cl);
        }
    }
}
