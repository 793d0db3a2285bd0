/*
 * Shows the user's refueling orders as ListView rows, one RefuelingMyOrderBean per row, with row
 * views recycled through a view holder kept in the row's tag. getView reuses or builds the holder,
 * sets the supplement label and a row click that opens the detail screen for in-progress or
 * waiting statuses, then calls bindItem to fill the fields and bindButtons to set up the confirm
 * and cancel buttons. The StringCallback given to the constructor is passed on to the detail and
 * confirm screens and is called after a successful cancel. For WAITCONFIRM orders the row shows
 * the actual oil type, amount and fee; for other statuses it shows the applied values.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter.orders;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.rentplatform.main.activity.AddOilConfirmActivity;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusColor;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefuelingMyOrderAdapter extends BaseAdapter {

    private int selectedPosition = 0;
    private List<RefuelingMyOrderBean> orderList;
    private LayoutInflater inflater;
    /**
     * Passed on to the detail and confirm screens, and called with the cancel result when a cancel
     * succeeds; it may be null.
     */
    private BaseListViewModel.StringCallback listener;
    private Context context;
    private RequestManager requestManager;
    /**
     * One label list shared by all rows and cleared at the start of each getView, so it holds at
     * most one label at a time.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();

    /**
     * Formats fees to two decimals, so "7" becomes "7.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public RefuelingMyOrderAdapter(Context context, List<RefuelingMyOrderBean> orderList, BaseListViewModel.StringCallback listener) {
        this.orderList = orderList;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
        requestManager = Glide.with(this.context);
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    public RefuelingMyOrderBean getOrderBean(int position) {
        return orderList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOrderBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not an id taken from the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RefuelingMyOrderViewHolder holder = null;
        // A new row is inflated only when no recycled view is given; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_unconfirm_list_item, parent, false);
            holder = new RefuelingMyOrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefuelingMyOrderViewHolder) convertView.getTag();
        }
        // The label is shown only for orders whose entry is SUPPLEMENT; otherwise it is hidden, so
        // a recycled row does not keep an old label.
        labelList.clear();
        if ("SUPPLEMENT".equals(orderList.get(position).getOrderEntry())) {
            LabelViewGroup.LabelItem label = new LabelViewGroup.LabelItem();
            label.setText(context.getResources().getString(R.string.budan));
            label.setColor(R.color.c4);
            labelList.add(label);
            holder.labelView.setData(labelList);
            holder.labelView.setVisibility(View.VISIBLE);
        }else {
            holder.labelView.setVisibility(View.GONE);
        }


        // The listener is set on every bind because a recycled view may now show another position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击查看加油详情
                switch (orderList.get(position).getStatus()) {
                    case "APPROVE": {
                        RefuelingOrderDetailActivity.launchWithCallback(context, orderList.get(position).getOilId(), false, 4, listener);
                        break;
                    }
                    case "GOFUEL": {
                        RefuelingOrderDetailActivity.launchWithCallback(context, orderList.get(position).getOilId(), false, 4, listener);
                        break;
                    }
                    case "ARRIVESATAION": {
                        RefuelingOrderDetailActivity.launchWithCallback(context, orderList.get(position).getOilId(), false, 4, listener);
                        break;
                    }
                    case "WAITCONFIRM": {
                        RefuelingOrderDetailActivity.launchWithCallback(context, orderList.get(position).getOilId(), false, 6, listener);
                        break;
                    }
                }
            }
        });

        // bindItem fills the display fields and bindButtons then sets button state and listeners
        // for the same order.
        bindItem(holder, orderList.get(position));
        bindButtons(holder, orderList.get(position), position);
        return convertView;
    }

    private void bindItem(RefuelingMyOrderViewHolder holder, RefuelingMyOrderBean bean) {

        //订单号
        holder.snNum.setText(context.getString(R.string.car_easy_refueling_order_sn, bean.getOilNo()));

        //状态
        holder.statusText.setText((OrderStatusText.getInstance().getConfirmStatusText(context, bean.getStatus())));
        // OrderStatusColor sets the text color from the status, separately from the text set
        // above.
        OrderStatusColor.setConfirmTextColor(context, holder.statusText, bean.getStatus());

        //车辆图片
        String imgpath = bean.getCarBaseDTO() == null ? null : bean.getCarBaseDTO().getImgUrl();
        // A missing car object, an empty URL or the literal "null" all fall back to the default
        // car icon.
        if (!TextUtils.isEmpty(imgpath) && !"null".equals(imgpath)) {
            requestManager.load(imgpath).placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon).into(holder.carImage);
        } else {
            // Clearing cancels a pending Glide load on this recycled view, so an older row's image
            // cannot replace the default icon.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
        }

        //车牌号
        holder.carNoText.setText(bean.getCarNo());
        //加油时间
        if (TextUtils.isEmpty(bean.getOilTime())) {
            holder.timeText.setText("--");
        } else {
            holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(bean.getOilTime())));
        }

        //油品型号
        String oilType;
        // A WAITCONFIRM order shows the actual oil type; any other status shows the applied type.
        if ("WAITCONFIRM".equals(bean.getStatus())) {
            oilType = GasolineNameDescUtil.getInstance().getDescByName(bean.getOilType());
        } else {
            oilType = GasolineNameDescUtil.getInstance().getDescByName(bean.getApplyOilType());
        }
        String oilNum = "";
        // The amount follows the same rule: the actual amount for WAITCONFIRM, the applied amount
        // otherwise.
        if ("WAITCONFIRM".equals(bean.getStatus())) {
            oilNum = bean.getOilNum();
        } else {
            oilNum = (bean.getApplyOilNum());
        }
        // With an amount of "30" the text becomes the description followed by "/30L"; with no
        // amount only the description is shown.
        if (!JsonUtils.isEmpty(oilNum)) {
            oilNum = oilNum + "L";
            String oilTypeNum = oilType + "/" + oilNum;
            holder.oilTypeText.setText(oilTypeNum);
        } else {
            holder.oilTypeText.setText(oilType);
        }

        //金额
        String fee = "";
        // The fee also follows the status: the actual fee for WAITCONFIRM, the applied fee
        // otherwise.
        if ("WAITCONFIRM".equals(bean.getStatus())) {
            fee = (bean.getOilFee());
        } else {
            fee = (bean.getApplyOilFee());
        }

        // An empty or "null" fee shows "--", "-1" shows the oil_money_full string, and any other
        // value is reformatted.
        if (TextUtils.isEmpty(fee) || "null".equals(fee)) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else if ("-1".equals(fee)) {
            holder.moneyText.setText(context.getString(R.string.oil_money_full));
        } else {
            try {
                // A fee that is not a number makes Double.valueOf throw; the error is logged and
                // the raw text is shown instead.
                fee = decimalFormat.format(Double.valueOf(fee));
            } catch (Exception e) {
                Log.e("FinishAdapter", "showOrderCheckInfo: ", e);
            }
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, fee));
        }

        //用车信息
        String person = StringDisplayUtil.nullToDash(bean.getDriverName());
        if (!JsonUtils.isEmpty(bean.getDriverPhone())) {
            String phone = bean.getDriverPhone();
            person = context.getString(R.string.refueling_name_and_phone, person, phone);
        }
        holder.personText.setText(person);

        //复制
        CommonUtils.bindCopyAction(context, bean.getOilNo(), holder.copyIcon);
    }

    /**
     * Sets the confirm and cancel buttons for this order; both are set again on each bind because
     * the row view may be reused.
     */
    private void bindButtons(RefuelingMyOrderViewHolder holder, final RefuelingMyOrderBean bean, final int position) {


        // While an order is APPROVE, ARRIVESATAION or GOFUEL, the confirm button is disabled and
        // colored c9, so it ignores clicks; every other status enables it in c5.
        if ("APPROVE".equals(bean.getStatus()) || "ARRIVESATAION".equals(bean.getStatus()) || "GOFUEL".equals(bean.getStatus())) {
            holder.sureButton.setEnabled(false);
            holder.sureButton.setTextColor(context.getResources().getColor(R.color.c9));
        } else {
            holder.sureButton.setEnabled(true);
            holder.sureButton.setTextColor(context.getResources().getColor(R.color.c5));
        }
        // Opens the confirm screen for this order's oil id and passes the adapter's callback
        // along.
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddOilConfirmActivity.start(context, bean.getOilId(), listener);
            }
        });

        //取消加油申请单
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this order's oil id; the callback below runs only on a
                // successful cancel.
                CancelOrderDialog cancelDialog = new CancelOrderDialog(context, bean.getOilId());
                cancelDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String result) {
                        //取消订单后回调刷新
                        if(listener != null){
                            listener.onResult(result);
                        }
                    }
                });
                cancelDialog.show();
            }
        });
    }

    /**
     * Caches the row's views once at inflation so recycled rows avoid repeated findViewById
     * lookups.
     */
    public static class RefuelingMyOrderViewHolder {

        public View itemView;

        public TextView snNum;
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

        public RefuelingMyOrderViewHolder(View view) {
            this.itemView = view;

            snNum = (TextView) view.findViewById(R.id.sn_num);
            copyIcon = (ImageView) view.findViewById(R.id.iv_copy);

            statusText = (TextView) view.findViewById(R.id.status_tv);

            labelView = (LabelViewGroup) view.findViewById(R.id.label_view);

            carImage = (ImageView) view.findViewById(R.id.car_img);

            carNoText = (TextView) view.findViewById(R.id.car_no_tv);

            timeText = (TextView) view.findViewById(R.id.time_tv);

            personText = (TextView) view.findViewById(R.id.person_tv);

            externalText = (TextView) view.findViewById(R.id.external_tv);

            oilTypeText = (TextView) view.findViewById(R.id.oil_type_tv);

            moneyText = (TextView) view.findViewById(R.id.money_tv);

            cancelButton = (Button) view.findViewById(R.id.cancel_button);

            sureButton = (Button) view.findViewById(R.id.sure_button);

            contentLayout = (ConstraintLayout) view.findViewById(R.id.content_cl);
        }
    }
}
