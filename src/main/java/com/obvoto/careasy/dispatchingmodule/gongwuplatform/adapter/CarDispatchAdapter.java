/*
 * Renders each dispatch application as a row with its number, applicant and department, drivers,
 * car summary, pickup and drop-off addresses and a status, plus three actions: assign a car,
 * reject, and open the detail screen. getView binds each row through a cached ViewHolder and
 * builds an OrderListBean from the item. That bean, the constructor extras and the setParams
 * values are forwarded to StartDiaoduActivity.checkAndStart or
 * NewCarStatusDiaoDuCompleteActivity.startWithStatus. Reject posts the order id and a reason to
 * the refuse-dispatch URL and, on success, removes the item from the shared list and refreshes.
 * The open dialogs are kept in fields so dismissDialogs can close them.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.OrderListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyOrderBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.NewCarStatusDiaoDuCompleteActivity;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.RefreshCallback;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity.StartDiaoduActivity;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CarDispatchAdapter
 * 派车Adapter
 */
public class CarDispatchAdapter extends BaseAdapter {
    /**
     * A single list reused by every row: getView clears it and refills it with at most one type
     * label before handing it to the row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Not used by this adapter itself; it is passed unchanged to both activities that the row
     * actions start.
     */
    private RefreshCallback callerActivity;
    private Context context;
    /**
     * The caller's list, kept as given, so a successful reject removes the entry from the caller's
     * own list as well.
     */
    private List<ApplyBaseBean> applyList;
    /**
     * Starts empty and is replaced by setRejectReasons; it is read each time a reject dialog opens
     * and is also handed to the detail screen.
     */
    private List<String> rejectReasons = new ArrayList<>();
    /**
     * Holds the most recent "start time already passed" dialog; each new dialog overwrites it, and
     * dismissDialogs closes and clears it.
     */
    private Dialog cancelDialog;
    /**
     * Holds the most recent reject dialog, opened on a reject click and closed on confirm with a
     * reason, on cancel, or by dismissDialogs.
     */
    private Dialog rejectDialog;

    /**
     * Constructor values passed in this order to StartDiaoduActivity.checkAndStart; they are not
     * read anywhere else here.
     */
    private String extraOne;
    private String extraTwo;
    private String extraThree;


    /**
     * The click handlers read these fields when the click happens, not when the row is bound.
     * Calling this after rows are shown still changes later clicks, and until it is called all
     * three are null.
     */
    public void setParams(String paramOne ,String paramTwo,String paramThree){
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;

    }

    /**
     * Forwarded to both the dispatch start and the detail screen; paramThree goes in a later
     * argument slot than the first two.
     */
    private String paramOne;
    private String paramTwo;
    private String paramThree;


    /**
     * Stores the references only. The context must be an Activity for the dialogs, because the
     * click handlers cast it to Activity.
     */
    public CarDispatchAdapter(Context context, List<ApplyBaseBean> applyList, RefreshCallback callerActivity,String extraOne,String extraTwo,String extraThree) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.applyList = applyList;
        this.callerActivity = callerActivity;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;

    }


    /**
     * The reason list click handler checks for null or empty before reading, so an empty list
     * makes picking a reason do nothing.
     */
    public void setRejectReasons(List<String> rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        if (applyList != null) {
            return applyList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Only the null list case is guarded; the position is passed straight to List.get.
        if (applyList != null) {
            return applyList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when items are removed after a
        // reject.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every view is rebound on each call, because a recycled convertView still shows the
        // previous item's text, visibility and listeners.
        ViewHolder holder = null;
        // Views are inflated and looked up only when there is no view to recycle; the holder is
        // stored in the view's tag and fetched back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_gongwu_centralized_diaodu_car_item, parent, false);

            holder.snoText = (TextView) convertView.findViewById(R.id.sno);
            holder.applyIdText = (TextView) convertView.findViewById(R.id.applyid);
            holder.paidDriverText = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.cartype);
            holder.startDateText = (TextView) convertView.findViewById(R.id.startDate);
            holder.endDateText = (TextView) convertView.findViewById(R.id.endDate);
            holder.assignCarText = (TextView) convertView.findViewById(R.id.paicar);
            holder.rejectText = (TextView) convertView.findViewById(R.id.jujue);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.labelGroup =  convertView.findViewById(R.id.labelView);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);

            holder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.organNameText = (TextView) convertView.findViewById(R.id.tv_organ_name);
            holder.organNameStrText = (TextView) convertView.findViewById(R.id.tv_organ_name_str);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind even though it is constant, so each row shows the same label text
        // whether or not its view was recycled.
        holder.organNameStrText.setText(context.getString(R.string.dispatching_fwdw));

        // Both button backgrounds are rebuilt on every bind. They differ only in the last colour
        // resource: c11 for the reject button and c1 for the assign button.
        GradientDrawable grayBg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100.0f),
                DensityUtils.dip2px(context, 1.0f),
                context.getResources().getColor(R.color.c11));

        GradientDrawable yellowBg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.white),
                DensityUtils.dip2px(context, 100.0f),
                DensityUtils.dip2px(context, 1.0f),
                context.getResources().getColor(R.color.c1));
        holder.rejectText.setBackgroundDrawable(grayBg);
        holder.assignCarText.setBackgroundDrawable(yellowBg);

        // The shared label list must be emptied first, otherwise labels from the previously bound
        // row would remain.
        labelItems.clear();

        // DispatchLabels maps the order entry to at most one label. A null result leaves the list
        // empty, which hides the label group below.
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, (applyList.get(position)).getOrderEntry());
        if (typeItem != null){
            labelItems.add(typeItem);
        }
        if (labelItems.size() == 0){
            holder.labelGroup.setVisibility(View.GONE);
        }else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labelItems);
        }

        //申请编号
        holder.snoText.setText(applyList.get(position).getApplySn());
        holder.startDateText.setText(applyList.get(position).getStartTime());
        holder.endDateText.setText(applyList.get(position).getEndTime());

        //申请人,电话,部门,打电话图标
        String applyUserRealName = StringDisplayUtil.nullToEmpty(applyList.get(position).getApplyUserRealName());
        String deptName = StringDisplayUtil.nullToEmpty(applyList.get(position).getDeptName());
        // With no department the applicant name is shown alone. Otherwise the department is
        // appended between the leftbracket and rightbracket strings, for example name "Li" and
        // department "Ops" give Li + leftbracket + Ops + rightbracket.
        String applyUserNamestr = applyUserRealName;

        if (!JsonUtils.isEmpty(deptName)) {
            applyUserNamestr = applyUserRealName + context.getString(R.string.leftbracket) + deptName
                    + context.getString(R.string.rightbracket);
        }
        CommonUtils.setTextWithDrawable(applyUserNamestr, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);

        // The listener is replaced on every bind. It captures this row's position and dials the
        // phone number stored on that item when tapped.
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(applyList.get(position).getApplyUserPhone(), context);
            }
        });


        //服务单位名称展示
        String serviceOrganName = StringDisplayUtil.nullToDash(applyList.get(position).getServiceOrganName());
        // Missing organisation names show as a dash rather than an empty field.
        holder.organNameText.setText(serviceOrganName);

        // Driver names are joined by commas with no trailing separator, for example drivers A and
        // B give "A,B". The driver list is read without a null check, so the item must carry a
        // non-null list.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < applyList.get(position).getApplyDriverInfoList().size(); i++) {
            builder.append(((ApplyDriverinfoBean) applyList.get(position).getApplyDriverInfoList().get(i)).getDriverName());
            if (i != applyList.get(position).getApplyDriverInfoList().size() - 1) {
                builder.append(",");
            }
        }
        holder.paidDriverText.setText(StringDisplayUtil.nullToEmpty(builder.toString()));

        StringBuilder carNo = new StringBuilder();
        StringBuilder carType = new StringBuilder();
        StringBuilder brandAndMode = new StringBuilder();

        String selectCarType = applyList.get(position).getSelectCarType();

        List<ApplyCarinfoBean> applyCarinfoList = applyList.get(position).getApplyCarinfoList();
        // selectCarType chooses what the car column shows. "CARNO" gives plates joined by ";".
        // "CARTYPE" gives name*count, for example "Sedan*2;Van*1". "BRAND_MODEL" gives
        // brand+model*count. A missing count defaults to 1, and the literal text "null" is treated
        // as empty. Any other value clears carTypeText.
        if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals("CARNO", selectCarType)) {

            // In all three branches a null car list leaves the builder empty, so the car column is
            // blank.
            if (applyCarinfoList != null) {
                for (int i = 0; i < applyCarinfoList.size(); i++) {
                    String carNo1 = applyCarinfoList.get(i).getCarNo();
                    if (TextUtils.isEmpty(carNo1) || "null".equals(carNo1)) {
                        carNo1 = "";
                    }
                    // Only the last entry has no trailing ";", for example plates P1 and P2 give
                    // "P1;P2".
                    if (i == applyCarinfoList.size() - 1) {
                        carNo.append(carNo1);
                    } else {
                        carNo.append(carNo1);
                        carNo.append(";");
                    }
                }
            } else {
                carNo = new StringBuilder();
            }
            holder.carTypeText.setText(carNo.toString());
        } else if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals("CARTYPE", selectCarType)) {

            if (applyCarinfoList != null) {
                for (int i = 0; i < applyCarinfoList.size(); i++) {
                    String carType1 = applyCarinfoList.get(i).getCartypeName();
                    String carNum = applyCarinfoList.get(i).getCartypeNum();
                    if (TextUtils.isEmpty(carType1) || "null".equals(carType1)) {
                        carType1 = "";
                    }
                    if (TextUtils.isEmpty(carNum) || "null".equals(carNum)) {
                        carNum = "1";
                    }

                    // The count is appended after "*" even when the name was blanked, so a
                    // nameless entry with count 3 shows "*3".
                    if (i == applyCarinfoList.size() - 1) {
                        carType.append(carType1).append("*").append(carNum);
                    } else {
                        carType.append(carType1).append("*").append(carNum).append(";");
                    }
                }
            } else {
                carType = new StringBuilder();
            }
            holder.carTypeText.setText(carType.toString());
        } else if (!JsonUtils.isEmpty(selectCarType) && TextUtils.equals(selectCarType, "BRAND_MODEL")) {

            if (applyCarinfoList != null) {
                for (int i = 0; i < applyCarinfoList.size(); i++) {
                    String brandName = applyCarinfoList.get(i).getBrandName();
                    String modelName = applyCarinfoList.get(i).getModelName();
                    String modelNum = applyCarinfoList.get(i).getModelNum();

                    if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                        brandName = "";
                    }
                    if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                        modelName = "";
                    }
                    if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                        modelNum = "1";
                    }

                    // Brand and model are concatenated with no space, for example brand "X", model
                    // "Y" and no count give "XY*1".
                    if (i == applyCarinfoList.size() - 1) {
                        brandAndMode.append(brandName).append(modelName).append("*").append(modelNum);
                    } else {
                        brandAndMode.append(brandName).append(modelName).append("*").append(modelNum).append(";");
                    }
                }
            } else {
                brandAndMode = new StringBuilder();
            }
            holder.carTypeText.setText(brandAndMode.toString());
        } else {
            holder.carTypeText.setText("");
        }

        // A missing address object, an empty address and the literal text "null" all show the
        // nullstr resource.
        ApplyAddressBean upPlaceDTO = applyList.get(position).getUpPlaceDTO();
        if (upPlaceDTO != null) {
            String upAddress = upPlaceDTO.getAddress();
            if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
                holder.upLocationText.setText(upAddress);
            } else {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upLocationText.setText(context.getString(R.string.nullstr));
        }


        // Follows the same fallback rules as the pickup address.
        ApplyAddressBean downPlaceDTO = applyList.get(position).getDownPlaceDTO();
        if (downPlaceDTO != null) {
            String downPlace = downPlaceDTO.getAddress();
            if (!TextUtils.isEmpty(downPlace) && !"null".equals(downPlace)) {
                holder.downLocationText.setText(downPlace);
            } else {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocationText.setText(context.getString(R.string.nullstr));
        }

        // Without an order object both values stay empty strings. The reject request then sends an
        // empty orderId, and the status is not the cancelled one.
        ApplyOrderBean applyOrderDTO = applyList.get(position).getApplyOrderDTO();
        String orderId = "";
        String orderStatus = "";
        if (applyOrderDTO != null) {
            orderId = applyOrderDTO.getOrderId();
            orderStatus = applyOrderDTO.getOrderStatus();

        }

        //--------------- 状态--------------------
        boolean equalStr = JsonUtils.isEqual(orderStatus, "CONSUMER_CANCEL");
        String applyStatus = "CONSUMER_CANCEL";

        //已取消状态不展示底部区域
        if (equalStr) {
            //隐藏底部布局
            holder.bottomLayout.setVisibility(View.GONE);
            // The cancelled and the not-dispatched branches each set text, colour and bottom
            // visibility, so a recycled row never keeps the other state.
            holder.statusText.setText(context.getResources().getString(R.string.green_travel_cancle_car));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));

        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getResources().getString(R.string.no_car));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c4));

            applyStatus = "CENTRALIZEDNOTDISPATCHING";
        }

        // These final copies are fixed at bind time and captured by the click listeners below.
        final String finalOrderId = orderId;
        final String finalApplyStatus = applyStatus;
        // This item reference is kept so that a reject reply removes this exact object, not
        // whatever sits at the position later.
        final ApplyBaseBean finalItem = applyList.get(position);


        // One bean per bind carries the order number, id, start time, organisation and entry. The
        // assign and detail actions share it.
        final OrderListBean bean = new OrderListBean();
        bean.setAttachmentsIsExist(applyList.get(position).getAttachmentsIsExist());
        bean.setOrderSn(applyList.get(position).getApplySn());
        bean.setOrderId(orderId);
        bean.setStartTime(applyList.get(position).getStartTime());
        bean.setOrganId(applyList.get(position).getServiceOrganId());
        bean.setOrderEntry(applyList.get(position).getOrderEntry());


        //派车按钮
        holder.assignCarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this handler, including a failed cast of the context to
                // Activity or a parse error, is only printed, so the click then has no visible
                // effect.
                try {
                    String startTime = applyList.get(position).getStartTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Both times are parsed by the same "yyyy-MM-dd HH:mm" pattern, so seconds are
                    // dropped from the current time. A start time in the current minute is
                    // therefore not "before" now, and no warning dialog is shown. A start time
                    // that is missing or in another format shows the warning dialog too.
                    Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm");

                    String nowTime = sdf.format(new Date());
                    Date date = sdf.parse(nowTime);
                    //----------------------用车开始时间小于当前时间、给用户一个提示
                    if (startDate == null || startDate.before(date)) {
                        // The warning dialog asks whether to continue dispatching. Cancel only
                        // closes it, and confirm makes the same checkAndStart call as the branch
                        // for a start time still ahead.
                        final View view = View.inflate(context, R.layout.car_easy_common_dialog, null);
                        cancelDialog = CommonUtils.showCenterDialog((Activity) context, view, 1.0f, 0.5f);
                        TextView content = (TextView) view.findViewById(R.id.tv_content);
                        Button cancle = (Button) view.findViewById(R.id.bt_cancle);
                        Button sure = (Button) view.findViewById(R.id.bt_sure);

                        content.setText(R.string.goonsendcar);
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        });
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                                // The organisation id, apply type and apply id are re-read from
                                // the list at click time, while the bean and finalApplyStatus were
                                // fixed at bind time.
                                StartDiaoduActivity.checkAndStart(context, bean, callerActivity, false, extraOne, extraTwo, extraThree,paramOne,paramTwo,
                                        applyList.get(position).getServiceOrganId(), null, paramThree, true, true, finalApplyStatus, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());

                            }
                        });
                    } else {

                        StartDiaoduActivity.checkAndStart(context, bean, callerActivity, false, extraOne, extraTwo, extraThree,paramOne,paramTwo,
                                applyList.get(position).getServiceOrganId(), null, paramThree, true, true, finalApplyStatus, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //---拒绝按钮-------------
        holder.rejectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every reject click inflates a fresh dialog and overwrites rejectDialog, so only
                // the latest one can be closed by dismissDialogs.
                final View view = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
                rejectDialog = CommonUtils.showCenterDialog((Activity) context, view, 1.0f, 0.5f);

                TextView dialogTitle = (TextView) view.findViewById(R.id.title);
                dialogTitle.setText(context.getString(R.string.rejectorder));

                final EditText editText = (EditText) view.findViewById(R.id.et_reason);
                // The input background is built with the bg colour for both the fill and the
                // stroke colour arguments.
                GradientDrawable normal = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dip2px(context, 2.0f),
                        DensityUtils.dip2px(context, 1.0f),
                        context.getResources().getColor(R.color.bg));

                editText.setBackgroundDrawable(normal);
                editText.setHint(context.getString(R.string.inputorchoosejujuereson));

                Button dialogConfirmBtn = (Button) view.findViewById(R.id.dialogsubmit);
                Button dialogCancelBtn = (Button) view.findViewById(R.id.dialogcancel);
                final ListView listView = (ListView) view.findViewById(R.id.list);
                listView.setVisibility(View.VISIBLE);

                // The reason list is the one held when the dialog opens; a later setRejectReasons
                // does not update a dialog that is already shown.
                RejectReasonAdapter reasonAdapter = new RejectReasonAdapter(context, rejectReasons);

                listView.setAdapter(reasonAdapter);
                // Inside this listener, position is the index of the tapped reason, which hides
                // the row position of the enclosing getView.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long 
                            id) {
                        if (rejectReasons != null && rejectReasons.size() != 0) {
                            editText.setText(rejectReasons.get(position));
                            // The cursor is placed at the trimmed length, so for a reason with a
                            // trailing space, such as "Busy ", it lands at 4, before the space.
                            editText.setSelection(editText.getText().toString().trim().length());
                        }
                    }
                });

                dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Whitespace-only input counts as empty: the dialog stays open and the
                        // prompt is shown as a toast.
                        String reason = editText.getText().toString().trim();
                        if (!JsonUtils.isEmpty(reason)) {
                            rejectDialog.dismiss();
                            // The request carries only the order id from bind time and the trimmed
                            // reason.
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("orderId", finalOrderId);
                            stringMap.put("reason", reason);
                            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                            task2.setRequestType(0);
                            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onPostComplete(Map<String, Object> map, Map<String, String> map2) {
                                    // The reply map is read for "result" and "message", both cast
                                    // to String.
                                    String statusCode = (String) map.get("result");
                                    final String message = (String) map.get("message");
                                    if ("success".equals(statusCode)) {
                                        // The item was captured when this row was bound, so the
                                        // same entry is removed even if the list changed before
                                        // the reply arrived. The removal happens only when the
                                        // server's "result" is "success".
                                        applyList.remove(finalItem);
                                        notifyDataSetChanged();
                                    }
                                    // The server message, when present, is shown whether the
                                    // call succeeded or failed.
                                    CommonUtils.showToast(context, message);

                                }
                            });
                            // The dialog has already been dismissed here, so a failed request
                            // leaves only the toast as feedback.
                            task2.execute(ApiUrls.centralizedRefuseDispatchUrl, stringMap);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
                        }

                    }
                });
                dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
            }
        });

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with this row's number, order id, start time, bean,
                // reject reasons and status, plus constant flag arguments.
                NewCarStatusDiaoDuCompleteActivity.startWithStatus(context, applyList.get(position).getApplySn(), finalOrderId, "0", "0", "1", "1", "",
                        true, rejectReasons, callerActivity, applyList.get(position).getStartTime(), bean, paramOne, paramTwo, true, paramThree, true, finalApplyStatus, applyList.get(position).getApplyType(), applyList.get(position).getApplyId());
            }
        });



        // A null application number binds an empty string to the copy icon, so copying yields
        // empty text rather than failing.
        CommonUtils.bindCopyAction(context,StringDisplayUtil.nullToEmpty(applyList.get(position).getApplySn()),holder.copyIcon);

        return convertView;
    }

    /**
     * 关闭对话窗
     */
    public void dismissDialogs() {
        // Each dialog is dismissed and its field cleared, so a second call finds both null and
        // does nothing.
        if (cancelDialog != null){
            cancelDialog.dismiss();
            cancelDialog = null;
        }
        if (rejectDialog != null){
            rejectDialog.dismiss();
            rejectDialog = null;
        }
    }

    /**
     * Caches the looked-up child views of one row view; it is stored in the view's tag and reused
     * whenever that view is recycled.
     */
    private final class ViewHolder {
        private TextView snoText;
        private TextView applyIdText;
        private TextView paidDriverText;
        private TextView carTypeText;
        private TextView startDateText;
        private TextView endDateText;
        private TextView assignCarText;
        private TextView rejectText;
        private LinearLayout detailLayout;
        /**
         * 订单标签
         */
        private LabelViewGroup labelGroup;

        private TextView upLocationText;
        private TextView downLocationText;
        private TextView organNameStrText;
        private TextView organNameText;
        private TextView statusText;
        private ImageView copyIcon;
        private RelativeLayout bottomLayout;
    }
}
