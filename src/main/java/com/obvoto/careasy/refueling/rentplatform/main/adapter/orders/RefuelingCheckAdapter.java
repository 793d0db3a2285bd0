/*
 * Shows refueling records as rows of a ListView, one RefuelingCheckBean per row, with row views
 * recycled through a view holder stored as the row's tag. getView reuses or builds the holder,
 * sets a row click that opens the order detail screen for SUCCESS or REJECT records, then hands
 * the holder and bean to bindItem. bindItem writes every visible field, including the label, car
 * image, date, driver, fee and oil type, and sets a cancel button that opens a cancel dialog. The
 * caller's list is kept as given and read on every call, so its current contents decide the row
 * count and data.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.dialog.CancelOrderDialog;
import com.obvoto.careasy.refueling.rentplatform.main.activity.RefuelingOrderDetailActivity;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingCheckBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.OrderStatusText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefuelingCheckAdapter extends BaseAdapter {

    /**
     * Built once from the context in the constructor and reused for every row's image load.
     */
    private RequestManager requestManager;

    /**
     * The list passed to the constructor is stored as is, and getCount reads its size each time it
     * is called.
     */
    private List<RefuelingCheckBean> checkList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * A single label list shared by every row; bindItem clears it before each bind, so it holds at
     * most one label at a time.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();

    /**
     * Formats fees to two decimals, so "12.5" becomes "12.50" and "3" becomes "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public RefuelingCheckAdapter(Context context, List<RefuelingCheckBean> checkList) {
        this.context = context;
        this.checkList = checkList;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(this.context);
    }

    @Override
    public int getCount() {
        return checkList.size();
    }

    public RefuelingCheckBean getCheckBean(int position) {
        return checkList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCheckBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow the list order and are not tied to the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefuelingCheckViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_processed_list_item, parent, false);
            holder = new RefuelingCheckViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefuelingCheckViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled row may now show a different
        // position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击查看加油详情
                switch (checkList.get(position).getStatus()) {
                    case "SUCCESS": {
                        RefuelingOrderDetailActivity.launch(context, checkList.get(position).getOilId(), false, 5);
                        break;
                    }
                    case "REJECT": {
                        RefuelingOrderDetailActivity.launch(context, checkList.get(position).getOilId(), false, 8);
                        break;
                    }
                }
            }
        });

        bindItem(holder, checkList.get(position));
        return convertView;
    }

    private void bindItem(RefuelingCheckViewHolder holder, final RefuelingCheckBean bean) {
        // Clearing first keeps labels from an earlier bind out of this row.
        labelList.clear();
        if ("SUPPLEMENT".equals(bean.getOrderEntry())) {
            LabelViewGroup.LabelItem label = new LabelViewGroup.LabelItem();
            label.setText(context.getResources().getString(R.string.budan));
            label.setColor(R.color.c4);
            labelList.add(label);
            holder.labelView.setData(labelList);
            holder.labelView.setVisibility(View.VISIBLE);
        }else {
            holder.labelView.setVisibility(View.GONE);
        }

        //订单号
        holder.snNum.setText(context.getString(R.string.car_easy_refueling_order_sn, bean.getOilNo()));

        //车辆图片
        String imgpath = bean.getCarBaseDTO() == null ? null : bean.getCarBaseDTO().getImgUrl();
        // Both an empty value and the literal text "null" count as no image.
        if (!TextUtils.isEmpty(imgpath) && !"null".equals(imgpath)) {
            requestManager.load(imgpath).placeholder(R.drawable.car_easy_driver_caricon)
                    .error(R.drawable.car_easy_driver_caricon).into(holder.carImage);
        } else {
            // Clearing cancels any Glide load still bound to this recycled ImageView, so an
            // earlier row's image cannot arrive after the default icon is set.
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

        // Starts from the driver name, or a dash when it is missing; a phone number, when present,
        // is combined with it through the name-and-phone string.
        String person = StringDisplayUtil.nullToDash(bean.getDriverName());
        if (!JsonUtils.isEmpty(bean.getDriverPhone())) {
            String phone = bean.getDriverPhone();
            person = context.getString(R.string.refueling_name_and_phone, person, phone);
        }
        holder.personText.setText(person);

        //金额
        if (TextUtils.isEmpty(bean.getOilFee()) || "null".equals(bean.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else if ("-1".equals(bean.getOilFee())) {
            holder.moneyText.setText(context.getString(R.string.oil_money_full));
        } else {
            String fee = bean.getOilFee();
            // If the fee is not a number, for example "abc", Double.valueOf throws, the error is
            // logged and the raw text is shown unchanged.
            try {
                fee = decimalFormat.format(Double.valueOf(fee));
            } catch (Exception e) {
                Log.e("CheckedAdapter", "showOrderCheckInfo: ", e);
            }
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, fee));
        }

        // The status text comes from OrderStatusText; SUCCESS is colored c3 and all other statuses
        // c9.
        holder.statusText.setText(OrderStatusText.getInstance().getConfirmStatusText(context, bean.getStatus()));
        if ("SUCCESS".equals(bean.getStatus())) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c3));
        } else if ("REJECT".equals(bean.getStatus())) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
        }

        //复制
        CommonUtils.bindCopyAction(context, bean.getOilNo(), holder.copyIcon);

        // The oil type description is joined with the amount and a litre suffix, so an amount of
        // "40" gives the description followed by "/40L"; without an amount only the description is
        // shown.
        String oilType = GasolineNameDescUtil.getInstance().getDescByName(bean.getApplyOilType());
        if (!JsonUtils.isEmpty(bean.getApplyOilNum())) {
            String oilNum = bean.getApplyOilNum() + "L";
            String oilTypeNum = oilType + "/" + oilNum;
            holder.oilTypeText.setText(oilTypeNum);
        } else {
            holder.oilTypeText.setText(oilType);
        }

        // The dialog receives this record's oil id; its success callback has an empty body, so
        // nothing happens in this adapter when it fires.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelOrderDialog cancelDialog = new CancelOrderDialog(context, bean.getOilId());
                cancelDialog.setListener(new CancelOrderDialog.OnCancelSuccessListener() {
                    @Override
                    public void onCancelSuccess(String result) {
                    }
                });
                cancelDialog.show();
            }
        });
    }

    public static class RefuelingCheckViewHolder {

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

        public ConstraintLayout contentLayout;


        public RefuelingCheckViewHolder(View view) {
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

            contentLayout = (ConstraintLayout) view.findViewById(R.id.content_cl);
        }
    }
}
