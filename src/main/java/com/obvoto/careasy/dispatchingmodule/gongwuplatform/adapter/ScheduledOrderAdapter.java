/*
 * Binds a list of dispatch orders to list rows and wires each row's actions. Each row shows the
 * order's serial number, applicant and department, drivers, cars, start and end times, pickup and
 * drop-off addresses, confirmation state and a type label. Dispatching opens StartDiaoduActivity,
 * with a confirmation dialog first if the start time has already passed. Rejecting opens a dialog
 * with preset reasons, posts to the refuse endpoint and removes the order on success. Confirming
 * posts to the confirm endpoint and updates the row in place, and the detail area opens
 * NewCarStatusDiaoDuCompleteActivity. The user id, name and phone come in later through onUserInfo
 * and are read whenever an activity is started.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.ScheduledNotCarFragment;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the fragment's user-info listener, so the user fields it passes to activities are
 * filled in from outside after construction.
 */
public class ScheduledOrderAdapter extends BaseAdapter implements ScheduledNotCarFragment.UserInfoListener {
    /**
     * 是否显示拒绝派单和派车按钮
     */
    private boolean showActions = true;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so removing a rejected order here also changes the caller's list.
     */
    private List<OrderListBean> orders;
    private Context context;
    private RefreshCallback startCallback;
    /**
     * Shared by every row and cleared at the start of each bind, so it only holds the current
     * row's labels while getView runs.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    private String orderType;
    private String dispatchType;
    /**
     * userId, userName and userPhone stay null until onUserInfo is called, and any launch before
     * that passes nulls.
     */
    private String source,userId,userName,userPhone;
    /**
     * Replaced, not copied, by setRejectReasons. It feeds the reject dialog's list and is also
     * handed to the detail activity.
     */
    private List<String> rejectReasons = new ArrayList<>();
    /**
     * Holds the most recently opened reject dialog so its buttons and dismissDialogs can close it.
     * Each new dialog overwrites the field.
     */
    private Dialog rejectDialog;
    /**
     * Holds the most recently opened overdue-dispatch confirmation dialog, overwritten the same
     * way as rejectDialog.
     */
    private Dialog carDialog;
    private ScheduledNotCarFragment fragment;

    /**
     * showActions is fixed here for the adapter's lifetime. When it is false, every created row
     * hides its dispatch and reject buttons.
     */
    public ScheduledOrderAdapter(Context context, List<OrderListBean> orders, RefreshCallback startCallback, String orderType,
                                 String dispatchType, String source,boolean showActions, ScheduledNotCarFragment fragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.startCallback = startCallback;
        this.orderType = orderType;
        this.dispatchType = dispatchType;
        this.source = source;
        this.showActions = showActions;
        this.fragment = fragment;
        // Registers through a static setter on the fragment class rather than on the passed
        // fragment instance.
        ScheduledNotCarFragment.setUserInfoListener(this);
    }

    /**
     * Each reject dialog builds its adapter from this field when it opens, so new reasons show
     * from the next dialog on.
     */
    public void setRejectReasons(List<String> reasons) {
        this.rejectReasons = reasons;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called in that case.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded. An out-of-range position still throws from List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after an order is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Lookups run once per new row view and are cached in the tag. Recycled views reuse the
        // holder, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_gongwu_diaodu_car_item, parent, false);
            holder.serialNo = (TextView) convertView.findViewById(R.id.sno);
            holder.applyId = (TextView) convertView.findViewById(R.id.applyid);
            holder.isPaidDriver = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.carType = (TextView) convertView.findViewById(R.id.cartype);
            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.endDate = (TextView) convertView.findViewById(R.id.endDate);
            holder.payButton = (Button) convertView.findViewById(R.id.paicar);
            holder.rejectButton = (Button) convertView.findViewById(R.id.jujue);
            holder.confirmView = convertView.findViewById(R.id.tvconfirm);
            holder.toDetail = convertView.findViewById(R.id.toDetail);
            holder.labelView = convertView.findViewById(R.id.labelView);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            // INVISIBLE keeps the buttons' space in the layout. Doing this only at creation is
            // enough, because showActions never changes after construction.
            if (!showActions) {
                holder.payButton.setVisibility(View.INVISIBLE);
                holder.rejectButton.setVisibility(View.INVISIBLE);
            }
            holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact value "NO" counts as unconfirmed. Null or any other value shows the
        // confirmed text in grey.
        if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
            holder.confirmView.setText(context.getString(R.string.diaoduconfirmstr));
            holder.confirmView.setTextColor(context.getResources().getColor(R.color.orgagecolor));
        } else {
            holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
            holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
        }
        labelItems.clear();
        // At most one label, the order-entry type label, is added, so the label group is hidden
        // when that call returns null.
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderEntry());
        if (typeItem != null) {
            labelItems.add(typeItem);
        }
        if (labelItems.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelItems);
        }
        
        holder.serialNo.setText(orders.get(position).getOrderSn());
        holder.startDate.setText(orders.get(position).getStartTime());
        holder.endDate.setText(orders.get(position).getEndTime());

        final String realName = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyUserRealName());
        String dept = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyDeptName());
        final String phone = StringDisplayUtil.nullToEmpty(orders.get(position).getApplyUserPhone());
        // The applicant line is the name followed by the department in the bracket strings. For
        // example, name A and department B give A, left bracket, B, right bracket, and an empty
        // department shows the name alone.
        String userRealNameAndDept = "";
        if (!JsonUtils.isNullOrEmpty(dept)) {
            userRealNameAndDept = realName + context.getString(R.string.leftbracket) + dept + context.getString(R.string.rightbracket);
        } else {
            userRealNameAndDept = realName;
        }

        CommonUtils.setTextWithDrawable(userRealNameAndDept, holder.applyId, ContextCompat.getDrawable(context, R.drawable.callphone), false);

        // Tapping the applicant line calls the applicant phone captured for this row.
        holder.applyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(phone, context);
            }
        });

        // Joins driver names with commas and no trailing separator. For example, drivers P and Q
        // give "P,Q", and an empty list gives "".
        StringBuilder sbDriverName = new StringBuilder();
        for (int i = 0; i < orders.get(position).getOrderDriverInfoList().size(); i++) {
            sbDriverName.append(((OrderDriverInfoListBean) orders.get(position).getOrderDriverInfoList().get(i)).getDriverName());
            if (i != orders.get(position).getOrderDriverInfoList().size() - 1) {
                sbDriverName.append(",");
            }
        }
        holder.isPaidDriver.setText(StringDisplayUtil.nullToEmpty(sbDriverName.toString()));

        String select = orders.get(position).getSelectCarType();
        List<OrderCarinfoListBean> carinfoListBeans = orders.get(position).getOrderCarinfoList();
        // Picks what the car column shows from the selection type; any other value, including
        // null, clears the column.
        if (!JsonUtils.isNullOrEmpty(select) && TextUtils.equals("CARNO", select)) {
            //车牌信息
            String carno = "";
            // A null car list leaves the column empty. Each entry with a missing or literal "null"
            // plate adds an empty slot, so plates X, null and Y give "X;;Y".
            if (carinfoListBeans != null) {
                for (int i = 0; i < carinfoListBeans.size(); i++) {
                    String carNo = carinfoListBeans.get(i).getCarNo();
                    if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                        carNo = "";
                    }
                    if (i == carinfoListBeans.size() - 1) {
                        carno += carNo;
                    } else {
                        carno += carNo + ";";
                    }
                }
            }
            holder.carType.setText(carno);
        } else if (!JsonUtils.isNullOrEmpty(select) && TextUtils.equals("CARTYPE", select)) {
            //车型信息
            String carType = "";
            if (carinfoListBeans != null) {
                for (int i = 0; i < carinfoListBeans.size(); i++) {
                    // Each entry shows as name*count. For example, entries S with a null count and
                    // T with count 2 give "S*1;T*2".
                    String cartypeName = carinfoListBeans.get(i).getCartypeName();
                    String cartypeNum = carinfoListBeans.get(i).getCartypeNum();
                    if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                        cartypeName = "";
                    }
                    if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                        // A missing or literal "null" count shows as 1 rather than blank.
                        cartypeNum = "1";
                    }
                    if (i == carinfoListBeans.size() - 1) {
                        carType += cartypeName + "*" + cartypeNum;
                    } else {
                        carType += cartypeName + "*" + cartypeNum + ";";
                    }
                }
            }
            holder.carType.setText(carType);
        } else if (!JsonUtils.isNullOrEmpty(select) && TextUtils.equals(select, "BRAND_MODEL")) {
            //品牌车型信息
            String carType = "";
            if (carinfoListBeans != null) {
                for (int i = 0; i < carinfoListBeans.size(); i++) {
                    // Brand and model are joined with no space before the count. For example,
                    // brand B, model M and count 3 give "BM*3".
                    String brandName = carinfoListBeans.get(i).getBrandName();
                    String modelName = carinfoListBeans.get(i).getModelName();
                    String modelNum = carinfoListBeans.get(i).getModelNum();
                    if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                        brandName = "";
                    }
                    if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                        modelName = "";
                    }
                    if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                        modelNum = "1";
                    }
                    if (i == carinfoListBeans.size() - 1) {
                        carType += brandName + modelName + "*" + modelNum;
                    } else {
                        carType += brandName + modelName + "*" + modelNum + ";";
                    }
                }
            }
            holder.carType.setText(carType);
        } else {
            holder.carType.setText("");
        }

        // A missing address object, an empty address and the literal string "null" all show the
        // placeholder string.
        if (orders.get(position).getUpOrderAddressDTO() != null) {
            String strUpLocation = orders.get(position).getUpOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(strUpLocation) && !"null".equals(strUpLocation)) {
                holder.upLocation.setText(strUpLocation);
            } else {
                holder.upLocation.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upLocation.setText(context.getString(R.string.nullstr));
        }
        if (orders.get(position).getDownOrderAddressDTO() != null) {
            String strDownLocation = orders.get(position).getDownOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(strDownLocation) && !"null".equals(strDownLocation)) {
                holder.downLocation.setText(strDownLocation);
            } else {
                holder.downLocation.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocation.setText(context.getString(R.string.nullstr));
        }

        // Compares the order's start time against the current time, both truncated to minutes by
        // formatting through the same pattern; a start time already in the past asks for
        // confirmation before dispatching, otherwise dispatch opens directly. A start time that
        // fails to parse asks for confirmation too.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            // Listeners are reattached on every bind, so a recycled row's buttons always act on
            // the position it currently shows.
            @Override
            public void onClick(View v) {
                try {
                    String dateTime = (orders.get(position)).getStartTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d = DateUtils.parse(dateTime, "yyyy-MM-dd HH:mm");
                    // Formatting and re-parsing drops seconds from now. For example, a start of
                    // 09:30 checked at 09:30:45 is not before now and dispatches directly, while
                    // one checked at 09:31 asks first.
                    Date now = format.parse(format.format(new Date()));
                    if (d == null || d.before(now)) {
                        View relieveLayout = View.inflate(context, R.layout.car_easy_common_dialog, null);
                        Button btRelieveCancel, btRelieveOk;
                        TextView tvContent;
                        // The cast needs the adapter's context to be an Activity. If it fails, the
                        // catch below swallows the error and nothing is shown.
                        carDialog = CommonUtils.showCustomDialog((Activity) context, relieveLayout, 1.0f, 0.5f);
                        tvContent = relieveLayout.findViewById(R.id.tv_content);
                        btRelieveCancel = relieveLayout.findViewById(R.id.bt_cancle);
                        btRelieveOk = relieveLayout.findViewById(R.id.bt_sure);
                        tvContent.setText(R.string.goonsendcar);
                        btRelieveCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                carDialog.dismiss();
                            }
                        });
                        btRelieveOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                carDialog.dismiss();
                                // Dispatch reads orders.get(position) when the OK button is
                                // tapped, not when the dialog opened.
                                StartDiaoduActivity.start(context, orders.get(position), startCallback, false, orderType, dispatchType, source, userId, userName, orders.get(position).getOrganId(), null, userPhone, false);
                            }
                        });
                    } else {
                        StartDiaoduActivity.start(context, orders.get(position), startCallback, false, orderType, dispatchType, source, userId, userName, orders.get(position).getOrganId(), null, userPhone, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The bean is captured when the dialog opens, so the success callback removes this
                // same object even if positions shift before the reply.
                final OrderListBean bean = orders.get(position);
                View dialogView = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
                // The new dialog overwrites the field, and both buttons below close whichever
                // dialog the field holds when they are tapped.
                rejectDialog = CommonUtils.showCustomDialog((Activity) context, dialogView, 1.0f, 0.5f);
                TextView title = dialogView.findViewById(R.id.title);
                title.setText(context.getString(R.string.rejectorder));
                final EditText reasonEdit = dialogView.findViewById(R.id.et_reason);
                reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().
                        getColor(R.color.bg), DensityUtils.dp2px(context, 2.0f), DensityUtils.dp2px(context, 1.0f), context.getResources()
                        .getColor(R.color.bg)));
                reasonEdit.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button rejectOkButton, rejectCancelButton;
                rejectOkButton = dialogView.findViewById(R.id.dialogsubmit);
                rejectCancelButton = dialogView.findViewById(R.id.dialogcancel);
                ListView reasonsListView = dialogView.findViewById(R.id.list);
                reasonsListView.setVisibility(View.VISIBLE);
                // A fresh adapter is built per dialog from the current reason list.
                RejectReasonAdapter adapter = new RejectReasonAdapter(context, rejectReasons);
                reasonsListView.setAdapter(adapter);
                reasonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //下拉选择拒绝理由
                        if (rejectReasons == null || rejectReasons.size() == 0) {
                            return;
                        }
                        // Here position is the reason's index in the dialog list, not the order
                        // row. The chosen reason replaces any typed text, and the cursor is moved
                        // to the end of its trimmed length.
                        reasonEdit.setText(rejectReasons.get(position));
                        reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                    }
                });
                rejectOkButton.setOnClickListener(new View.OnClickListener() {//拒绝
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed, so whitespace-only text counts as empty and only
                        // triggers the hint toast.
                        String reason = reasonEdit.getText().toString().trim();
                        if (!JsonUtils.isNullOrEmpty(reason)) {
                            // The dialog closes before the request is sent, so a failed request
                            // leaves nothing open and only the toast reports it.
                            rejectDialog.dismiss();
                            Map<String, String> params = new HashMap<String, String>();
                            // The request body holds only the order id and the trimmed reason.
                            params.put("orderId", bean.getOrderId());
                            params.put("reason", reason);
                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setRequestType(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {

                                @Override
                                public void onResult(Map<String, Object> map, Map<String, String> head) {
                                    // Cast rather than toString, so a missing result or message
                                    // yields null instead of throwing; a missing message is not
                                    // toasted.
                                    String result = (String) map.get("result");
                                    String message = (String) map.get("message");
                                    if ("success".equals(result)) {
                                        // Removes the order this dialog was opened for, if it is
                                        // still in the list.
                                        orders.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                    // The server message is toasted on success and on failure
                                    // alike.
                                    CommonUtils.showToast(context, message);
                                }
                            });
                            task.execute(ApiUrls.refuseDispatchUrl, params);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
                        }
                    }
                });
                rejectCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
            }
        });

        holder.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Confirming sends only the order id and shows no dialog first.
                OrderListBean bean = orders.get(position);
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId", bean.getOrderId());
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> head) {
                        String result = map.get("result").toString();
                        String message = map.get("message").toString();
                        if ("success".equals(result)) {
                            // Marking the bean "YES" keeps later rebinds showing confirmed, since
                            // binding only treats "NO" as unconfirmed. The row text is updated
                            // directly here without notifyDataSetChanged.
                            orders.get(position).getOrderBusinessDTO().setIsConfirm("YES");
                            holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
                            holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
                        }
                        // The message is toasted whatever the result.
                        CommonUtils.showToast(context, message);
                    }
                });
                task.execute(ApiUrls.confirmOrderUrl, params);
            }
        });

        holder.toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //车辆司机详情
                NewCarStatusDiaoDuCompleteActivity.start(context, orders.get(position).getOrderSn(), orders.get(position).getOrderId(), "0", "0", "1", "1", "", true, rejectReasons, startCallback, orders.get(position).getStartTime(), orders.get(position), userId, userName, true, userPhone);
            }
        });
        // The copy icon copies the order serial number, with null turned into an empty string
        // first.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()), holder.copyIcon);
        return convertView;
    }

    /**
     * Closes whichever dialogs are still held and clears the fields, so a second call does
     * nothing.
     */
    public void dismissDialogs() {
        if (rejectDialog != null) {
            rejectDialog.dismiss();
            rejectDialog = null;
        }
        if (carDialog != null) {
            carDialog.dismiss();
            carDialog = null;
        }
    }

    /**
     * Caches one row's views so a recycled row skips the findViewById lookups.
     */
    private final class ViewHolder {
        private TextView applyId;
        private TextView serialNo;
        private TextView isPaidDriver;
        private TextView carType;
        private TextView startDate, endDate;
        private Button payButton, rejectButton;
        private LabelViewGroup labelView;
        private TextView upLocation, downLocation;
        private TextView confirmView;
        private LinearLayout toDetail;
        private ImageView copyIcon;
    }

    @Override
    public void onUserInfo(String userId, String userName, String phone) {
        this.userId = userId;
        this.userName = userName;
        this.userPhone = phone;
    }
}
