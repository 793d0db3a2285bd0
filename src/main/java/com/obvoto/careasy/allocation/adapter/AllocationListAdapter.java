/*
 * Renders allocation orders as rows of a list and wires each row to a detail screen, a dispatch
 * screen, a reject screen and a cancel-request dialog. The constructor and updateList run
 * buildPeopleData, which pairs each order's cars with drivers, keeps at most three pairs and
 * stores them back on the order bean; getView later reads those pairs through fillViewHolder.
 * getView inflates or reuses a row, sets which sections show from the two flags given at
 * construction, attaches click listeners and then binds the row's data. The cancel dialog sends a
 * request and, on a success result, posts an AllocateRefreshEvent on the default EventBus. The
 * most recent dialog is kept in a field so that dismissDialog can close it.
 */
package com.obvoto.careasy.allocation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.activity.ServiceCenterAllocationDetailActivity;
import com.obvoto.careasy.allocation.activity.ServiceCentreAllocationActivity;
import com.obvoto.careasy.allocation.api.AllocationApi;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.allocation.bean.AllocateListBean;
import com.obvoto.careasy.allocation.bean.AllocatePeopleBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a ListView of AllocateListBean orders; getCount and getItem read allocateList
 * directly, so the list must be non-null once the view asks for rows.
 */
public class AllocationListAdapter extends BaseAdapter {
    private Activity activity;//上下文
    /**
     * The same list object passed in by the caller; buildPeopleData writes each bean back into it
     * with set, so the list must support set.
     */
    private List<AllocateListBean> allocateList;
    /**
     * When true, rows show the user-count section and the dispatch layout; when false, they show
     * the unallocated layout instead. It is also passed on to the detail screen.
     */
    private boolean isDispatch;
    /**
     * The cancel dialog opened most recently; each call to showCancelDialog replaces it.
     */
    private Dialog dialog;
    /**
     * Shows the status label instead of the dispatch layout, although isDispatch and
     * fillViewHolder later override both of those settings.
     */
    private boolean isReadOnly;

    /**
     * Builds the driver pairs for the initial list right away, so the first getView already finds
     * them on each bean.
     */
    public AllocationListAdapter(Activity mActivity, List<AllocateListBean> list,
                                 boolean isDispatch, boolean isReadOnly) {
        this.activity = mActivity;
        this.isDispatch = isDispatch;
        this.isReadOnly = isReadOnly;
        allocateList = list;
        buildPeopleData();
    }

    /**
     * Replaces the backing list and rebuilds its driver pairs. The caller still has to notify the
     * adapter so that the rows redraw.
     */
    public void updateList(List<AllocateListBean> list) {
        allocateList = list;
        buildPeopleData();
    }

    /**
     * For each order, pairs cars with drivers by index and stores up to three pairs on the bean
     * with setData. If either the car list or the driver list is null or empty, the bean receives
     * an empty list.
     */
    private void buildPeopleData() {
        if (allocateList != null && allocateList.size() > 0) {
            for (int i = 0; i < allocateList.size(); i++) {
                List<AllocatePeopleBean> carData = new ArrayList<>();
                List<AllocatePeopleBean> tempData = new ArrayList<>();
                AllocateListBean selectData = allocateList.get(i);
                List<AllocateListBean.OrderCarAllocateBean> orderCarDTOS = selectData.getOrderCarList();
                //整合车牌号和司机
                List<AllocateListBean.OrderDriverAllocateBean> orderDriverDTOS = selectData.getOrderDriverList();
                // Only min(carNum, driverNum) pairs are produced. For example, 5 cars and 2
                // drivers give 2 pairs, and 2 cars and 5 drivers also give 2 pairs. The two
                // branches below differ only in their loop bound.
                if (orderCarDTOS != null && orderCarDTOS.size() > 0 && orderDriverDTOS != null && orderDriverDTOS.size() > 0) {
                    AllocatePeopleBean people;
                    int carNum = orderCarDTOS.size();//车的数量
                    int driverNum = orderDriverDTOS.size();//司机的数量
                    if (carNum >= driverNum) {
                        for (int j = 0; j < driverNum; j++) {
                            AllocateListBean.OrderCarAllocateBean.OrderDriverDTO carDriverDTO = orderCarDTOS.get(j).getOrderDriverDTO();
                            // A driver attached to the car itself takes priority. The driver at
                            // the same index in the separate driver list is used only when the car
                            // has none.
                            if (carDriverDTO != null) {
                                people = new AllocatePeopleBean();
                                people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarDTOS.get(j).getCarNo()));
                                people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(carDriverDTO.getDriverUserPhone()));
                                people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(carDriverDTO.getDriverUserRealName()));
                                carData.add(people);
                            } else {
                                // Fallback: the j-th entry of orderDriverDTOS. This index exists
                                // because j stays below driverNum.
                                people = new AllocatePeopleBean();
                                people.setCarNo(StringDisplayUtil.nullToEmpty(orderCarDTOS.get(j).getCarNo()));
                                people.setDriverUserPhone(StringDisplayUtil.nullToEmpty(orderDriverDTOS.get(j).getDriverUserPhone()));
                                people.setDriverUserRealName(StringDisplayUtil.nullToEmpty(orderDriverDTOS.get(j).getDriverUserRealName()));
                                carData.add(people);
                            }

                        }

                    } else {
                        // Same pairing as above with the loop bounded by carNum, since here there
                        // are fewer cars than drivers.
                        AllocatePeopleBean allocatePeopleBean;
                        for (int j = 0; j < carNum; j++) {
                            AllocateListBean.OrderCarAllocateBean.OrderDriverDTO carDriverDTO = orderCarDTOS.get(j).getOrderDriverDTO();
                            if (carDriverDTO != null) {
                                allocatePeopleBean = new AllocatePeopleBean();
                                allocatePeopleBean.setCarNo(StringDisplayUtil.nullToEmpty(orderCarDTOS.get(j).getCarNo()));
                                allocatePeopleBean.setDriverUserPhone(StringDisplayUtil.nullToEmpty(carDriverDTO.getDriverUserPhone()));
                                allocatePeopleBean.setDriverUserRealName(StringDisplayUtil.nullToEmpty(carDriverDTO.getDriverUserRealName()));
                                carData.add(allocatePeopleBean);
                            } else {
                                allocatePeopleBean = new AllocatePeopleBean();
                                allocatePeopleBean.setCarNo(StringDisplayUtil.nullToEmpty(orderCarDTOS.get(j).getCarNo()));
                                allocatePeopleBean.setDriverUserPhone(StringDisplayUtil.nullToEmpty(orderDriverDTOS.get(j).getDriverUserPhone()));
                                allocatePeopleBean.setDriverUserRealName(StringDisplayUtil.nullToEmpty(orderDriverDTOS.get(j).getDriverUserRealName()));
                                carData.add(allocatePeopleBean);
                            }

                        }
                    }
                }


                // Truncates to the first three pairs, so 4 cars and 4 drivers produce 4 pairs but
                // only pairs 0 to 2 are kept for the row's icon list.
                tempData.clear();
                //最多3个
                if (carData.size() > 3) {
                    tempData.add(carData.get(0));
                    tempData.add(carData.get(1));
                    tempData.add(carData.get(2));
                } else {
                    tempData.addAll(carData);
                }

                selectData.setData(tempData);

                // Writes back the same object that was read from the list. The list order and size
                // are unchanged.
                allocateList.set(i, selectData);


            }
        }
    }

    @Override
    public int getCount() {
        return allocateList.size();
    }

    @Override
    public Object getItem(int i) {
        return allocateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids are not stable across updateList calls.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Standard view-holder reuse: a new row is inflated and its views looked up once, and
        // recycled rows take the holder from their tag.
        ViewHolder holder = null;
        // 如果缓存convertView为空，则需要创建View
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.allocation_issue_not_allocation_item, viewGroup, false);
            findViews(view, holder);
            view.setTag(holder);
        } else {
            // 将缓存数据取出，这样可以重复使用快速滑动的时候避免重新生成
            holder = (ViewHolder) view.getTag();
        }
        // fillViewHolder sets statusView visibility again from orderStatus, so the final status
        // visibility depends on that later step rather than on this flag.
        if(isReadOnly){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.dispatchLayout.setVisibility(View.GONE);
        }else {
            holder.statusView.setVisibility(View.GONE);
            holder.dispatchLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the isReadOnly block and sets dispatchLayout again, so dispatchLayout ends up
        // visible exactly when isDispatch is true.
        if(isDispatch){
            holder.usePeopleLayout.setVisibility(View.VISIBLE);
            holder.unallocateLayout.setVisibility(View.GONE);
            holder.dispatchLayout.setVisibility(View.VISIBLE);
        }else {
            holder.usePeopleLayout.setVisibility(View.GONE);
            holder.dispatchLayout.setVisibility(View.GONE);
            holder.unallocateLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind because a recycled row may now show a different
        // position. Each listener captures the current position and reads allocateList at click
        // time.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceCenterAllocationDetailActivity.start(activity, isDispatch,isReadOnly, allocateList.get(position));
            }
        });
        holder.paicarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchRentOrder(position);
            }
        });
        // Opens the allocation screen with an empty first argument, this order's orderId and the
        // full bean.
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceCentreAllocationActivity.start(activity, "", allocateList.get(position).getOrderId(), allocateList.get(position));
            }
        });
        fillViewHolder(holder, position);
        return view;
    }

    /**
     * Caches every child view of the row layout in the holder. Any id missing from
     * R.layout.allocation_issue_not_allocation_item would leave that field null.
     */
    private void findViews(View view, ViewHolder holder) {
        holder.snoView = view.findViewById(R.id.sno);
        holder.startDateView = view.findViewById(R.id.startDate);
        holder.unitView = view.findViewById(R.id.tv_unit);
        holder.useCarUnitView = view.findViewById(R.id.tv_use_car_unit);
        holder.applyTypeView = view.findViewById(R.id.tv_apply_type);
        holder.upLocationView = view.findViewById(R.id.uplocation);
        holder.copyIcon = view.findViewById(R.id.iv_copy);
        holder.detailLayout = view.findViewById(R.id.ll_detail);
        holder.paicarButton = view.findViewById(R.id.paicar);
        holder.actionLayout = view.findViewById(R.id.rl_action);
        holder.unallocateLayout = view.findViewById(R.id.ll_unallocate);
        holder.dispatchLayout = view.findViewById(R.id.ll_diaoob_car);
        holder.sendCarList = view.findViewById(R.id.listview_send_car);
        holder.rejectButton = view.findViewById(R.id.jujue);
        holder.orderNumView = view.findViewById(R.id.tv_order_num);
        holder.cancelView = view.findViewById(R.id.tv_cancle);
        holder.statusView = view.findViewById(R.id.tv_status);
        holder.useNumView = view.findViewById(R.id.tv_use_num);
        holder.usePeopleLayout = view.findViewById(R.id.rl_use_car_people);
        holder.useNumAllocateView = view.findViewById(R.id.tv_use_num_allocate);
        holder.downLocationView = view.findViewById(R.id.downlocation);
    }

    /**
     * Copies the order into a RentPaicheListBean and opens the dispatch flow. The flow receives
     * the originating order (fromOrderId and fromOrderSn), not this allocation's own orderId.
     */
    private void dispatchRentOrder(int position) {
        // The role is read from the "user_info_car" preferences and defaults to an empty string
        // when it is not stored.
        SharedPreferences sp = CommonUtils.getPreferences(activity, "user_info_car");
        String roleType = sp.getString("role_type", "");
        AllocateListBean mData = allocateList.get(position);
        RentPaicheListBean bean = new RentPaicheListBean();
        bean.setTimes(mData.getTimes());
        bean.setStartTime(mData.getStartTime());
        bean.setNum(mData.getPersonNum());
        String upAddress = "";
        String downAddress = "";
        // Scans the order's addresses by type. If several entries share a type, the last one wins,
        // and a type that is absent stays an empty string.
        List<AllocateListBean.OrderAddressListBean> add = mData.getOrderAddressList();
        if(add!=null&&add.size()>0){
            int size = add.size();
            for (int i = 0; i < size; i++) {
                if ("DOWN".equals(add.get(i).getType())) {//目的地
                    downAddress = add.get(i).getAddress();
                } else if ("UP".equals(add.get(i).getType())) {//出发地
                    upAddress = add.get(i).getAddress();
                }
            }
        }
        bean.setAddress(upAddress);
        bean.setDownAddress(downAddress);
        bean.setNote(mData.getDeployRemark());
        String fromOrderId = mData.getFromOrderId();
        bean.setOrderId(fromOrderId);
        bean.setOrderSn(mData.getFromOrderSn());
        // The service-center build and the other build open different dispatch screens with the
        // same arguments.
        if (CommonUtils.isServiceCenterVersion()) {
            ActivityNavigator.getInstance().openSCRentStartDiaodu(activity, fromOrderId, bean, false, roleType, mData.getFromOrganId(), mData.getApplyUserId(), false);
        } else {
            ActivityNavigator.getInstance().openRentStartDiaodu(activity, fromOrderId, bean, false, roleType, mData.getFromOrganId(), mData.getApplyUserId(), false);
        }
    }

    /**
     * Binds one order into the row and sets which action buttons show from optStatus and which
     * status label shows from orderStatus.
     */
    private void fillViewHolder(ViewHolder viewHolder, final int position) {
        final AllocateListBean bean = allocateList.get(position);
        if (bean != null) {
            viewHolder.orderNumView.setText("No." + StringDisplayUtil.nullToEmpty(bean.getFromOrderSn()));
            //编号
            viewHolder.snoView.setText(StringDisplayUtil.nullToEmpty(bean.getOrderSn()));
            CommonUtils.bindCopyAction(activity, StringDisplayUtil.nullToEmpty(bean.getOrderSn()), viewHolder.copyIcon);
            //开始时间
            String startTime = bean.getStartTime();
            viewHolder.startDateView.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(startTime)));
            //用车单位
            viewHolder.useCarUnitView.setText(StringDisplayUtil.nullToEmpty(bean.getFromOrganName()));
            //调度单位
            viewHolder.unitView.setText(StringDisplayUtil.nullToEmpty(bean.getToOrganName()));
            //用车人数
            String number = bean.getPersonNum();
            // The person count is shown with a localized suffix in both the unallocated section
            // and the dispatch section. For example, "4" becomes "4" followed by the
            // R.string.person text.
            if (!JsonUtils.isEmpty(number)) {
                viewHolder.useNumView.setText(number + activity.getResources().getString(R.string.person));
                viewHolder.useNumAllocateView.setText(number + activity.getResources().getString(R.string.person));
            } else {
                viewHolder.useNumView.setText("");
                viewHolder.useNumAllocateView.setText("");
            }

            List<AllocateCarBean> apply = bean.getOrderApplyCarList();
            // Joins the requested car types as "Name(count + vehicle text)" with three trailing
            // spaces after each entry. For example, types A×2 and B×1 give "A(2…)   B(1…)   ".
            if (apply != null && apply.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < apply.size(); i++) {
                    sb.append(apply.get(i).getCarTypeName());
                    sb.append("(");
                    sb.append(apply.get(i).getCarTypeNum() + activity.getResources().getString(R.string.vehicle));
                    sb.append(")");
                    sb.append("   ");
                }
                viewHolder.applyTypeView.setText(sb.toString());
                viewHolder.applyTypeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.applyTypeView.setVisibility(View.GONE);
            }

            //出发地点
            String upaddress = bean.getAddress();
            viewHolder.upLocationView.setText(StringDisplayUtil.nullToEmpty(upaddress));

            String downaddress = bean.getDownAddress();
            viewHolder.downLocationView.setText(StringDisplayUtil.nullToEmpty(downaddress));

            // Shows the up-to-three pairs prepared by buildPeopleData. A new DriverIconAdapter is
            // created on every bind.
            List<AllocatePeopleBean> data = bean.getData();
            if (data != null && data.size() > 0) {
                DriverIconAdapter driverIconAdapter = new DriverIconAdapter(activity, data);
                viewHolder.sendCarList.setAdapter(driverIconAdapter);
                viewHolder.sendCarList.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sendCarList.setVisibility(View.GONE);
            }

            // optStatus is matched with contains, so a single value can carry several flags. The
            // INITIATOR_MODIFY and INITIATOR_APPLY_CANCEL checks take precedence over
            // INITIATOR_DISPATCHING.
            String optStatus = bean.getOptStatus();
            if (!JsonUtils.isEmpty(optStatus)) {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                // Any modify or cancel flag hides the dispatch button; the next checks then pick
                // between the reject button and the cancel link.
                if (optStatus.contains("INITIATOR_MODIFY") || optStatus.contains("INITIATOR_APPLY_CANCEL")) {
                    viewHolder.paicarButton.setVisibility(View.GONE);
                    // Both flags present: the reject button and the cancel link both show. Only
                    // cancel: the cancel link alone shows. Only modify (the else branch): the
                    // reject button alone shows.
                    if (optStatus.contains("INITIATOR_MODIFY") && optStatus.contains("INITIATOR_APPLY_CANCEL")) {
                        viewHolder.rejectButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelView.setVisibility(View.VISIBLE);
                    } else if (!optStatus.contains("INITIATOR_MODIFY") && optStatus.contains("INITIATOR_APPLY_CANCEL")) {
                        viewHolder.rejectButton.setVisibility(View.GONE);
                        viewHolder.cancelView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rejectButton.setVisibility(View.VISIBLE);
                        viewHolder.cancelView.setVisibility(View.GONE);
                    }

                } else if (optStatus.contains("INITIATOR_DISPATCHING")) {
                    // Dispatching without modify or cancel flags shows only the dispatch button.
                    viewHolder.rejectButton.setVisibility(View.GONE);
                    viewHolder.paicarButton.setVisibility(View.VISIBLE);
                    viewHolder.cancelView.setVisibility(View.GONE);
                } else {
                    // A non-empty optStatus with none of the known flags hides the whole action
                    // area.
                    viewHolder.actionLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.actionLayout.setVisibility(View.GONE);
            }

            // The status label uses exact matches. Cancelled and rejected orders share one color,
            // finished orders use another, and any other status hides the label.
            String orderStatus = bean.getOrderStatus();
            if ("APPLY_CANCEL".equals(orderStatus)) {
                viewHolder.statusView.setText(activity.getResources().getString(R.string.allocation_cancle));
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_ff5f3f));
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else if ("REJECTED".equals(orderStatus)) {
                viewHolder.statusView.setText(activity.getResources().getString(R.string.allocation_reject));
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_ff5f3f));
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else if ("FINISHED".equals(orderStatus)) {
                viewHolder.statusView.setText(activity.getResources().getString(R.string.allocation_finish));
                viewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.c1));
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }


        }
        // The cancel listener is set on every bind for the same recycling reason as in getView. It
        // captures this row's bean.
        viewHolder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog(bean);
            }
        });
    }


    /**
     * Builds the cancel-request dialog, stores it in the dialog field and attaches the submit and
     * close handlers.
     */
    private void showCancelDialog(final AllocateListBean bean) {
        View dialogView = View.inflate(activity, R.layout.car_easy_cancel_dialog, null);

        dialog = CommonUtils.createDialog(activity, dialogView, 1.0F, 0.5F);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(activity.getString(R.string.allocation_cancle_modify));

        final EditText reasonEdit = (EditText) dialogView.findViewById(R.id.et_reason);
        reasonEdit.setHint(activity.getString(R.string.allocation_input_cancle_reason));
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, activity.getResources().getColor(R.color.bg),
                DensityUtils.dp2px(activity, 2.0F),
                DensityUtils.dp2px(activity, 1.0F), activity.getResources().getColor(R.color.bg)));
        Button submitButton = (Button) dialogView.findViewById(R.id.dialogsubmit);
        Button cancleButton = (Button) dialogView.findViewById(R.id.dialogcancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read before dismissing, then trimmed. An empty reason is left out
                // of the request, so only orderId is sent.
                String reason = reasonEdit.getText().toString().trim();
                // The dialog closes as soon as submit is pressed, before the response arrives.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", bean.getOrderId());
                if (!JsonUtils.isEmpty(reason)) {
                    params.put("cancelReason", reason);
                }
                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> responseBean, Map<String, String> error) {
                        // The response map is read for "result" and "message". The list is
                        // refreshed only when result equals "success".
                        String result = (String) responseBean.get("result");
                        String message = (String) responseBean.get("message");
                        if ("success".equals(result)) {

                            // Subscribers to AllocateRefreshEvent are expected to reload the list.
                            // This adapter does not update itself here.
                            EventBus.getDefault().post(new AllocateRefreshEvent());

                        }
                        // The server message is shown for every outcome. Concatenating with ""
                        // turns a null message into the text "null".
                        CommonUtils.showMessage(activity, "" + message);

                    }
                });
                // The service-center build sends the cancel request to a different endpoint.
                if (CommonUtils.isServiceCenterVersion()) {
                    task.execute(AllocationApi.CANCEL_ALLOCATION_URL_ALT, params);
                } else {
                    task.execute(AllocationApi.CANCEL_ALLOCATION_URL, params);
                }

            }
        });


        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Closes any open cancel dialog and clears the field, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Holds one row's looked-up views so that recycled rows skip findViewById. The fields are
     * filled by findViews and stored as the row's tag.
     */
    private static class ViewHolder {
        public TextView snoView;
        public TextView startDateView;
        public TextView unitView;
        public TextView useCarUnitView;
        public TextView applyTypeView;
        public TextView upLocationView;
        public ImageView copyIcon;
        public LinearLayout detailLayout;
        public Button paicarButton;
        public Button rejectButton;
        RelativeLayout actionLayout;
        LinearLayout unallocateLayout;
        LinearLayout dispatchLayout;
        NoScrollListView sendCarList;
        TextView orderNumView;
        TextView cancelView;
        TextView statusView;
        TextView useNumView;
        RelativeLayout usePeopleLayout;
        TextView useNumAllocateView;
        TextView downLocationView;
    }
}
