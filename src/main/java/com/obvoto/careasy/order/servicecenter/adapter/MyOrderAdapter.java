/*
 * Binds a list of order beans to ListView rows, reusing inflated rows through a ViewHolder kept in
 * each view's tag. For each row bindItem fills in the apply number, start time, pick-up and
 * drop-off places, and up to three type labels. It then sets status text, colour and click target
 * from the order's app status. Any missing text, or the literal string "null", shows a placeholder
 * string. Every branch sets a click listener, so a recycled row never keeps the previous order's
 * action. One label list is shared by all rows and rebuilt on each bind.
 */
package com.obvoto.careasy.order.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderActivity;
import com.obvoto.careasy.order.servicecenter.activity.NewVersionRentMyOrderApplyActivity;
import com.obvoto.careasy.order.servicecenter.activity.RentNewOrderCarDetailStartActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; may be null, in which case the adapter reports zero rows.
     */
    private List<MyOrderBean> orders;
    /**
     * Scratch list reused by every bindItem call and cleared at its start, so labels from one row
     * never carry over to the next.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public MyOrderAdapter(Context context, List<MyOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is null; an index outside a non-null list throws from
        // List.get.
        return orders != null ? orders.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when ListView has no recycled row; with a null parent the item root's
        // layout_ attributes are not applied as LayoutParams.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_car_easy_doing_myorder_gw_item, null);
            bindViews(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings its holder, so bindItem must overwrite every view state it
            // ever sets.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private class ViewHolder {
        //申请号
        private TextView applySnView;
        //时间
        private TextView startTimeView;
        //上车地点
        private TextView upLocationView;
        //下车地点
        private TextView downLocationView;
        //详情
        private LinearLayout detailLayout;


        private LabelViewGroup labelGroup;
        //状态
        private TextView statusView;

        private ImageView copyButton;

    }

    private void bindViews(ViewHolder viewHolder, View view) {
        viewHolder.applySnView = (TextView) view.findViewById(R.id.idNo);
        viewHolder.startTimeView = (TextView) view.findViewById(R.id.startTime);
        viewHolder.upLocationView = (TextView) view.findViewById(R.id.up_location);
        viewHolder.downLocationView = (TextView) view.findViewById(R.id.down_location);
        viewHolder.detailLayout = (LinearLayout) view.findViewById(R.id.detailes);
        viewHolder.labelGroup = (LabelViewGroup) view.findViewById(R.id.labelView);
        viewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
        viewHolder.copyButton = (ImageView) view.findViewById(R.id.iv_copy);
        // Same holder that getView tags again; setting it twice is harmless.
        view.setTag(viewHolder);
    }

    private void bindItem(final int position, ViewHolder viewHolder) {

        //申请号
        viewHolder.applySnView.setText(orders.get(position).getApplySn());

        //派车时间
        String startTime = orders.get(position).getStartTime();
        // Both an empty value and the text "null" count as missing and show the placeholder.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            if (viewHolder.startTimeView != null) {
                viewHolder.startTimeView.setText(DateUtils.formatTime(startTime));
            }
        } else {
            if (viewHolder.startTimeView != null) {
                viewHolder.startTimeView.setText(context.getResources().getString(R.string.nullstr));
            }
        }

        // applyType is normalised, then reduced to two keys: "OWNCOMPANYCAR" stays as is, while
        // "", "null" or any other value such as "RENT" becomes "NOTOWNCOMPANYCAR"; the third label
        // lookup therefore always gets a non-empty key.
        String train = TextUtils.isEmpty(orders.get(position).getApplyType()) ? "" : TextUtils.equals("null", orders.get(position).getApplyType()) ? "" : orders.get(position).getApplyType();

        String typeStr = TextUtils.isEmpty(train) ? "NOTOWNCOMPANYCAR" :
                train.equals("OWNCOMPANYCAR") ? "OWNCOMPANYCAR" : "NOTOWNCOMPANYCAR";


        // 标签组
        String typeTag = TextUtils.isEmpty(orders.get(position).getOrderEntry()) ? "" : TextUtils.equals("null", orders.get(position).getOrderEntry()) ? "" : orders.get(position).getOrderEntry();
        // Labels are gathered in a fixed order: order type, then order entry, then the company-car
        // key; a lookup returning null adds nothing.
        String temporaryStr = TextUtils.isEmpty(orders.get(position).getType()) ? "" : TextUtils.equals("null", orders.get(position).getType()) ? "" : orders.get(position).getType();
        labels.clear();
        LabelViewGroup.LabelItem temporary = DispatchLabels.getTypeLabel(context, temporaryStr);
        if (temporary != null) {
            labels.add(temporary);
        }
        LabelViewGroup.LabelItem types = DispatchLabels.getTypeLabel(context, typeTag);
        if (types != null) {
            labels.add(types);

        }
        LabelViewGroup.LabelItem typesType = DispatchLabels.getTypeLabel(context, typeStr);
        if (typesType != null) {
            labels.add(typesType);
        }
        // labels is never null here; the group is hidden only when all three lookups return null,
        // otherwise it shows one to three labels.
        if (labels != null && labels.size() == 0) {
            viewHolder.labelGroup.setVisibility(View.GONE);
        } else {
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
            viewHolder.labelGroup.setData(labels);
        }


        // A null place becomes "", which then takes the placeholder branch just like the text
        // "null".
        String upPlace = orders.get(position).getUpPlace() != null ? orders.get(position).getUpPlace() : "";
        if (!TextUtils.isEmpty(upPlace) && !"null".equals(upPlace)) {
            viewHolder.upLocationView.setText(upPlace);
        } else {
            viewHolder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        String downPlace = orders.get(position).getDownPlace() != null ? orders.get(position).getDownPlace() : "";
        if (!TextUtils.isEmpty(downPlace) && !"null".equals(downPlace)) {
            viewHolder.downLocationView.setText(downPlace);
        } else {
            viewHolder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
        }

        //状态

        String status = orders.get(position).getOrderStatusApp();
        // Status mapping: CHECKING opens the apply page; DISPATCHING with cars opens the car
        // detail with "0", and without cars the order page; SERVICING opens the car detail with
        // "1". Any other or missing status shows no text and does nothing on click.
        if (!TextUtils.isEmpty(status) && !TextUtils.equals("null", status)) {
            if ("CHECKING".equals(status)) {
                viewHolder.statusView.setText(context.getString(R.string.waitingcheck));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));

                // The bean is read from orders at click time using the position captured at bind
                // time, not the bean seen during binding.
                viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyOrderBean bean = orders.get(position);
                        NewVersionRentMyOrderApplyActivity.launch(context, bean.getApplySn(),
                                bean.getApplyId(), "0");
                    }
                });
            } else if ("DISPATCHING".equals(status)) {
                //判断是否包含车辆信息
                List<MyOrderBean.OrderCarVOListBean> orderCarVOList = orders.get(position).getOrderCarVOList();
                // A null or empty car list counts as not yet dispatched and gets the waiting text
                // and order page.
                if (orderCarVOList != null && orderCarVOList.size() != 0) {
                    viewHolder.statusView.setText(context.getString(R.string.sent_car));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));

                    //跳转到订单详情页面
                    viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyOrderBean bean = orders.get(position);
                            RentNewOrderCarDetailStartActivity.start(context, bean.getOrderId(), "0");
                        }
                    });

                } else {
                    viewHolder.statusView.setText(context.getString(R.string.waitingsendcar));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));

                    //没有车辆信息
                    viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyOrderBean bean = orders.get(position);
                            NewVersionRentMyOrderActivity.start(context, bean.getApplySn(),
                                    bean.getOrderId(), "0");
                        }
                    });
                }
            } else if ("SERVICING".equals(status)) {
                viewHolder.statusView.setText(context.getString(R.string.waitjiaocar));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));

                //跳转到订单详情页面
                viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyOrderBean bean = orders.get(position);
                        RentNewOrderCarDetailStartActivity.start(context, bean.getOrderId(), "1");
                    }
                });
            } else {
                viewHolder.statusView.setText("");
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));

                //无详情可以展示
                viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            }
        } else {
            viewHolder.statusView.setText("");
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));

            //无详情可以展示
            viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Copy source is the apply number, passed through StringDisplayUtil.nullToEmpty; this runs
        // for every row whatever its status.
        CommonUtils.bindCopyAction(context,
                StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()),
                viewHolder.copyButton);
    }
}
