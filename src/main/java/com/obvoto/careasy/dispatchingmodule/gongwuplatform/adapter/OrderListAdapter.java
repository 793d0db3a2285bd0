/*
 * Shows OrderListBean orders in a list, binding the order number, applicant name with department,
 * start and end times, joined car numbers and driver names, pickup and drop-off addresses and an
 * entry-type label. Row controls open the edit screen, the detail screen and the car location
 * screen, call the applicant, and copy the order number. The cancel button opens a dialog that
 * lists the order's cars through OrderCarListAdapter over the same bean list. On submit, the
 * ticked beans' orderCarIds are sent with the order id and the typed reason to the cancel
 * endpoint, and a "success" result calls the RefreshCallback. One dialog field holds the latest
 * dialog so release and dismissDialog can close it.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.DiaoDuCarLocationActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表信息显示适配器
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Must be an Activity whenever the cancel dialog opens, because showCancelDialog casts it.
     */
    private Context context;

    /**
     * May be null; the count is then 0 and getItem returns null.
     */
    private List<OrderListBean> orders;

    /**
     * Only the most recently opened cancel dialog; opening another replaces the reference.
     */
    private Dialog dialog;

    /**
     * Forwarded to the edit and detail screens, and called after a successful cancel.
     */
    private RefreshCallback cancelListener;

    /**
     * paramOne, paramTwo and paramThree are only forwarded unchanged to StartDiaoduActivity.start.
     */
    private String paramOne;

    private String paramTwo;

    private String paramThree;

    /**
     * Instantiates a new order list adapter.
     *
     * @param context       the context
     * @param orders        the orders
     * @param cancelListener refreshed after a successful cancel
     */
    public OrderListAdapter(Context context, List<OrderListBean> orders, RefreshCallback cancelListener, String paramOne, String paramTwo, String paramThree){
        this.context = context;
        this.orders = orders;
        this.cancelListener = cancelListener;
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;
    }

    @Override
    public int getCount() {
        if(orders != null){
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(orders != null){
            return orders.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared by all rows and cleared at the start of each bind rather than allocated per row.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        OrderViewHolder orderViewHolder;
        if(null == convertView){
            orderViewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_gongwu_diaodu_car_complete_item, viewGroup, false);
            orderViewHolder.toDetailLayout = (LinearLayout)convertView.findViewById(R.id.toDetail);
            orderViewHolder.orderSnView = (TextView)convertView.findViewById(R.id.sno);
            orderViewHolder.applyIdView = (TextView) convertView.findViewById(R.id.applyid);
            orderViewHolder.payDriverView = (TextView) convertView.findViewById(R.id.ispaidriver);
            orderViewHolder.carTypeView = (TextView)convertView.findViewById(R.id.cartype);
            orderViewHolder.startDateView = (TextView)convertView.findViewById(R.id.startDate);
            orderViewHolder.endDateView = (TextView)convertView.findViewById(R.id.endDate);
            orderViewHolder.updateButton = (Button)convertView.findViewById(R.id.update);
            orderViewHolder.upLocationView = (TextView)convertView.findViewById(R.id.uplocation);
            orderViewHolder.downLocationView = (TextView)convertView.findViewById(R.id.downlocation);
            orderViewHolder.cancelButton = (Button)convertView.findViewById(R.id.chedan);
            orderViewHolder.callPhoneLayout = (RelativeLayout)convertView.findViewById(R.id.callshenqingphone);
            orderViewHolder.printOrderView = (TextView) convertView.findViewById(R.id.printOrder);
            orderViewHolder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            orderViewHolder.carPositionLayout = (LinearLayout) convertView.findViewById(R.id.ll_car_position);
            orderViewHolder.copyImageView = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder)convertView.getTag();
        }
        // Only the entry-type label can be added; with none, the view is hidden so a recycled row
        // does not show an earlier order's label.
        labelItems.clear();
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderEntry());
        if (typeLabel != null) {
            labelItems.add(typeLabel);
        }
        if (labelItems.size() == 0) {
            orderViewHolder.labelView.setVisibility(View.GONE);
        } else {
            orderViewHolder.labelView.setVisibility(View.VISIBLE);
            orderViewHolder.labelView.setData(labelItems);
        }

        orderViewHolder.orderSnView.setText(orders.get(position).getOrderSn());
        // Final so the call handler can capture it; a null phone becomes empty text.
        final String phone = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyUserPhone());
        String applyUserRealName = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyUserRealName());
        String applyDeptName = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyDeptName());
        // The department is wrapped in the bracket strings from resources only when present, so
        // name N and department D show as N(D), and a missing department shows N alone; both carry
        // the phone icon.
        if(!JsonUtils.isEmpty(applyDeptName)){
            CommonUtils.setTextWithDrawable(applyUserRealName + context.getString(R.string.leftbracket)+ applyDeptName +context. getString(R.string.rightbracket), orderViewHolder.applyIdView, ContextCompat.getDrawable(context, R.mipmap.callphone), false);
        }else{
            CommonUtils.setTextWithDrawable(applyUserRealName, orderViewHolder.applyIdView, ContextCompat.getDrawable(context, R.mipmap.callphone), false);
        }
        orderViewHolder.startDateView.setText(orders.get(position).getStartTime());
        orderViewHolder.endDateView.setText(orders.get(position).getEndTime());
        // Joins car numbers and driver names with commas and no trailing comma: cars X1 (driver P)
        // and X2 (driver Q) give "X1,X2" and "P,Q". The loop calls size() on the car list, so that
        // list must not be null; an empty list leaves both strings empty.
        StringBuilder carNo = new StringBuilder();
        StringBuilder driverName = new StringBuilder();
        for(int i = 0;i < orders.get(position).getOrderCarList().size();i ++){
            carNo.append(orders.get(position).getOrderCarList().get(i).getCarNo());
            String driverUserRealName = orders.get(position).getOrderCarList().get(i).getDriverUserRealName();
            driverName.append(driverUserRealName);
            if(i != orders.get(position).getOrderCarList().size() -1){
                carNo.append(",");
                driverName.append(",");
            }
        }
        String tempcarNo = carNo.toString();
        orderViewHolder.payDriverView.setText(StringDisplayUtil.nullToEmpty(driverName.toString()));
        // Falls back to the selected car type when no car is assigned, or when a single car's
        // number was null, which StringBuilder.append writes as "null".
        if(!TextUtils.isEmpty(tempcarNo) && !tempcarNo.equals("null")){
            orderViewHolder.carTypeView.setText(tempcarNo);
        }else{
            orderViewHolder.carTypeView.setText(orders.get(position).getSelectCarType());
        }

        // A missing address object, an empty address or the literal "null" all show the nullstr
        // resource text.
        if(orders.get(position).getUpOrderAddressDTO() != null){
            String addr = orders.get(position).getUpOrderAddressDTO().getAddress();
            if(!TextUtils.isEmpty(addr) && !addr.equals("null")){
                orderViewHolder.upLocationView.setText(addr);
            }else{
                orderViewHolder.upLocationView.setText(context.getString(R.string.nullstr));
            }
        }else{
            orderViewHolder.upLocationView.setText(context.getString(R.string.nullstr));
        }

        if(orders.get(position).getDownOrderAddressDTO() != null){
            String addr = orders.get(position).getDownOrderAddressDTO().getAddress();
            if(!TextUtils.isEmpty(addr) && !addr.equals("null")){
                orderViewHolder.downLocationView.setText(addr);
            }else{
                orderViewHolder.downLocationView.setText(context.getString(R.string.nullstr));
            }
        }else{
            orderViewHolder.downLocationView.setText(context.getString(R.string.nullstr));
        }




        // Every listener is reassigned on each bind so it refers to this row's current position.
        orderViewHolder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with this order and the refresh callback, forwarding the
                // three constructor params.
                StartDiaoduActivity.start(context, orders.get(position), cancelListener,true,paramOne,paramTwo,paramThree,"","","",null,"",false);
            }
        });

        orderViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position rather than the bean; the dialog looks the order up again in
                // orders.
                showCancelDialog(position);
            }
        });

        orderViewHolder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(phone, context);
            }
        });

        orderViewHolder.printOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        orderViewHolder.toDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the order number, order id, start time, the bean itself and the refresh
                // callback to the detail screen.
                NewCarStatusDiaoDuCompleteActivity.start(context,orders.get(position).getOrderSn(), orders.get(position).getOrderId(), "0", "0", "1", "1", "1", true, null,cancelListener,orders.get(position).getStartTime(),orders.get(position),"","",true,"");
            }
        });
        orderViewHolder.carPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order id and its full car list to the location screen.
                DiaoDuCarLocationActivity.start2(context,orders.get(position).getOrderId(),orders.get(position).getOrderCarList());
            }
        });

        // Rebound per bind so the copy action always uses this row's order number, with null
        // mapped to empty.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()),orderViewHolder.copyImageView);

        return convertView;
    }

    private final class OrderViewHolder{
        private LinearLayout toDetailLayout;
        private TextView orderSnView;
        private TextView applyIdView;
        private TextView payDriverView;
        private TextView carTypeView;
        private TextView startDateView;
        private TextView endDateView;
        private Button updateButton;
        private TextView upLocationView;
        private TextView downLocationView;
        private Button cancelButton;
        private RelativeLayout callPhoneLayout;
        private TextView printOrderView;
        private LabelViewGroup labelView;
        private LinearLayout carPositionLayout;
        private ImageView copyImageView;
    }

    /** Closes the cancel dialog if it still shows (the fragment that holds this adapter is gone). */
    public void release() {
        // Keeps the dialog reference after dismissing, unlike dismissDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds and sizes the cancel dialog for one order, then wires its submit and cancel buttons.
     */
    private void showCancelDialog(int position){

        final OrderListBean order = orders.get(position);
        // The dialog adapter and the submit loop share these bean instances, so ticks stored by
        // OrderCarListAdapter are read back at submit and are still set if the dialog is opened
        // again.
        final List<OrderCarListBean> carList = order.getOrderCarList();

        View localView = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        // The cast is what makes an Activity context a precondition.
        dialog = CommonUtils.createDialog((Activity)context, localView, 1.0f, 0.5f);
        TextView titleView = (TextView)localView.findViewById(R.id.title);
        LinearLayout topLayout = (LinearLayout)localView.findViewById(R.id.top);
        LinearLayout bottomLayout = (LinearLayout)localView.findViewById(R.id.bottom);
        final LinearLayout middleLayout = (LinearLayout)localView.findViewById(R.id.middle);
        final EditText reasonEdit = localView.findViewById(R.id.et_reason);
        reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(
                        R.color.bg),
                DensityUtils.dp2px(context, 2.0f),
                DensityUtils.dp2px(context, 1.0f),
                context.getResources().getColor(
                        R.color.bg)));
        titleView.setText(context.getString(R.string.please_select_withdraw_order_info));
        final ListView listView = (ListView)localView.findViewById(R.id.list);
        OrderCarListAdapter adapter = new OrderCarListAdapter(context, carList);
        listView.setAdapter(adapter);
        // The cast assumes the list sits in a RelativeLayout in this dialog layout.
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)listView.getLayoutParams();
        // A spec of 0 is UNSPECIFIED with size 0, so each part reports its natural height.
        topLayout.measure(0,0);
        bottomLayout.measure(0,0);
        middleLayout.measure(0,0);
        final int listViewHeight = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        // The window height as set when createDialog built the dialog.
        int windowHeight = attrs.height;
        int measureHeight1 = topLayout.getMeasuredHeight();
        int measureHeight2 = bottomLayout.getMeasuredHeight();

        int middleH = middleLayout.getMeasuredHeight();
        // the list gets at most the height left over by the other parts of the dialog
        int maxHeight = windowHeight - measureHeight1 - measureHeight2 - middleH;
        // Window 1000, top 100, bottom 120, middle 180 gives a maximum of 600: a list needing 800
        // is capped at 600 and scrolls, keeping the window at 1000, while a list needing 300 gets
        // 300 and the window shrinks to 700.
        if(listViewHeight >= maxHeight){
            layoutParams.height = maxHeight;
            attrs.height = measureHeight1+measureHeight2 + maxHeight + middleH;
        }else{
            layoutParams.height = listViewHeight;
            attrs.height = measureHeight1+measureHeight2 + listViewHeight + middleH;
        }

        listView.setLayoutParams(layoutParams);
        // Applying the changed attributes is what resizes the window; editing attrs alone does
        // not.
        dialog.getWindow().setAttributes(attrs);

        Button submitButton = (Button)localView.findViewById(R.id.dialogsubmit);
        Button cancelButton = (Button)localView.findViewById(R.id.dialogcancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag turns true on the first ticked car; index keeps the array dense, so two
                // ticked cars give [{"orderCarId":"a"},{"orderCarId":"b"}].
                boolean flag = false;
                JSONArray jsonArray = new JSONArray();
                int index = 0;
                try {
                    for(int i = 0; i < carList.size();i++){
                        if(carList.get(i).isSelected()){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderCarId", carList.get(i).getOrderCarId());
                            jsonArray.put(index,jsonObject);
                            index++;
                            flag = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With nothing ticked, only a toast appears and the dialog stays open.
                if(!flag){
                    CommonUtils.showToast(context, R.string.please_select_first);
                    return;
                }

                String reason = reasonEdit.getText().toString().trim();
                // The dialog closes before the request is sent, so it is already gone whatever the
                // response.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", order.getOrderId());
                params.put("orderCarIdJson", jsonArray.toString());
                params.put("remark", reason);
                HttpRequestTask2 cancelDiaodutask = new HttpRequestTask2(context,null);
                cancelDiaodutask.setRequestType(0);
                cancelDiaodutask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> formatMap, Map<String, String> map2) {
                        try {
                            // A missing result or message key throws inside the try, which is
                            // caught and logged, so no toast is shown.
                            String result = formatMap.get("result").toString();
                            String message = formatMap.get("message").toString();
                            if("success".equals(result)){
                                // Only "success" triggers a refresh; the server message is shown
                                // as a toast either way.
                                cancelListener.onRefresh();
                            }
                            CommonUtils.showToast(context,message);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                cancelDiaodutask.execute(ApiUrls.cancelDispatchUrl, params);

            }
        });

        // Closes without sending anything; ticks stay on the beans.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike release, this dismisses without checking isShowing and clears the reference, so a
     * later release does nothing until a new dialog opens.
     */
    public void dismissDialog(){
        if(dialog!=null) {
            dialog.dismiss();
            dialog=null;
        }
    }


}
