/*
 * Shows a list of order records as rows, each row holding the apply number, start time, places or
 * via-places, type labels, plate number, a status text and a details area. getView reuses recycled
 * rows through a ViewHolder, and bindData refills every field of that row for the order at the
 * given position. The row layout depends on the order entry kind: self-driving, green logistics,
 * or any other kind. The status text, its colour and the screen that opens when the details area
 * is tapped depend on the app status, the flow states and whether cars are already on the order.
 * One label list field is shared and rebuilt on every bind.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.activity.GreenTravelChooseCarActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailStartActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverApplyDetailActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverOrderDetailActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverStartCarActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Held by reference and never copied, so changes the caller makes to this list show up after
     * the adapter is told to refresh. A null list is treated as empty by getCount and getItem.
     */
    private List<MyOrderBean> orders ;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A single list reused by every row. bindData clears and refills it before passing it to a
     * row's label view.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();// 备注标签

    public MyOrderAdapter(Context context, List<MyOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null order list gives zero rows, so the list asks for no views and bindData is never
        // reached with a null list.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only when the list itself is null. An out-of-range position still throws from
        // List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the order list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root view's layout params from the XML are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.order_car_easy_doing_myorder_gw_item, null);
            holder = new ViewHolder();
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position,holder);
        return convertView;
    }
    /**
     * Caches each child view from the row layout in the holder so bindData needs no further
     * lookups. The holder is also stored as the view's tag here.
     */
    private void bindViews(ViewHolder holder,View convertView) {
        holder.applySnText = (TextView)convertView.findViewById(R.id.idNo);//申请单号
        holder.startTimeText = (TextView)convertView.findViewById(R.id.startTime); //用车时间
        holder.upLocationText = (TextView)convertView.findViewById(R.id.up_location); //用车地点和送车地点
        holder.downLocationText = (TextView)convertView.findViewById(R.id.down_location); //去向和送车地点
        holder.detailsLayout = (LinearLayout)convertView.findViewById(R.id.detailes); //查看详情
        holder.labelView = (LabelViewGroup)convertView.findViewById(R.id.labelView); //标签
        holder.statusText = (TextView)convertView.findViewById(R.id.tv_status); //状态
        holder.carText = (TextView)convertView.findViewById(R.id.tv_car);//车号
        holder.upLayout = (LinearLayout)convertView.findViewById(R.id.ll_up);
        holder.carLayout = (LinearLayout)convertView.findViewById(R.id.ll_car);
        holder.copyImage = (ImageView)convertView.findViewById(R.id.iv_copy);
        convertView.setTag(holder);
    }

    /**
     * Fills one row from the order at position. It works out the apply type, order entry and type
     * with the text "null" treated as empty. It then builds the labels, picks the layout by entry
     * kind, and picks the status text and details click target by app status. Each click listener
     * reads the order again from the list by position when the tap happens.
     */
    private void bindData(final int position,ViewHolder holder) {
        holder.applySnText.setText(orders.get(position).getApplySn()); //订单编号

        String startTime = orders.get(position).getStartTime();
        // The service can send the text "null" as well as an empty value, so both show the
        // placeholder string instead of a formatted time.
        if (TextUtils.isEmpty(startTime) || "null".equals(startTime)) {
            if (null != holder.startTimeText) {
                holder.startTimeText.setText(context.getResources().getString(R.string.nullstr));
            }
        } else {
            if (null != holder.startTimeText) {
                holder.startTimeText.setText(DateUtils.formatTime(startTime));
            }
        }

        //申请类型，非 OWNCOMPANYCAR 均按 NOTOWNCOMPANYCAR 处理
        String applyType = "";
        // An empty or "null" apply type stays as an empty string, which is then treated as not
        // OWNCOMPANYCAR.
        if(!TextUtils.isEmpty(orders.get(position).getApplyType()) && !TextUtils.equals("null",orders.get(position).getApplyType()) ){
            applyType = orders.get(position).getApplyType();
        }
        // Only two values are possible. For example, an apply type of "OWNCOMPANYCAR" stays the
        // same, while an empty value or any other value such as "RENTCAR" becomes
        // "NOTOWNCOMPANYCAR". Later branches only compare against "OWNCOMPANYCAR".
        final String carType = "OWNCOMPANYCAR".equals(applyType)? "OWNCOMPANYCAR":"NOTOWNCOMPANYCAR";

        //使用类型
        String orderEntry = "";
        if(!TextUtils.isEmpty(orders.get(position).getOrderEntry()) && !TextUtils.equals("null",orders.get(position).getOrderEntry()) ){
            orderEntry = orders.get(position).getOrderEntry();
        }

        String type = "";
        if(!TextUtils.isEmpty(orders.get(position).getType()) && !TextUtils.equals("null",orders.get(position).getType()) ){
            type = orders.get(position).getType();
        }

        final boolean isGreenTravel;
        // The shared list still holds the labels of the previously bound row, so it must be
        // emptied before this row's labels are added.
        labels.clear();
        // Final so that the click listeners created below can read it. It is true only for the
        // exact entry "GREEN_LOGISTICS_CAR".
        if (!JsonUtils.isBlank(orderEntry) && TextUtils.equals(orderEntry, "GREEN_LOGISTICS_CAR")) {
            isGreenTravel = true;
        } else {
            isGreenTravel = false;
        }

        //用车类型标签
        LabelViewGroup.LabelItem label = DispatchLabels.getTypeLabel(context, type);
        // Up to three labels are added in a fixed order: order type, order entry, car type. Any
        // lookup that returns null is skipped. For example, if only the carType lookup returns a
        // label, the row shows just that one label.
        if (label != null) {
            labels.add(label);
        }

        //使用类型标签
        LabelViewGroup.LabelItem label2 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (label2!=null){
            labels.add(label2);
        }

        //车辆类型标签
        LabelViewGroup.LabelItem label3 = DispatchLabels.getTypeLabel(context, carType);
        if (label3!=null){
            labels.add(label3);
        }
        // With no labels the label view is hidden. Otherwise it must be made visible again,
        // because a recycled row may have hidden it.
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        //是否为自驾车
        final boolean isSelfDriver ;

        // First of three layouts. Self-driving orders, by organisation or by person, show the up
        // and down places and, unless the order is still being checked, the plate row.
        if (!JsonUtils.isBlank(orderEntry) && (TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_ORGAN") || TextUtils.equals(orderEntry, "LOGISTIC_SELF_DRIVER_PERSON"))) {
            isSelfDriver = true;
            //自驾车
            String  bargeStatus = orders.get(position).getOrderStatusApp();
            // An order still in CHECKING has no car yet, so the plate row is hidden. Every other
            // status, including an empty one, shows it.
            if(!JsonUtils.isBlank(bargeStatus) && TextUtils.equals(bargeStatus, "CHECKING")) {
                //待审核
                holder.carLayout.setVisibility(View.GONE);
            } else {
                holder.carLayout.setVisibility(View.VISIBLE);
            }
            holder.upLayout.setVisibility(View.VISIBLE);
            List<MyOrderBean.OrderCarVOListBean> orderCarVOListBeans1 = orders.get(position).getOrderCarVOList();
            // Only the first car in the list supplies the plate number. An empty or missing list
            // clears the text, so no plate from a recycled row remains.
            if(orderCarVOListBeans1 != null && orderCarVOListBeans1.size() != 0) {
                String carNo = StringDisplayUtil.nullToEmpty(orderCarVOListBeans1.get(0).getCarNo());
                holder.carText.setText(carNo);
            } else {
                holder.carText.setText("");
            }
            String upAddress = "";
            if (orders.get(position).getUpPlace() != null) {
                upAddress = orders.get(position).getUpPlace();
            }
            // Empty or "null" places show the placeholder string, which keeps the up and down text
            // views from holding values from a recycled row.
            if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
                holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.upLocationText.setText(upAddress);
            }

            String downAddress = "";
            if (orders.get(position).getDownPlace() != null) {
                downAddress = orders.get(position).getDownPlace();
            }
            if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
                holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.downLocationText.setText(downAddress);
            }

        } else if (!JsonUtils.isBlank(orderEntry) && TextUtils.equals(orderEntry, "GREEN_LOGISTICS_CAR")) {
            // Green logistics layout: the place and plate rows are hidden, and the down-location
            // text view is reused to show the joined via-places.
            isSelfDriver = false;

            holder.upLayout.setVisibility(View.GONE);//出发地和目的地
            holder.carLayout.setVisibility(View.GONE);//车牌号

            List<MyOrderBean.OrderCarVOListBean> orderCarVOListBeans1 = orders.get(position).getOrderCarVOList();
            if(orderCarVOListBeans1 != null && orderCarVOListBeans1.size() != 0) {
                String carNo = StringDisplayUtil.nullToEmpty(orderCarVOListBeans1.get(0).getCarNo());
                // The plate text is still filled even though its row is hidden.
                holder.carText.setText(carNo);
            } else {
                holder.carText.setText("");
            }

            //途经地
            List<ApplyAddressBean> viaPlaceList = orders.get(position).getViaPlaceList();
            String viaPlaceStr = "";
            if (viaPlaceList != null && viaPlaceList.size() != 0) {
                // Non-blank via-place addresses are joined with the separator string from
                // R.string.denghao. The separator goes only between two addresses. For example,
                // A, B and C give "A", separator, "B", separator, "C".
                for (int i = 0; i < viaPlaceList.size(); i++) {
                    if (!JsonUtils.isBlank(viaPlaceList.get(i).getAddress())) {
                        if (viaPlaceStr.length() == 0) {
                            viaPlaceStr = viaPlaceStr + (viaPlaceList.get(i).getAddress() );
                        } else {
                            viaPlaceStr = viaPlaceStr + (context.getString(R.string.denghao) + viaPlaceList.get(i).getAddress());
                        }
                    }
                }
            }
            // No via-places, or only blank ones, leaves the string empty, and the placeholder is
            // shown instead.
            if (!JsonUtils.isBlank(viaPlaceStr)) {
                holder.downLocationText.setText(viaPlaceStr);
            } else {
                holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
            }

        } else {
            // Every other order entry, including an empty one: places are shown and the plate row
            // is hidden. The plate text is cleared, so a later click handler reading it gets an
            // empty value.
            isSelfDriver = false;

            holder.upLayout.setVisibility(View.VISIBLE);
            holder.carLayout.setVisibility(View.GONE);
            holder.carText.setText("");
            String upAddress = "";
            if (orders.get(position).getUpPlace() != null) {
                upAddress = orders.get(position).getUpPlace();
            }
            if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
                holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.upLocationText.setText(upAddress);
            }
            String downAddress = "";
            if (orders.get(position).getDownPlace() != null) {
                downAddress = orders.get(position).getDownPlace();
            }
            if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
                holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.downLocationText.setText(downAddress);
            }
        }

        // Captured as final for the listeners. Several listeners still read orders.get(position)
        // again at click time instead of this captured value.
        final MyOrderBean order = orders.get(position);
        final String bargeStatus  = order.getOrderStatusApp();
        String flowStatus = order.getFlowStatus();
        String outerFlowStatus = order.getOuterFlowStatus();
        // Status decides the status text, colour and details target. Known values are CHECKING,
        // DISPATCHING and SERVICING. An empty, "null" or unknown status shows no status text.
        if(!TextUtils.isEmpty(bargeStatus) && !TextUtils.equals("null",bargeStatus)){
            //待审核
            if("CHECKING".equals(bargeStatus)){
                //待主管领导审核：流程状态是CHECKING，外部状态是NEWAPPLY
                if (TextUtils.equals("CHECKING", flowStatus) && TextUtils.equals("NEWAPPLY", outerFlowStatus)) {
                    // Both the flow status CHECKING and the outer status NEWAPPLY must match to
                    // show the text for waiting on the organisation. All orders in this case open
                    // the regular apply screen with mode "3", whatever their entry kind.
                    holder.statusText.setText(context.getString(R.string.waitingcheckorgan));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                    holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyOrderBean order = orders.get(position);
                            String orderId = order.getApplyId();
                            String applyId = order.getApplySn();
                            NewVersionMyOrderApplyActivity.start(context,applyId,orderId,"3", order.getOrderEntry());
                        }
                    });


                } else {
                    //待审核，申请详情
                    holder.statusText.setText(context.getString(R.string.waitingcheck));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));

                    holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {
                            MyOrderBean order = orders.get( position);
                            String orderId = order.getApplyId();
                            String applyId = order.getApplySn();
                            // The kind flags were fixed at bind time. Self-driving is checked
                            // before green travel, although the entry values cannot match both.
                            if (isSelfDriver) {
                                //自驾车
                                SelfDriverApplyDetailActivity.start(context, applyId, orderId, "0", order.getOrderEntry());
                            } else if (isGreenTravel) {
                                //新能源车
                                GreenTravelMyOrderApplyActivity.start(context,applyId,orderId, "0");
                            } else {
                                //普通公务用车
                                NewVersionMyOrderApplyActivity.start(context,applyId,orderId, "0", order.getOrderEntry());
                            }
                        }
                    });
                }
            }
            else if("DISPATCHING".equals(bargeStatus)){
                // Final because the listener below reads this list. A non-empty car list means a
                // car has been sent, and an empty or null list means the order is still waiting
                // for one.
                final List<MyOrderBean.OrderCarVOListBean> orderCarVOList = orders.get(position).getOrderCarVOList();
                if(orderCarVOList != null && orderCarVOList.size() != 0 ){
                    //已派车
                    if (isSelfDriver) {

                        holder.statusText.setText(context.getString(R.string.sent_car));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //用车详情

                                String logisticApplyType = orders.get(position).getOrderEntry();

                                // Self-driving by person uses mode "5". Otherwise the car type
                                // picks mode "0" for OWNCOMPANYCAR and "6" for all other types.
                                // This listener uses the order captured at bind time.
                                if (!JsonUtils.isBlank(logisticApplyType)
                                        && TextUtils.equals(logisticApplyType, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                    //自驾车（私车公用）申请详情界面
                                    SelfDriverOrderDetailActivity.start(context, order.getApplySn(), order.getOrderId(), "5", order.getApplyType());
                                } else {
                                    if (JsonUtils.isEqual(carType, "OWNCOMPANYCAR")) {
                                        SelfDriverOrderDetailActivity.start(context, order.getApplySn(), order.getOrderId(), "0", order.getApplyType());
                                    } else {
                                        SelfDriverOrderDetailActivity.start(context, order.getApplySn(), order.getOrderId(), "6", order.getApplyType());
                                    }
                                }
                            }
                        });

                    } else if (isGreenTravel) {
                        //新能源车已选车
                        holder.statusText.setText(context.getString(R.string.green_travel_haschoose_car));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //新能源已选车界面
                                MyOrderBean order = orders.get(position);
                                GreenTravelChooseCarActivity.launch(context, order.getOrderId(), order.getApplySn(), "2");
                            }
                        });
                    } else {
                        //公务用车
                        holder.statusText.setText(context.getString(R.string.sent_car));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
                        // The list is not empty in this branch, so the last car in the list is
                        // always the one indexed.
                        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //用车详情
                                //公司自己车用调度员电话，否则优先用服务单位电话
                                String dialPhone;
                                int dialDispatcher;
                                // Trace: for an OWNCOMPANYCAR order, the last car's dispatcher
                                // phone is used and the flag is 1. For any other type, a service
                                // organisation phone such as "1234" is used with flag 0. If that
                                // phone is empty or "null", the code falls back to the last car's
                                // dispatcher phone with flag 1.
                                if (!TextUtils.isEmpty(carType) && "OWNCOMPANYCAR".equals(carType)) {
                                    dialPhone = orderCarVOList.get(orderCarVOList.size() - 1).getDispatchUserPhone();
                                    dialDispatcher = 1;
                                } else {
                                    dialPhone = (StringDisplayUtil.nullToEmpty(order.getServiceOrganPhone()));
                                    // nullToEmpty comes first, but the "null" text check is still
                                    // needed because that text can arrive as a value.
                                    if (TextUtils.isEmpty(dialPhone) || TextUtils.equals("null", dialPhone)) {
                                        dialPhone = orderCarVOList.get(orderCarVOList.size() - 1).getDispatchUserPhone();
                                        dialDispatcher = 1;
                                    } else {
                                        dialDispatcher = 0;
                                    }
                                }
                                NewOrderCarDetailStartActivity.start(context, order.getApplySn(), order.getOrderId(), "0", order.getFlowStatus(), order.getApplyType(),dialPhone,dialDispatcher);
                            }
                        });
                    }
                } else {
                    // An empty car list for green travel means a car still has to be chosen, so
                    // mode "1" opens the choose-car screen. Mode "2" above is used once a car has
                    // been chosen.
                    if (isGreenTravel) {
                        //新能源车待选车
                        holder.statusText.setText(context.getString(R.string.green_travel_wait_choose_car));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                //新能源选车界面
                                MyOrderBean order = orders.get(position);
                                GreenTravelChooseCarActivity.launch(context, order.getOrderId(), order.getApplySn(), "1");
                            }
                        });
                    } else {
                        holder.statusText.setText(context.getString(R.string.waitingsendcar));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyOrderBean order = orders.get(position);
                                String dialPhone;
                                int dialDispatcher;
                                // Same phone choice as the sent-car case, except that no car
                                // exists yet. The fallback is the order's own dispatcher phone
                                // instead of a car's phone.
                                if (!TextUtils.isEmpty(carType) && "OWNCOMPANYCAR".equals(carType)) {
                                    dialPhone = order.getDispatcherPhone();
                                    dialDispatcher = 1;
                                } else {
                                    dialPhone = (StringDisplayUtil.nullToEmpty(order.getServiceOrganPhone()));
                                    if (TextUtils.isEmpty(dialPhone) || TextUtils.equals("null", dialPhone)) {
                                        dialPhone = order.getDispatcherPhone();
                                        dialDispatcher = 1;
                                    } else {
                                        dialDispatcher = 0;
                                    }
                                }
                                // Passes false plus the apply id and order entry in addition to
                                // the values given to the sent-car detail screen.
                                NewVersionMyOrderActivity.launch(context, order.getApplySn(), order.getOrderId(), "0", order.getFlowStatus(), order.getApplyType(), dialPhone, dialDispatcher, false,order.getApplyId(),order.getOrderEntry());
                            }
                        });
                    }
                }
            }else if ("SERVICING".equals(bargeStatus)){
                //已开始
                holder.statusText.setText(context.getString(R.string.waitjiaocar));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                // Used for orders that have started. The handler depends on the order kind:
                // self-driving opens the start-car screen, green travel opens choose-car with mode
                // "3", and others open the car detail screen with mode "1", an empty phone and
                // flag 1.
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(  View v) {
                        //用车开始
                        MyOrderBean order = orders.get(position);

                        if (isSelfDriver) {
                            //自驾车
                            String logisticApplyType = orders.get(position).getOrderEntry();
                            List<MyOrderBean.OrderCarVOListBean> orderCarVOListBeans1 = orders.get(position).getOrderCarVOList();
                            // The order car id comes from the first car, matching the plate shown
                            // at bind time. It stays empty when there are no cars.
                            String orderCarId = "";
                            if(orderCarVOListBeans1 != null && orderCarVOListBeans1.size() != 0) {
                                orderCarId = orderCarVOListBeans1.get(0).getOrderCarId();
                            }

                            // Self-driving by person uses mode "1" and all other self-driving
                            // orders use "0". The plate is read from the row's text view when the
                            // tap happens, not from the order. So it is whatever that holder
                            // currently shows.
                            if (!JsonUtils.isBlank(logisticApplyType)
                                    && TextUtils.equals(logisticApplyType, "LOGISTIC_SELF_DRIVER_PERSON")) {
                                //自驾车（私车公用）开始用车界面
                                String  carNo = holder.carText.getText().toString().trim();
                                SelfDriverStartCarActivity.launch(context, order.getOrderId(), "1", order.getApplySn(), order.getApplyType(), carNo, orderCarId);
                            } else {
                                String carNo = holder.carText.getText().toString().trim();
                                SelfDriverStartCarActivity.launch(context, order.getOrderId(), "0", order.getApplySn(), order.getApplyType(), carNo,orderCarId);
                            }
                        } else if (isGreenTravel) {
                            //新能源车已开始界面
                            GreenTravelChooseCarActivity.launch(context, order.getOrderId(), order.getApplySn(), "3");
                        } else {
                            //已开始，等待交车
                            NewOrderCarDetailStartActivity.start(context, order.getApplySn(), order.getOrderId(), "1", order.getFlowStatus(), order.getApplyType(),"",1);
                        }
                    }
                });
            } else {
                // Known non-empty status outside the three cases: clears the status text and
                // resets the colour.
                holder.statusText.setText("");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                // An empty listener replaces any earlier listener on a recycled row, so tapping
                // details does nothing instead of opening the previous order's screen.
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {

                    }
                });
            }
        }else{
            //无状态
            holder.statusText.setText("");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
            // Same reset as the unknown-status case, for an empty or "null" status.
            holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {

                }
            });
        }
        // Binds the copy icon to the apply number. A null number is passed as an empty string.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()),holder.copyImage);
    }

    /**
     * Holds the child views found once per inflated row. The holder is stored as the row's tag and
     * reused for every order bound to that row.
     */
    class ViewHolder {
        private TextView applySnText; //申请单号，
        private TextView startTimeText;//用车时间，
        private TextView upLocationText;//用车地点和送车地点，
        private TextView downLocationText;//去向和送车地点
        private LinearLayout detailsLayout;
        private LabelViewGroup labelView;
        private TextView statusText;//订单状态
        private TextView carText;//订单车号
        private LinearLayout upLayout;//出发地和目的地
        private LinearLayout carLayout;//车牌号
        private ImageView copyImage;
    }
}
