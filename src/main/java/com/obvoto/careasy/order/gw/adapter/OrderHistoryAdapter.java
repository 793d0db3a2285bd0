/*
 * Adapter that renders a list of order beans as rows in a history list, reusing row views through
 * a holder kept in each row's tag. For each row, getView first reads several string fields,
 * treating both empty and the literal text "null" as missing. It then builds up to three labels
 * and chooses which pickup, destination and car rows to show, based on the order entry. Next it
 * sets the status text and colour, where the start time comes from, and where a tap opens, using
 * the app order status first and the flow status when that is missing. The labels list is a single
 * field that every row reuses, cleared and refilled on each getView call.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import com.obvoto.careasy.baselib.library.utils.MapUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.order.R;
import com.obvoto.careasy.order.gw.activity.GreenTravelFinishActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.GreenTravelMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.NewOrderCarDetailFinishActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderActivity;
import com.obvoto.careasy.order.gw.activity.NewVersionMyOrderApplyActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverApplyDetailActivity;
import com.obvoto.careasy.order.gw.activity.SelfDriverOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公务用车历史订单adapter
 */
public class OrderHistoryAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used only when a row is inflated for the
     * first time.
     */
    private LayoutInflater inflater;
    /**
     * The caller's list reference is kept as given; getView and the click handlers index it
     * directly, with no null check of their own.
     */
    private List<MyOrderBean> orders;
    /**
     * Shared scratch list for row labels: getView clears it before filling it, so its contents
     * only ever belong to the row most recently bound.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Needed for inflating, for resource strings and colours, and as the launch context for every
     * detail screen opened from a row tap.
     */
    private Context context;


    /**
     * The list may be null; getCount then reports zero rows, so getView is never asked to index
     * it.
     */
    public OrderHistoryAdapter(Context context, List<MyOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        if (null != orders) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null only for a null list; an index out of range still throws from List.get.
        if (null != orders) {
            return orders.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // carType is final because the REJECT click listener captures it; the others are plain
        // locals assigned below.
        String type = "";
        String applyType;
        final String carType;
        String orderEntry = "";
        // First use of a row inflates it and caches its child views in a holder stored as the tag;
        // later uses take the holder back from the tag and skip the lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes of the item's root
            // element are not applied by the inflater.
            convertView = inflater.inflate(R.layout.order_car_easy_history_myorder_gw_item, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.applySnView.setText(orders.get(position).getApplySn());
        // The literal text "null" is handled the same as empty, so a field serialized as the word
        // null shows as missing.
        if (TextUtils.isEmpty(orders.get(position).getApplyType()) || TextUtils.equals("null", orders.get(position).getApplyType())) {
            applyType = "";
        } else {
            applyType = orders.get(position).getApplyType();
        }

        // Collapses applyType to two values: "OWNCOMPANYCAR" stays as is, and anything else, empty
        // included, becomes "NOTOWNCOMPANYCAR". So carType is never empty when the REJECT handler
        // tests it.
        if (TextUtils.isEmpty(applyType) || !"OWNCOMPANYCAR".equals(applyType)) {
            carType = "NOTOWNCOMPANYCAR";
        } else {
            carType = "OWNCOMPANYCAR";
        }

        // orderEntry selects the row layout and the detail screens; an empty value falls into the
        // general branch below.
        if (TextUtils.isEmpty(orders.get(position).getOrderEntry()) || TextUtils.equals("null", orders.get(position).getOrderEntry())) {
            orderEntry = "";
        } else {
            orderEntry = orders.get(position).getOrderEntry();
        }


        // type is used only as a label key.
        if (TextUtils.isEmpty(orders.get(position).getType()) || TextUtils.equals("null", orders.get(position).getType())) {
            type = "";
        } else {
            type = orders.get(position).getType();
        }
        // Must run before the adds below, or labels from the previously bound row would remain in
        // the shared list.
        labels.clear();
        // Car-send mode applies only to the entry "GREEN_LOGISTICS_CAR"; it later controls the car
        // row for finished orders and which screens a tap opens.
        boolean isCarSend = false;
        if (!JsonUtils.isNullOrEmpty(orderEntry) && TextUtils.equals(orderEntry,"GREEN_LOGISTICS_CAR")) {
            isCarSend = true;
        }
        // Set to true only in the self-drive branch below; both flags are read by the status
        // branches further down.
        boolean isSelfDrive = false;
        // Labels are looked up by type, then order entry, then car type, and added in that order.
        // A key with no label gives null and is skipped, so a row has zero to three labels.
        LabelViewGroup.LabelItem labelIsExpense = DispatchLabels.getTypeLabel(context, type);
        if (labelIsExpense != null) {
            labels.add(labelIsExpense);
        }

        LabelViewGroup.LabelItem labelPlaceType = DispatchLabels.getTypeLabel(context, orderEntry);
        if (labelPlaceType != null) {
            labels.add(labelPlaceType);
        }

        LabelViewGroup.LabelItem labelPlanType = DispatchLabels.getTypeLabel(context, carType);
        if (labelPlanType != null) {
            labels.add(labelPlanType);
        }

        // With no labels the view is hidden instead of being given an empty list, which also hides
        // labels left over from a recycled row.
        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        // Three layouts by entry: the two self-drive entries show the car and pickup rows;
        // "GREEN_LOGISTICS_CAR" hides both and uses via places as the destination; any other entry
        // shows pickup only.
        if (!JsonUtils.isNullOrEmpty(orderEntry) && (TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_ORGAN") || TextUtils.equals(orderEntry,"LOGISTIC_SELF_DRIVER_PERSON"))) {
            holder.carLayout.setVisibility(View.VISIBLE);
            holder.upLayout.setVisibility(View.VISIBLE);
            isSelfDrive = true;

            List<MyOrderBean.OrderCarVOListBean> listBeen = orders.get(position).getOrderCarVOList();
            // Only the first car's plate is shown. With no cars the text view is cleared.
            if (listBeen != null && listBeen.size() != 0) {
                holder.carView.setText(StringDisplayUtil.nullToEmpty(listBeen.get(0).getCarNo()));
            } else {
                holder.carView.setText("");
            }

            // A null place becomes "", and then empty or "null" is shown as the R.string.nullstr
            // placeholder; the same two steps are repeated for every place field below.
            String up_location = "";
            if (orders.get(position).getUpPlace() != null) {
                up_location = orders.get(position).getUpPlace();
            }
            if (TextUtils.isEmpty(up_location) || "null".equals(up_location)) {
                holder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.upLocationView.setText(up_location);
            }
            String down_location = "";
            if (orders.get(position).getDownPlace() != null) {
                down_location = orders.get(position).getDownPlace();
            }
            if (TextUtils.isEmpty(down_location) || "null".equals(down_location)) {
                holder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
            } else {
                holder.downLocationView.setText(down_location);
            }
        } else {
            // Reset here too, although it already starts false, so the flag always matches the
            // branch taken.
            isSelfDrive = false;
            if (!JsonUtils.isNullOrEmpty(orderEntry) && TextUtils.equals(orderEntry,"GREEN_LOGISTICS_CAR")) {
                holder.upLayout.setVisibility(View.GONE);
                holder.carLayout.setVisibility(View.GONE);
                // The plate is filled even though the car row is hidden here, because the FINISHED
                // branch later shows the car row for car-send orders and needs the text already
                // set.
                List<MyOrderBean.OrderCarVOListBean> listBeen = orders.get(position).getOrderCarVOList();
                if (listBeen != null && listBeen.size() != 0) {
                    holder.carView.setText(StringDisplayUtil.nullToEmpty(listBeen.get(0).getCarNo()));
                } else {
                    holder.carView.setText("");
                }
                // Joins the via place addresses into the destination text, putting
                // R.string.denghao only between non-empty addresses. For example "A", "" and "B"
                // give "A", separator, "B", because the empty middle entry is skipped.
                String down_location = "";

                // A null or empty via list leaves down_location empty, which shows the placeholder
                // below.
                List<ApplyAddressBean> viaPlaceList = orders.get(position).getViaPlaceList();
                if (viaPlaceList != null && viaPlaceList.size() != 0) {
                    for (int i = 0; i < viaPlaceList.size(); i ++){
                        if (!JsonUtils.isNullOrEmpty(viaPlaceList.get(i).getAddress())) {
                            if (!JsonUtils.isNullOrEmpty(down_location)) {
                                down_location += context.getString(R.string.denghao);
                            }
                            down_location += viaPlaceList.get(i).getAddress();
                        }
                    }
                }
                // The pickup text is not set in this branch; its row is hidden instead, so any
                // stale pickup text stays out of sight.
                if (!JsonUtils.isNullOrEmpty(down_location)) {
                    holder.downLocationView.setText(down_location);
                } else {
                    holder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
                }
            } else {
                // General entries: pickup shown, car row hidden; carView is cleared so a recycled
                // row cannot carry another order's plate.
                holder.upLayout.setVisibility(View.VISIBLE);
                holder.carLayout.setVisibility(View.GONE);
                holder.carView.setText("");
                String up_location = "";
                if (orders.get(position).getUpPlace() != null) {
                    up_location = orders.get(position).getUpPlace();
                }

                if (TextUtils.isEmpty(up_location) || "null".equals(up_location)) {
                    holder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
                } else {
                    holder.upLocationView.setText(up_location);
                }
                String down_location = "";
                if (orders.get(position).getDownPlace() != null) {
                    down_location = orders.get(position).getDownPlace();
                }
                if (TextUtils.isEmpty(down_location) || "null".equals(down_location)) {
                    holder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
                } else {
                    holder.downLocationView.setText(down_location);
                }
            }
        }

        // Each status branch below chooses where startTime comes from; if it stays empty, the
        // placeholder is shown.
        String startTime = "";
        String flowStatus = orders.get(position).getFlowStatus();
        // The app order status takes priority; only when it is empty or "null" does the code fall
        // back to flowStatus and outerFlowStatus.
        final String orderStatus = orders.get(position).getOrderStatusApp();
        String outerFlowStatus = orders.get(position).getOuterFlowStatus();
        if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
            // Finished orders show the car row for car-send or self-drive, and take the start time
            // from the first car instead of the order; with no cars the start time stays empty.
            if ("FINISHED".equals(orderStatus)) {
                if (isCarSend || isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                holder.statusView.setText(context.getString(R.string.hascomplete));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
                List<MyOrderBean.OrderCarVOListBean> listBeen = orders.get(position).getOrderCarVOList();
                if (listBeen != null && listBeen.size() != 0) {
                    startTime = listBeen.get(0).getStartTime();
                }
                // Final copies are needed because the anonymous listener can only capture
                // effectively final locals, and both flags are reassigned above.
                final boolean finalIsSelfDrive = isSelfDrive;
                final boolean finalIsCarSend = isCarSend;
                // The listener is replaced on every bind and reads orders.get(position) at tap
                // time, so it uses whatever the list holds at that index when tapped. Self-drive
                // opens the finished detail with code "2", car-send opens the green travel finish
                // screen, and others use code "0".
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String applySN = orders.get(position).getApplySn();
                        String orderId = orders.get(position).getOrderId();
                        String flowStatus = orders.get(position).getFlowStatus();
                        String applyType = orders.get(position).getApplyType();
                        if (finalIsSelfDrive) {
                            NewOrderCarDetailFinishActivity.start(context, applySN, orderId, "2", flowStatus, applyType, "", 1);
                        } else if (finalIsCarSend){
                            GreenTravelFinishActivity.launch(context, orderId, applySN);
                        } else {
                            NewOrderCarDetailFinishActivity.start(context, applySN, orderId, "0", flowStatus, applyType, "", 1);
                        }
                    }
                });

            } else if ("CANCEL".equals(orderStatus)) {
                // Both branches hide the car row, so cancelled orders never show a car.
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.GONE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText(context.getString(R.string.carstatusfordiaodu5));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                final boolean finalIsSelfDrive = isSelfDrive;
                final boolean finalIsCarSend = isCarSend;
                // Cancelled orders open the application detail by applyId rather than orderId,
                // each kind with code "1".
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String applySN = orders.get(position).getApplySn();
                        String applyId = orders.get(position).getApplyId();
                        if (finalIsSelfDrive) {
                            SelfDriverApplyDetailActivity.start(context, applySN, applyId, "1", orders.get(position).getOrderEntry());
                        } else if (finalIsCarSend) {
                            GreenTravelMyOrderApplyActivity.start(context, applySN, applyId, "1");
                        } else {
                            NewVersionMyOrderApplyActivity.start(context, applySN, applyId, "1", orders.get(position).getOrderEntry());
                        }
                    }
                });

            } else if ("CONSUMER_CANCEL".equals(orderStatus)) {
                // Only self-drive shows the car row; a tap opens the order screen with code "7".
                // The self-drive flag is not consulted there, so self-drive orders open the
                // general order screen.
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText(context.getString(R.string.carstatusfordiaodu5));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                final boolean finalIsCarSend = isCarSend;
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String applySN = orders.get(position).getApplySn();
                        String orderId = orders.get(position).getOrderId();
                        if (finalIsCarSend) {
                            GreenTravelMyOrderActivity.start(context, applySN, orderId, "7");
                        } else {
                            NewVersionMyOrderActivity.launch(context, applySN, orderId, "7", orders.get(position).getFlowStatus(), orders.get(position).getApplyType(), "", 1, false, orders.get(position).getServiceOrganId(), orders.get(position).getServiceOrganName(), orders.get(position).getApplyId(), orders.get(position).getOrderEntry());
                        }
                    }
                });

            } else if ("REJECT".equals(orderStatus)) {
                // Rejected orders show the car row only for self-drive; the tap handler below
                // picks the phone number passed to the order screen.
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText(context.getString(R.string.yijujue));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String orderId = orders.get(position).getOrderId();
                        String applySN = orders.get(position).getApplySn();

                        // Own-company cars pass the dispatcher phone with code "3". Other cars
                        // pass the service organisation phone with telType 0, or, when that phone
                        // is empty or "null", the dispatcher phone with telType 1 and code "8".
                        if (!TextUtils.isEmpty(carType) && "OWNCOMPANYCAR".equals(carType)) {
                            String phone = orders.get(position).getDispatcherPhone();            //手机号
                            NewVersionMyOrderActivity.launch(context, applySN, orderId, "3", orders.get(position).getFlowStatus(), orders.get(position).getApplyType(), phone, 1, false, orders.get(position).getOrderEntry());
                        } else {//不是自备车的运力单位
                            String phone = StringDisplayUtil.nullToEmpty(orders.get(position).getServiceOrganPhone());
                            int telType = 0;
                            if (TextUtils.isEmpty(phone) || TextUtils.equals("null", phone)) {
                                phone = orders.get(position).getDispatcherPhone();
                                telType = 1;
                            }
                            NewVersionMyOrderActivity.launch(context, applySN, orderId, "8", orders.get(position).getFlowStatus(), orders.get(position).getApplyType(), phone, telType, false, orders.get(position).getServiceOrganId(), orders.get(position).getServiceOrganName(), orders.get(position).getApplyId(), orders.get(position).getOrderEntry());
                        }
                    }
                });

            } else if ("REVOKE".equals(orderStatus)) {
                // Revoked orders route self-drive to the self-drive order detail with code "3",
                // and all others to the order screen with code "4".
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText(context.getString(R.string.revoke_car));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                final boolean finalIsSelfDrive = isSelfDrive;
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String applySN = orders.get(position).getApplySn();
                        String orderId = orders.get(position).getOrderId();
                        if (finalIsSelfDrive) {
                            SelfDriverOrderDetailActivity.start(context, applySN, orderId, "3", orders.get(position).getApplyType());
                        } else {
                            NewVersionMyOrderActivity.launch(context, applySN, orderId, "4", orders.get(position).getFlowStatus(), orders.get(position).getApplyType(), "", 1, false, orders.get(position).getOrderEntry());
                        }
                    }
                });


            } else if ("WASTE".equals(orderStatus)) {
                // Waste orders follow the same split as revoked ones, with codes "4" and "5".
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText(context.getString(R.string.feidanstr));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                final boolean finalIsSelfDrive = isSelfDrive;
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String applySN = orders.get(position).getApplySn();
                        String orderId = orders.get(position).getOrderId();
                        if (finalIsSelfDrive) {
                            SelfDriverOrderDetailActivity.start(context, applySN, orderId, "4", orders.get(position).getApplyType());
                        } else {
                            NewVersionMyOrderActivity.launch(context, applySN, orderId, "5", orders.get(position).getFlowStatus(), orders.get(position).getApplyType(), "", 1, false, orders.get(position).getOrderEntry());
                        }
                    }
                });
            } else {
                // Unknown statuses get no status text and an empty click listener, which replaces
                // any listener left on a recycled row so a tap does nothing.
                holder.carLayout.setVisibility(View.GONE);
                startTime = orders.get(position).getStartTime();
                holder.statusView.setText("");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        } else {
            // Fallback when the app order status is missing: the car row follows the self-drive
            // flag, and the flow status decides the rest.
            if (isSelfDrive) {
                holder.carLayout.setVisibility(View.VISIBLE);
            } else {
                holder.carLayout.setVisibility(View.GONE);
            }
            // A flow status of REJECT means the order was sent back. If outerFlowStatus is also
            // REJECT, the row shows the outer send-back text and always opens the application
            // detail with code "4", whatever the order kind; otherwise code "2" is used for each
            // kind.
            if ("REJECT".equals(flowStatus)) {
                final boolean finalIsCarSend = isCarSend;
                final boolean finalIsSelfDrive = isSelfDrive;
                startTime = orders.get(position).getStartTime();
                if (TextUtils.equals("REJECT", flowStatus) && TextUtils.equals("REJECT", outerFlowStatus)) {
                    //外部拒绝
                    holder.statusView.setText(context.getString(R.string.send_back_car_out));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                    holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String applySN = orders.get(position).getApplySn();
                            String applyId = orders.get(position).getApplyId();
                            NewVersionMyOrderApplyActivity.start(context, applySN, applyId, "4", orders.get(position).getOrderEntry());
                        }
                    });
                } else {
                    holder.statusView.setText(context.getString(R.string.send_back_car));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
                    holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String applySN = orders.get(position).getApplySn();
                            String applyId = orders.get(position).getApplyId();
                            if (finalIsSelfDrive) {
                                SelfDriverApplyDetailActivity.start(context, applySN, applyId, "2", orders.get(position).getOrderEntry());
                            } else if (finalIsCarSend) {
                                GreenTravelMyOrderApplyActivity.start(context, applySN, applyId, "2");
                            } else {
                                NewVersionMyOrderApplyActivity.start(context, applySN, applyId, "2", orders.get(position).getOrderEntry());
                            }
                        }
                    });
                }
            } else {
                // Any other flow status gets an empty status, the order's own start time and an
                // empty listener, again to replace a listener left on a recycled row.
                if (isSelfDrive) {
                    holder.carLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.carLayout.setVisibility(View.GONE);
                }
                holder.statusView.setText("");
                startTime = orders.get(position).getStartTime();
                holder.statusView.setTextColor(context.getResources().getColor(R.color.c3));

                holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        // The raw start time is formatted by DateUtils; an empty or "null" value shows the
        // placeholder instead. The view lookup is null-checked before use.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            if (null != holder.startTimeView) {
                holder.startTimeView.setText(DateUtils.formatDateTime(startTime));
            }

        } else {
            if (null != holder.startTimeView) {
                holder.startTimeView.setText(context.getResources().getString(R.string.nullstr));
            }
        }
        // Fee and mileage share one rule: null becomes "", and empty or "null" shows "0.00".
        // Otherwise the value is parsed as a double and formatted to two decimals.
        String fee = "";
        if (orders.get(position).getCosts() != null) {
            fee = orders.get(position).getCosts();
        }
        String licheng = "";
        if (orders.get(position).getMiles() != null) {
            licheng = orders.get(position).getMiles();
        }
        if (TextUtils.isEmpty(licheng) || "null".equals(licheng)) {
            holder.mileageView.setText("0.00");
        } else {
            // If parsing fails, for example on "abc", the error is logged and the raw string is
            // shown unchanged, because licheng is only replaced after a successful parse.
            try {
                double tempLicheng = Double.parseDouble(licheng);
                licheng = MapUtils.formatTwoDecimals(tempLicheng);
            } catch (Exception e) {
                Log.e("GWHistoryAdapter", "setViewData: ", e);
            }
            holder.mileageView.setText(licheng);
        }

        if (TextUtils.isEmpty(fee) || "null".equals(fee)) {
            holder.feeView.setText("0.00");
        } else {
            try {
                double tempFee = Double.parseDouble(fee);
                fee = MapUtils.formatTwoDecimals(tempFee);
            } catch (Exception e) {
                Log.e("GWHistoryAdapter", "setViewData: ", e);
            }
            holder.feeView.setText(fee);
        }
        // Rebound on every call so the copy icon acts on this row's apply number; a null number
        // becomes an empty string first.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()), holder.copyIcon);
        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row, not on every bind.
     */
    private class ViewHolder{
        private TextView applySnView;
        private TextView startTimeView;
        private TextView upLocationView;
        private TextView downLocationView;
        private LinearLayout detailsLayout;
        private LabelViewGroup labelView;
        private TextView statusView;
        private TextView mileageView;
        private TextView feeView;
        private TextView carView;
        private LinearLayout upLayout;
        private LinearLayout carLayout;
        private ImageView copyIcon;
    }

    /**
     * Called only when a row is inflated. Every holder field used in getView is assigned here from
     * the item layout.
     */
    private void bindViews(ViewHolder holder, View convertView) {
        holder.applySnView = (TextView) convertView.findViewById(R.id.idNo);
        holder.startTimeView = (TextView) convertView.findViewById(R.id.startTime);
        holder.upLocationView = (TextView) convertView.findViewById(R.id.up_location);
        holder.downLocationView = (TextView) convertView.findViewById(R.id.down_location);
        holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.detailes);
        holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
        holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
        holder.mileageView = (TextView) convertView.findViewById(R.id.licheng);
        holder.feeView = (TextView) convertView.findViewById(R.id.fee);
        holder.carView = (TextView) convertView.findViewById(R.id.tv_car);
        holder.upLayout = (LinearLayout) convertView.findViewById(R.id.ll_up);
        holder.carLayout = (LinearLayout) convertView.findViewById(R.id.ll_car);
        holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
    }
}
