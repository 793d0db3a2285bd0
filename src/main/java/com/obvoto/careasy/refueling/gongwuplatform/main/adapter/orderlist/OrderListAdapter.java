/*
 * Fills rows of refueling orders with status, serial number, car image and plate, apply date, oil
 * type and volume, amount and driver, and wires two actions into each row. The confirm button
 * opens RefuelingExecuteTaskActivity in "ASSIST" mode and, when that screen reports a status
 * change, passes the order's apply order ID to actionListener. Tapping the row body passes the row
 * position to indexCallback. getView reuses row views through OrderViewHolder and sets the label
 * and listeners, then bindViewHolder fills the text and image fields. The orders list belongs to
 * the caller and is read, not copied; labels is a single scratch list shared by every row.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist;

import android.content.Context;
import android.text.TextUtils;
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
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.executetask.activity.RefuelingExecuteTaskActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.IndexCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusColors;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StatusLookup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RefuelingMyOrderBean> orders;
    private Context context;
    /**
     * Bound to the adapter's context through Glide.with, and used to load car images.
     */
    private RequestManager glideManager;
    /**
     * Optional and set after construction; while it is null, taps on the row body do nothing.
     */
    private IndexCallback indexCallback;
    /**
     * Read once in the constructor from the "user_info_car" preferences under "userid"; it is an
     * empty string when nothing is stored.
     */
    private String userId;
    private BaseListViewModel.StringCallback actionListener;
    /**
     * Forces two decimals, so an amount of "12.5" is shown as "12.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * One list shared by all rows; getView clears it before building the current row's labels.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public Object getItem(int pos) {
        return getOrder(pos);
    }

    /**
     * The list is kept by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    public OrderListAdapter(Context context, List<RefuelingMyOrderBean> orders ,BaseListViewModel.StringCallback actionListener) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        this.context = context;
        glideManager = Glide.with(this.context);
        this.actionListener = actionListener;
        userId = CommonUtils.getSharedPreferences(this.context, "user_info_car").getString("userid", "");
    }

    public void setClickListener(IndexCallback indexCallback) {
        this.indexCallback = indexCallback;
    }

    public int getCount() {
        return orders.size();
    }

    public RefuelingMyOrderBean getOrder(int pos) {
        return orders.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.refueling_order_list_item, parent, false);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        final RefuelingMyOrderBean order = orders.get(position);

        // Without this clear, the label added for an earlier history row would also appear on this
        // row.
        labels.clear();

        // Only an exact "YES" marks a history order and shows the single label; every other value
        // hides the group, so a recycled view never keeps a stale label.
        if ("YES".equals(order.getIsHistory())) {
            LabelViewGroup.LabelItem labelItem = new LabelViewGroup.LabelItem();
            labelItem.setText(context.getResources().getString(R.string.budan));
            labelItem.setColor(R.color.c4);
            labels.add(labelItem);

            holder.labelGroup.setData(labels);
            holder.labelGroup.setVisibility(View.VISIBLE);
        } else {
            holder.labelGroup.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that it captures this row's order; otherwise a
        // recycled view would still act on the order it showed before.
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order == null) {
                    return;
                }
                // The callback passes only the apply order ID on, and only when an actionListener
                // was given.
                RefuelingExecuteTaskActivity.start(context, "ASSIST", order, new RefuelingExecuteTaskActivity.StatusListener() {
                    @Override
                    public void onStatusChanged(String newStatus) {
                        if (actionListener != null) {
                            actionListener.onResult(order.getApplyOrderId());
                        }
                    }
                });
            }
        });

        // The position is stored on the view and read back in onClick, so a recycled view reports
        // the row it currently shows rather than the one it was created for.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int)v.getTag();
                if (indexCallback != null) {
                    indexCallback.onPageSelected(position);
                }
            }
        });

        // The cancel button is hidden for every order this adapter shows.
        holder.cancelButton.setVisibility(View.GONE);

        bindViewHolder(holder, orders.get(position));

        return convertView;
    }

    private void bindViewHolder(OrderViewHolder holder, RefuelingMyOrderBean order) {
        holder.statusText.setText(StatusLookup.getInstance().getStatusText(context, order.getStatus()));
        holder.statusText.setTextColor(StatusColors.getStatusBackgroundColor(context, order.getStatus()));
        holder.snText.setText(context.getString(R.string.car_easy_refueling_order_sn, order.getSn()));
        // Only a non-empty image URL that is not the text "null" is loaded; otherwise the pending
        // Glide request is cleared before the placeholder is set, so an older load cannot finish
        // into the recycled view later.
        String carImg = null;
        if (order.getOrderCarVO() != null) {
            // The literal text "null" is handled like a missing image so the placeholder shows.
            carImg = order.getOrderCarVO() == null ? null : order.getOrderCarVO().getCarImg();
            if (!TextUtils.isEmpty(carImg) && !"null".equals(carImg)) {
                glideManager.load(carImg).placeholder(R.drawable.car_easy_driver_caricon).error(R.drawable.car_easy_driver_caricon).into(holder.carImage);
            } else {
                Glide.clear(holder.carImage);
                holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            }
            holder.carNoText.setText(order.getOrderCarVO().getCarNo());
        } else {
            // With no car data the plate is blanked and the default image is shown.
            Glide.clear(holder.carImage);
            holder.carImage.setImageResource(R.drawable.car_easy_driver_caricon);
            holder.carNoText.setText("");
        }
        // The apply time is parsed and then shown as a date only, for example "2020-05-01".
        holder.timeText.setText(DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(order.getApplyTime())));
        String oilType = OilTypeStore.getInstance().getOilTypeName(order.getOilType());
        String oilVolume = order.getOilVolume();
        // A type name N with volume "30" is shown as "N/30L"; with no volume only the name is
        // shown.
        if (!JsonUtils.isEmpty(oilVolume)) {
            holder.oilTypeText.setText(oilType + "/" + oilVolume + "L");
        } else {
            holder.oilTypeText.setText(oilType);
        }
        // Three cases: an empty or "null" amount shows "--"; "-1" is a marker that shows the
        // oil_money_full text instead of a number; anything else is shown as a number.
        if (TextUtils.isEmpty(order.getOilAmount()) || "null".equals(order.getOilAmount())) {
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        } else if ("-1".equals(order.getOilAmount())) {
            holder.moneyText.setText(context.getString(R.string.oil_money_full));
        } else {
            String diaozhengAmount = order.getOilAmount();
            // "12.5" becomes "12.50"; text that cannot be parsed is shown exactly as it came.
            try {
                double tempAmount = Double.valueOf(diaozhengAmount);
                diaozhengAmount = amountFormat.format(tempAmount);
            } catch (Exception e) {
            }
            holder.moneyText.setText(context.getString(R.string.car_easy_refueling_order_money, diaozhengAmount));
        }
        holder.sureButton.setText(context.getString(R.string.refueling_assist_complete));
        // A missing real name becomes a dash; when a phone number exists it is added to the name
        // through the refueling_name_and_phone format.
        String name = getRealOrUserName(order.getDriverRealName());
        if (!JsonUtils.isEmpty(order.getDirverUserPhone())) {
            String phone = order.getDirverUserPhone();
            name = context.getString(R.string.refueling_name_and_phone, name, phone);
        }
        holder.personText.setText(name);
        // The external-driver mark appears only for an exact "YES", and is hidden otherwise so
        // recycled rows stay correct.
        if ("YES".equals(order.getIsExternalDriver())) {
            holder.externalText.setVisibility(View.VISIBLE);
        } else {
            holder.externalText.setVisibility(View.GONE);
        }

        // Binds the copy icon to this order's serial number on every bind, so it follows view
        // recycling.
        CommonUtils.bindCopyAction(context, order.getSn(), holder.copyIcon);
    }

    /**
     * Uses StringDisplayUtil.nullToDash, so a null name becomes a dash.
     */
    private String getRealOrUserName(String realName) {
        return StringDisplayUtil.nullToDash(realName);
    }

    public static class OrderViewHolder {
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
        public ConstraintLayout contentLayout;

        /**
         * Each child view is looked up once, when the row is inflated; later binds reuse these
         * references.
         */
        public OrderViewHolder(View rootView) {
            this.rootView = rootView;
            snText = (TextView) rootView.findViewById(R.id.sn_num);
            copyIcon = (ImageView) rootView.findViewById(R.id.iv_copy);
            statusText = (TextView) rootView.findViewById(R.id.status_tv);
            labelGroup = (LabelViewGroup)rootView.findViewById(R.id.label_view);
            carImage = (ImageView) rootView.findViewById(R.id.car_img);
            carNoText = (TextView) rootView.findViewById(R.id.car_no_tv);
            timeText = (TextView) rootView.findViewById(R.id.time_tv);
            personText = (TextView) rootView.findViewById(R.id.person_tv);
            externalText = (TextView) rootView.findViewById(R.id.external_tv);
            oilTypeText = (TextView) rootView.findViewById(R.id.oil_type_tv);
            moneyText = (TextView) rootView.findViewById(R.id.money_tv);
            cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
            sureButton = (Button) rootView.findViewById(R.id.sure_button);
            contentLayout = (ConstraintLayout) rootView.findViewById(R.id.content_cl);
        }
    }

}
