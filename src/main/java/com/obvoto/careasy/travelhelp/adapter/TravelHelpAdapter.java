/*
 * Fills each row of an order list from a TravelHelperBean: the time, order-type label, status,
 * pickup and drop-off places, car and driver, plus details and call buttons. Rows are recycled
 * through a ViewHolder stored as the view's tag, so getView rewrites every text and listener on
 * each call. The order-type label is looked up in a JSON map passed in through setCacheKey, which
 * getView parses again for every row. The details button opens a detail screen through
 * ActivityNavigator, chosen by the order's status and its origin string.
 */
package com.obvoto.careasy.travelhelp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.travelhelp.R;
import com.obvoto.careasy.travelhelp.bean.TravelHelperBean;

import java.util.List;
import java.util.Map;

public class TravelHelpAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TravelHelperBean> items;
    /**
     * Holds JSON text that getView passes to JsonUtils.parseToMap rather than any lookup key.
     */
    private String cacheKey;

    public TravelHelpAdapter(Context context,
                             List<TravelHelperBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Takes effect on later getView calls only; rows already drawn keep their label until the list
     * redraws them, for example after notifyDataSetChanged.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes items directly, is only reached
        // with a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return items != null ? items.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh view is inflated and its child views are looked up once; a recycled view reuses
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(
                            R.layout.travelhelp_item,
                            viewGroup, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.imgType);
            holder.orderTypeView = (TextView) convertView.findViewById(R.id.orderType);
            holder.statusView = (TextView) convertView.findViewById(R.id.orderstatus);
            holder.upLocationView = (TextView) convertView.findViewById(R.id.up_location);
            holder.downLocationView = (TextView) convertView.findViewById(R.id.down_location);
            holder.driverView = (TextView) convertView.findViewById(R.id.yipaicardriver);
            holder.detailsButton = (TextView) convertView.findViewById(R.id.tv_seedetails);
            holder.phoneButton = (TextView) convertView.findViewById(R.id.tv_phonedriver);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TravelHelperBean item = items.get(position);

        // 时间
        String timeStr = StringDisplayUtil.nullToEmpty(item.getTime());
        // A null time becomes empty and shows the nullToDash placeholder. A non-empty time is
        // reformatted by DateUtils.formatDate, and a null result from that call also falls back to
        // the placeholder.
        if (!TextUtils.isEmpty(timeStr)) {
            String formatTime = StringDisplayUtil.nullToDash(DateUtils.formatDate(timeStr));
            holder.timeView.setText(formatTime);
        } else {
            String formatTime = StringDisplayUtil.nullToDash("");
            holder.timeView.setText(formatTime);
        }

        String orderType = item.getOrderType();

        // The order type label comes from the car properties map (JSON) set by setCacheKey. If it
        // was never set, the key is null. A missing map or entry shows the "other use" text.
        Map carUseTypeMap = JsonUtils.parseToMap(cacheKey);
        String orderTypeStr = "";
        // For example, if the JSON maps type "A" to a label, a row of type "A" shows that label,
        // while a type absent from the map shows othercaruse_traver.
        if (carUseTypeMap != null && carUseTypeMap.get(orderType) != null) {
            orderTypeStr = carUseTypeMap.get(orderType).toString();
        }
        if (!JsonUtils.isEmpty(orderTypeStr)) {
            holder.orderTypeView.setText(orderTypeStr);
        } else {
            holder.orderTypeView.setText(context.getResources().getString(R.string.othercaruse_traver));
        }

        // 用车类型图标
        holder.typeImage.setImageResource(R.drawable.car_easy_others_icon);

        // 订单状态
        if ("WAITSTART".equals(item.getOrderCarStatus())) {
            holder.statusView.setText(context.getResources().getString(R.string.sent_car));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("TravelHelperAdapter", "onClick: " + item.getOrderOrigin());
                    // Origin and order id must both be non-empty. Origins are matched by substring
                    // and checked in order, so an origin containing both GOV and RENT opens the
                    // government detail, and an origin matching none of the names does nothing.
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(item.getOrderOrigin()))
                            || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(item.getOrderId()))) {
                        return;
                    }
                    //政务订单和公车改革订单
                    if (item.getOrderOrigin().contains("GOV") || item.getOrderOrigin().contains("COMPANY")) {
                        //已派车状态
                        handleGovOrder(item, "0");
                    } else if (item.getOrderOrigin().contains("RENT")) {
                        //租用订单
                        handleRentOrder(item, "0");
                    } else if (item.getOrderOrigin().contains("ONLINE")
                            || item.getOrderOrigin().contains("PERSON")) {
                        //网约车订单
                        ActivityNavigator.getInstance().openOnlineTravelOrderDetail(context, item.getOrderId());
                    }
                    return;
                }
            });
        } else if ("START".equals(item.getOrderCarStatus())) {//服务中的订单
            holder.statusView.setText(context.getResources().getString(R.string.serviceing1));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.c5));
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the same checks and routing order as the WAITSTART listener, but
                    // passes state "1".
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(item.getOrderOrigin()))
                            || TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(item.getOrderId()))) {
                        return;
                    }
                    //政务订单和公车改革订单
                    if (item.getOrderOrigin().contains("GOV") || item.getOrderOrigin().contains("COMPANY")) {
                        handleGovOrder(item, "1");
                    } else if (item.getOrderOrigin().contains("RENT")) {
                        //租用订单
                        handleRentOrder(item, "1");
                    } else if (item.getOrderOrigin().contains("ONLINE")
                            || item.getOrderOrigin().contains("PERSON")) {
                        //网约车订单
                        ActivityNavigator.getInstance().openOnlineTravelOrderDetail(context, item.getOrderId());
                    }
                    return;
                }
            });
        } else {
            holder.statusView.setText(StringDisplayUtil.nullToDash(""));
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });
        }

        holder.upLocationView.setText(StringDisplayUtil.nullToDash(item
                .getUpplace()));
        holder.downLocationView.setText(StringDisplayUtil.nullToDash(item
                .getDownplace()));

        // Car and driver share one text view, joined by two spaces, and nullToDash is applied to
        // each of them separately.
        holder.driverView.setText(StringDisplayUtil.nullToDash(item.getSendCar())
                + "  " + StringDisplayUtil.nullToDash(item.getSendDriver()));

        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null phone number is passed as an empty string.
                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(item.getDriverPhone()), context);
            }
        });


        return convertView;
    }

    /**
     * Opens the rent-order detail with the state flag, order id and assigned car; handleGovOrder
     * passes the same three values to the government and company detail screen.
     */
    private void handleRentOrder(final TravelHelperBean item, String state) {
        ActivityNavigator.getInstance().openRentOrderCarDetailStart(context, state, item.getOrderId(), item.getSendCar());
    }

    private void handleGovOrder(final TravelHelperBean item, String state) {
        ActivityNavigator.getInstance().openTravelHelperCarDetail(context, state, item.getOrderId(), item.getSendCar());
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        private TextView timeView;// 时间
        private ImageView typeImage;// 用车类型
        private TextView orderTypeView;// 订单类型
        private TextView statusView;// 订单状态
        private TextView upLocationView;// 出发地
        private TextView downLocationView;// 目的地
        private TextView driverView;// 车牌/司机
        private TextView detailsButton;// 查看详情
        private TextView phoneButton;// 司机电话
    }

}
