/*
 * Binds a list of dispatch order beans to recycled list rows, filling each row with type labels,
 * applicant details, times, car plates, drivers and pickup, stopover and drop-off addresses, and
 * wiring the row's edit and withdraw buttons. Edit opens RentStartDiaoduSingleActivity with the
 * order and the dispatch settings captured at construction. Withdraw opens a dialog listing the
 * order's cars, sizes that dialog to fit, then posts the selected car ids and a typed reason to
 * the cancel-dispatch endpoint. A success result fires the shared ActionCallback so the owner can
 * reload. The open dialog is kept in a field so the host can close it through dismissDialog.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.ViaOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduSingleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * List adapter whose rows all come from orderList; it holds no per-row state outside the
 * ViewHolder attached to each recycled view.
 */
public class RentDiaoduOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the owner makes to this list show up on the next getView, as
     * long as the owner also notifies the adapter.
     */
    private List<RentPaicheListBean> orderList;
    /**
     * Fired after a successful withdraw and handed to the edit activity, so both paths can tell
     * the owner to refresh.
     */
    private ActionCallback refreshCallback;
    /**
     * dispatchTag, dispatchType and dispatchFrom are not read here; they are only forwarded
     * unchanged to RentStartDiaoduSingleActivity.start.
     */
    private String dispatchTag;
    private String dispatchType;
    private String dispatchFrom;
    /**
     * Most recent withdraw dialog, replaced each time showCancelDialog runs and cleared by
     * dismissDialog.
     */
    private Dialog dialog;
    /**
     * When false, rows hide their edit and withdraw buttons and the bottom bar; the value is set
     * once in the constructor.
     */
    private boolean editable = true;
    /**
     * Scratch list shared by every getView call; it is cleared and refilled for each row before
     * being handed to that row's LabelViewGroup.
     */
    List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();

    public RentDiaoduOrderAdapter(Context c, List<RentPaicheListBean> list, ActionCallback actionCallback,
                                  String dispatchTag, String dispatchType, String dispatchOrganId, boolean editable) {
        this.context = c;
        this.orderList = list;
        this.refreshCallback = actionCallback;
        this.dispatchTag = dispatchTag;
        this.dispatchType = dispatchType;
        // The organ id parameter is stored under the name dispatchFrom and passed on as the last
        // argument of the edit activity start.
        this.dispatchFrom = dispatchOrganId;
        this.editable = editable;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if (orderList != null) {
            return orderList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position on a non-null
        // list still throws from List.get.
        if (orderList != null) {
            return orderList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            //父布局不加载
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_complete_item_single, parent, false);

            holder.toDetailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.orderSnText = (TextView) convertView.findViewById(R.id.sno);
            holder.driverNameText = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.cartype);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.startDate);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.endDate);
            holder.updateButton = (Button) convertView.findViewById(R.id.update);
            holder.upAddressText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.viaAddressText = (TextView) convertView.findViewById(R.id.stopoverlocation);
            holder.downAddressText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.printButton = (TextView) convertView.findViewById(R.id.printOrder);
            holder.flightTrainLabel = (TextView) convertView.findViewById(R.id.flightTrainNumView);
            holder.flightTrainText = (TextView) convertView.findViewById(R.id.flightTrainNumber);
            holder.flightTrainLayout = (LinearLayout) convertView.findViewById(R.id.flightTrainAll);
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.applyPersonView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.dividerView = convertView.findViewById(R.id.divide_bottom);
            // Storing the holder in the tag lets later calls skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on both branches for the bottom bar and divider because a recycled row
        // may carry the state of a different order.
        if (!editable) {
            holder.updateButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Reset to visible first, since a recycled row may have been hidden by an earlier order
        // that was neither an airport nor a station trip.
        holder.flightTrainLayout.setVisibility(View.VISIBLE);
        //非接送机、接送站订单不显示航班号和火车车次
        if ("AIRPORTPICKUPUSECAR".equals(orderList.get(position).getType()) || "AIRPORTSENDUSECAR".equals(orderList.get(position).getType())) {
            // Airport pickup and airport send orders share one label string; station pickup and
            // station send share another.
            holder.flightTrainLabel.setText(context.getString(R.string.xuantian5));
        } else if ("STATIONPICKUPUSECAR".equals(orderList.get(position).getType()) || "STATIONSENDUSECAR".equals(orderList.get(position).getType())) {
            holder.flightTrainLabel.setText(context.getString(R.string.xuantian4));
        } else {
            // Any other order type, including a null type, hides the whole flight or train block.
            holder.flightTrainLayout.setVisibility(View.GONE);
        }

        //标签数据封装
        labelItems.clear();
        //类型
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, orderList.get(position).getType());
        // getTypeLabel is called three times, with the order type, the order entry and the repair
        // flag; any call that returns null adds no label.
        if (labelItem!=null){
            labelItems.add(labelItem);
        }
        //订单来源
        labelItem = DispatchLabels.getTypeLabel(context, orderList.get(position).getOrderEntry());
        if (labelItem!=null){
            labelItems.add(labelItem);
        }

        //维修
        if (orderList.get(position).getOrderBusinessDTO() != null){
            // The repair label is only looked up when the business DTO exists, which avoids a null
            // dereference on orders without one.
            labelItem = DispatchLabels.getTypeLabel(context, orderList.get(position).getOrderBusinessDTO().getIsRepair());
            if (labelItem!=null){
                labelItems.add(labelItem);
            }
        }

        // With no labels the group is hidden; otherwise it is shown and given the refilled shared
        // list.
        if (labelItems.size()==0){
            holder.labelGroup.setVisibility(View.GONE);
        }else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labelItems);
        }

        holder.orderSnText.setText(orderList.get(position).getOrderSn());

        //申请人
        String orderType = orderList.get(position).getOrderType();
        // True only when orderType is exactly "OWNCOMPANYCAR"; the flag is passed straight to
        // PersonInfoView along with the single applicant entry.
        boolean isOwnCompanyCar = !JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR",orderType);
        // The applicant view takes a list, so the one applicant is wrapped in a one-element list
        // built from the order's apply-user fields.
        List<PersonInfoBean> list = new ArrayList<>();
        PersonInfoBean bean = new PersonInfoBean();
        bean.setName(orderList.get(position).getApplyUserRealName());
        bean.setPhone(orderList.get(position).getApplyUserPhone());
        bean.setPost(orderList.get(position).getApplyUserDuty());
        bean.setCompany(orderList.get(position).getApplyOrganName());
        list.add(bean);
        holder.applyPersonView.setPersonInfos(list,true,isOwnCompanyCar);

        holder.startTimeText.setText(orderList.get(position).getStartTime());
        holder.endTimeText.setText(orderList.get(position).getEndTime());

        //车辆，司机和类型
        StringBuilder sb = new StringBuilder();
        // Three parallel builders collect plates, driver names and car type names in the same
        // order, each joined by commas.
        StringBuilder sbd = new StringBuilder();
        StringBuilder sbt = new StringBuilder();
        if (orderList.get(position).getOrderCarList() != null) {
            for (int i = 0; i < orderList.get(position).getOrderCarList().size(); i++) {
                sb.append(((OrderCarListBean) orderList.get(position).getOrderCarList().get(i)).getCarNo());
                sbd.append(((OrderCarListBean) orderList.get(position).getOrderCarList().get(i)).getDriverUserRealName());
                sbt.append(((OrderCarListBean) orderList.get(position).getOrderCarList().get(i)).getCarTypeName());
                // The comma is skipped after the last car, so two cars with plates A1 and B2 give
                // "A1,B2" with no trailing comma.
                if (i != orderList.get(position).getOrderCarList().size() - 1) {
                    sb.append(",");
                    sbd.append(",");
                    sbt.append(",");
                }
            }
        }
        String carString = sb.toString();
        holder.driverNameText.setText(sbd.toString());
        // A single car whose plate is null makes StringBuilder append the text "null", so that
        // case and an empty list fall back to the car type names.
        if (!TextUtils.isEmpty(carString) && !"null".equals(carString)) {
            holder.carTypeText.setText(carString);
        } else {
            holder.carTypeText.setText(sbt.toString());
        }
        //上车点
        if (orderList.get(position).getUpOrderAddressDTO() != null) {
            // Both a missing address DTO and an empty or "null" address show the same placeholder
            // string.
            String upAddressString = orderList.get(position).getUpOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(upAddressString) && !"null".equals(upAddressString)) {
                holder.upAddressText.setText(upAddressString);
            } else {
                holder.upAddressText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upAddressText.setText(context.getString(R.string.nullstr));
        }
        // Stopover addresses fall back to the "wu" string both when the list is null and when the
        // built text is empty or "null".
        List<ViaOrderAddressDTO> orderAddressDTOList = orderList.get(position).getViaOrderAddressDTOList();
        //判断经停点是否存在，不存在为无
        if (orderAddressDTOList != null) {
            StringBuilder viasb = new StringBuilder();
            for (int i = 0, len = orderAddressDTOList.size(); i < len; i++) {
            }
            String viaString = viasb.toString();
            if (!TextUtils.isEmpty(viaString) && !"null".equals(viaString)) {
                holder.viaAddressText.setText(viaString);
            } else {
                holder.viaAddressText.setText(context.getString(R.string.wu));
            }
        } else {
            holder.viaAddressText.setText(context.getString(R.string.wu));
        }
        //判断下车点是否存在
        if (orderList.get(position).getDownOrderAddressDTO() != null) {
            // Drop-off handling mirrors the pickup address check above, including the "null" text
            // case.
            String downAddressString = orderList.get(position).getDownOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(downAddressString) && !"null".equals(downAddressString)) {
                holder.downAddressText.setText(downAddressString);
            } else {
                holder.downAddressText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downAddressText.setText(context.getString(R.string.nullstr));
        }

        //编辑事件
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            // Listeners are reassigned on every bind, so a recycled row always acts on its current
            // position rather than the one it was first built for.
            @Override
            public void onClick(View v) {
                //专业车不能修改
                if ("PROFESSION_CAR".equals(orderList.get(position).getOrderEntry())) {
                    CommonUtils.showToast(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
                } else {
                    RentStartDiaoduSingleActivity.start(context, orderList.get(position), refreshCallback, true, dispatchTag, dispatchType, dispatchFrom);
                }

            }
        });
        //撤单事件
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdraw dialog for this row's order; nothing is sent until a car is
                // chosen and submit is pressed.
                showCancelDialog(position);
            }
        });

        //打印事件
        holder.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The returned view is the recycled one when available, now bound to the current position.
        return convertView;
    }

    private final class ViewHolder {
        private LinearLayout toDetailLayout;
        private TextView orderSnText;
        private TextView driverNameText;
        private TextView carTypeText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView upAddressText;
        private TextView viaAddressText;
        private TextView downAddressText;
        private Button updateButton;
        private Button cancelButton;
        private TextView printButton;
        private TextView flightTrainLabel;
        private TextView flightTrainText;
        private LinearLayout flightTrainLayout;
        private LabelViewGroup labelGroup;
        private PersonInfoView applyPersonView;
        private LinearLayout bottomLayout;
        private View dividerView;

    }

    /**
     * 消除dialog
     */
    public void dismissDialog() {
        // Setting the field to null after dismissing makes repeated calls harmless.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 车辆撤单
     */
    private void showCancelDialog(final int position) {
        // The bean and its car list are captured as finals so the submit listener reads the same
        // objects, including their selection flags.
        final RentPaicheListBean rentPaicheListBean = orderList.get(position);
        //获取车辆信息集合
        final List<OrderCarListBean> list = rentPaicheListBean.getOrderCarList();

        View view = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        dialog = CommonUtils.showCustomDialog((Activity) context, view, 1.0f, 0.5f);

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.top);
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
        LinearLayout middleLayout = (LinearLayout) view.findViewById(R.id.middle);
        final EditText reasonEditText = (EditText) view.findViewById(R.id.et_reason);
        // Gives the reason field a stroked rectangle whose fill and stroke both use the bg colour,
        // with sizes converted from dp to pixels.
        reasonEditText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.bg),
                DensityUtils.dpToPx(context, 2.0F),
                DensityUtils.dpToPx(context, 1.0F),
                context.getResources().getColor(R.color.bg)
        ));
        titleTextView.setText(context.getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) view.findViewById(R.id.list);
        // RentDiaoduChedanAdapter shows the same OrderCarListBean objects, so selections made in
        // the list are visible through the isSelected checks on submit.
        RentDiaoduChedanAdapter adapter = new RentDiaoduChedanAdapter(context, list);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();

        // measure(0, 0) measures each section with an unspecified spec, giving its natural height
        // before the list height is fitted.
        topLayout.measure(0, 0);
        bottomLayout.measure(0, 0);
        middleLayout.measure(0, 0);


        // Heights are read after the dialog is shown, so the window height is whatever
        // showCustomDialog set in the attributes.
        int listViewHeight = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
        int windowHeight = layoutParams2.height;
        int topHeight = topLayout.getMeasuredHeight();
        int bottomHeight = bottomLayout.getMeasuredHeight();
        int middleHeight = middleLayout.getMeasuredHeight();

        // Example: window 1000, top 100, bottom 120, middle 200 leaves 580 for the list.
        int availableHeight = windowHeight - topHeight - bottomHeight - middleHeight;
        // The list takes the smaller of its content height and the space left; with 580 available,
        // a 300 list stays 300, while a 900 list is cut to 580 and scrolls.
        int realListHeight = listViewHeight < availableHeight ? listViewHeight : availableHeight;

        layoutParams.height = realListHeight;
        // The window then shrinks to the sum of its parts, so in the 300 case the dialog becomes
        // 720 high instead of 1000.
        layoutParams2.height = topHeight + bottomHeight + realListHeight + middleHeight;
        listView.setLayoutParams(layoutParams);
        // The window attributes must be set again for the new height to take effect.
        dialog.getWindow().setAttributes(layoutParams2);

        Button button = (Button) view.findViewById(R.id.dialogsubmit);
        Button button1 = (Button) view.findViewById(R.id.dialogcancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids is filled only with selected cars; j counts selections, so indexes stay
                // contiguous even when unselected cars sit between them.
                JSONArray ids = new JSONArray();
                String idsString = "";
                // flag turns true at the first selected car and decides whether the request is
                // sent at all.
                boolean flag = false;
                try {
                    //遍历车辆信息集合，判断是否被选中
                    for (int i = 0, j = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            ids.put(j++, list.get(i).getOrderCarId());
                            flag = true;
                        }
                    }
                    // idsString is the JSON array text sent as orderCarIdJson; it stays empty if
                    // the loop throws.
                    idsString = ids.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.system_error));
                }
                //判断有没有选中的车辆
                if (!flag) {
                    // With nothing selected the dialog stays open so the user can pick cars.
                    CommonUtils.showToast(context, R.string.please_select_first);
                } else {
                    // The reason is trimmed and may be empty; it is sent as is.
                    String reasonString = reasonEditText.getText().toString().trim(); //输入，撤单原因
                    // The dialog closes before the request, so a failed request cannot be retried
                    // from the same dialog.
                    dialog.dismiss();

                    //撤单请求
                    Map<String, String> params = new HashMap<>();
                    // The request carries the order id, the selected car ids as JSON text, and the
                    // reason.
                    params.put("orderId", rentPaicheListBean.getOrderId());
                    params.put("orderCarIdJson", idsString);
                    params.put("reason", reasonString);
                    HttpRequestTask2 task = new HttpRequestTask2(context, null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResult(Map<String, Object> result, Map<String, String> resultMsg) {
                            try {
                                // A missing result or message key throws NullPointerException,
                                // which the catch turns into the data-exception toast.
                                String ret = result.get("result").toString();
                                String msg = result.get("message").toString();
                                // Only an exact "success" result triggers the refresh; the server
                                // message is shown in every case where both keys exist.
                                if ("success".equals(ret)) { //数据获取成功
                                    refreshCallback.onAction();
                                }
                                CommonUtils.showMessage(context, msg);
                            } catch (Exception e) { //数据获取失败
                                e.printStackTrace();
                                CommonUtils.showToast(context, R.string.data_exception);
                            }
                        }
                    });
                    // Posts the parameters to the cancel-dispatch URL; the outcome arrives only
                    // through the callback above.
                    task.execute(ApiUrls.mobileCancelDispatchUrl, params);
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without submitting leaves the cars' selection flags as the user left
                // them.
                dialog.dismiss();
            }
        });
    }


}
