/*
 * Shows a list of rental dispatch orders as rows and handles each row's confirm, assign and reject
 * actions. getView inflates or reuses a row through ViewHolder and fills it from the order at that
 * position: the labels, flight or train number, applicant, drivers, cars and pickup and drop-off
 * addresses. A confirm tap or a reject submit sends the order id to the server through
 * HttpRequestTask2. On success the shared items list is updated and the adapter refreshes. An
 * assign tap opens SCRentStartDiaoduSingleActivity, after asking first when the start time has
 * passed. The last assign and reject dialogs are kept in fields so dismissDialogs can close them.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter works on the caller's items list itself, so a successful confirm or reject changes
 * that list too. The context is cast to Activity to show dialogs, so it must be an Activity.
 */
public class RentDiaoduAdapter extends BaseAdapter {
    private Context context;
    private List<RentPaicheListBean> items;
    /**
     * Passed unchanged to SCRentStartDiaoduSingleActivity.start when an order is assigned.
     */
    private SimpleCallback callback;
    /**
     * Each assign tap on a past start time replaces this with its new dialog, so only the most
     * recent one is held for dismissDialogs.
     */
    private Dialog sendDialog;
    /**
     * Like sendDialog, this holds only the most recently opened reject dialog.
     */
    private Dialog rejectDialog;
    /**
     * When false, the action buttons and the bottom bar are hidden on every row.
     */
    private boolean showActions = true;

    /**
     * fromModule, sourceTag and sourceType are not read by this adapter. They are only passed to
     * the dispatch screen.
     */
    private String fromModule;
    private String sourceType;

    private String sourceTag;

    /**
     * One list shared by all rows. getView clears and refills it on each call before handing it to
     * the row's LabelViewGroup.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    private boolean showRejectButton = false;

    /**
     * Used as the reject dialog's choices. It can be replaced through setRejectReasons.
     */
    private List<String> rejectReasons = new ArrayList<>();

    /**
     * Leaves showRejectButton false, so rows made by this adapter never show the reject button.
     */
    public RentDiaoduAdapter(Context context, List<RentPaicheListBean> items, SimpleCallback callback, String fromModule, String sourceTag, String sourceType, boolean showActions) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.fromModule = fromModule;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
        this.showActions = showActions;
    }

    public RentDiaoduAdapter(Context context, List<RentPaicheListBean> items, SimpleCallback callback, String fromModule, String sourceTag, String sourceType, boolean showActions, boolean showRejectButton) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.fromModule = fromModule;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
        this.showActions = showActions;
        this.showRejectButton = showRejectButton;
    }

    /**
     * The new list is read when a reject dialog opens. A dialog that is already open keeps the
     * list it was given.
     */
    public void setRejectReasons(List<String> reasons) {
        this.rejectReasons = reasons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_diaodu_car_item_single, parent, false);
            holder.snoView = (TextView) convertView.findViewById(R.id.sno);
            holder.driverView = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.carTypeView = (TextView) convertView.findViewById(R.id.cartype);
            holder.startDateView = (TextView) convertView.findViewById(R.id.startDate);
            holder.endDateView = (TextView) convertView.findViewById(R.id.endDate);
            holder.assignButton = (Button) convertView.findViewById(R.id.paicar);
            holder.rejectButton = (Button) convertView.findViewById(R.id.jujue);
            holder.confirmView = (TextView) convertView.findViewById(R.id.tvconfirm);
            holder.toDetailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.flightTrainNumLabel = (TextView) convertView.findViewById(R.id.flightTrainNumView);
            holder.flightTrainNumView = (TextView) convertView.findViewById(R.id.flightTrainNumber);
            //航班车次
            holder.flightTrainLayout = (LinearLayout) convertView.findViewById(R.id.flightTrainAll);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.applyPersonView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.bottomDivider = convertView.findViewById(R.id.divide_bottom);
            holder.rejectDivider = convertView.findViewById(R.id.divide_jujue);

            // 仅在加载视图时根据flag判断是否显示拒绝按钮
            if (showRejectButton) {
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.rejectDivider.setVisibility(View.VISIBLE);
            } else {
                holder.rejectButton.setVisibility(View.GONE);
                holder.rejectDivider.setVisibility(View.GONE);
            }

            // This runs after the reject check, so showActions false hides the reject button even
            // when showRejectButton is true.
            if (!showActions) {
                holder.assignButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);

                holder.bottomLayout.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }

            holder.upLocationView = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationView = (TextView) convertView.findViewById(R.id.downlocation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A final copy of the holder, so the confirm callback can still update this row's views
        // when the server replies.
        final ViewHolder rowHolder = holder;
        // The layout is made visible first because a reused row may have been hidden for an order
        // of another type.
        holder.flightTrainLayout.setVisibility(View.VISIBLE);
        if("AIRPORTPICKUPUSECAR".equals(items.get(position).getType()) || "AIRPORTSENDUSECAR".equals(items.get(position).getType())){
            holder.flightTrainNumLabel.setText(context.getString(R.string.xuantian5));
        }else if("STATIONPICKUPUSECAR".equals(items.get(position).getType()) || "STATIONSENDUSECAR".equals(items.get(position).getType())){
            holder.flightTrainNumLabel.setText(context.getString(R.string.xuantian4));
        }else{
            holder.flightTrainLayout.setVisibility(View.GONE);
        }//仅航班类型和接火车类型的显示接车机次；航班类型（AIRPORTPICKUPUSECAR）、送机类型（AIRPORTSENDUSECAR）中显示text1；接站类型（STATIONPICKUPUSECAR）和送站类型(STATIONSENDUSECAR)显示text2

        // Each of three values is mapped through the same DispatchLabels.getTypeLabel: the order
        // type, the order entry and the repair flag. Any value that gives no label is skipped. For
        // example, an airport pickup with an unknown entry and no business data shows a single
        // label.
        labels.clear();
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, items.get(position).getType());
        if (typeItem != null) {
            labels.add(typeItem);
        }
        LabelViewGroup.LabelItem entryItem = DispatchLabels.getTypeLabel(context, items.get(position).getOrderEntry());
        if (entryItem != null) {
            labels.add(entryItem);
        }

        if(items.get(position).getOrderBusinessDTO() != null){
            LabelViewGroup.LabelItem isReapirItem = DispatchLabels.getTypeLabel(context, items.get(position).getOrderBusinessDTO().getIsRepair());
            if (isReapirItem != null) {
                labels.add(isReapirItem);
            }
        }

        if (labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        // The number is set even when its layout is hidden, so a reused row shows nothing stale if
        // it becomes visible.
        holder.flightTrainNumView.setText(items.get(position).getFlightTrainNumber());

        // 已确认/未确认
        if(items.get(position).getOrderBusinessDTO() != null){
            final String isConfirm = items.get(position).getOrderBusinessDTO().getIsConfirm();
            if("NO".equals(isConfirm)){
                holder.confirmView.setText(context.getString(R.string.diaoduconfirmstr));
                holder.confirmView.setTextColor(context.getResources().getColor(R.color.orgagecolor));
            }else{
                holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
                holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
            }
            // The click reads isConfirm again at tap time and not the value captured above. After
            // a successful confirm the bean holds "YES", so more taps send nothing.
            holder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String item = items.get(position).getOrderBusinessDTO().getIsConfirm();
                    if("NO".equals(item)){
                        final RentPaicheListBean bean = items.get(position);
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", bean.getOrderId());
                        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
                        httpRequestTask.setMode(0);
                        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResult(Map<String, Object> map, Map<String, String> extras) {
                                String code = map.get("result").toString();
                                if ("success".equals(code)) {
                                    // The bean is updated first so that later binds of this row,
                                    // after scrolling, also show it as confirmed. The row's views
                                    // are then changed at once and the list is refreshed.
                                    items.get(position).getOrderBusinessDTO().setIsConfirm("YES");
                                    rowHolder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
                                    rowHolder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
                                    RentDiaoduAdapter.this.notifyDataSetChanged();
                                } else {
                                    // When the result is not "success", the server message is
                                    // shown as a toast.
                                    String message = map.get("message").toString();
                                    CommonUtils.showToast(context, message);
                                }
                            }
                        });
                        httpRequestTask.execute(ApiUrls.mobileConfirmOrderUrl, params);
                    }
                }
            });
        }else{
            holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
            holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
            holder.confirmView.setOnClickListener(null);
        }


        holder.snoView.setText(items.get(position).getOrderSn());

        holder.startDateView.setText(items.get(position).getStartTime());
        holder.endDateView.setText(items.get(position).getEndTime());

        String label = items.get(position).getOrderType();
        // The flag is true only when orderType is exactly "OWNCOMPANYCAR". It is passed to the
        // applicant view together with the single applicant built below.
        boolean isOwnCompanyCar = !JsonUtils.isBlank(label) && TextUtils.equals("OWNCOMPANYCAR", label);

        List<PersonInfoBean> applyPersons = new ArrayList<>();
        PersonInfoBean applyPerson = new PersonInfoBean();
        applyPerson.setName(items.get(position).getApplyUserRealName());
        applyPerson.setPhone(items.get(position).getApplyUserPhone());
        applyPerson.setPost(items.get(position).getApplyUserDuty());
        applyPerson.setCompany(items.get(position).getApplyOrganName());
        applyPersons.add(applyPerson);
        holder.applyPersonView.setPersonInfos(applyPersons, true, isOwnCompanyCar);

        // The driver names are joined with commas, and none is added after the last one. For
        // example, drivers A and B give "A,B", and one driver gives "A". A null or empty driver
        // list leaves the field blank.
        StringBuilder sbuDriver = new StringBuilder();
        if(items.get(position).getOrderDriverInfoList() != null){
            for(int i=0; i < items.get(position).getOrderDriverInfoList().size(); i++){
                sbuDriver.append(items.get(position).getOrderDriverInfoList().get(i).getDriverName());
                if(i != items.get(position).getOrderDriverInfoList().size()-1){
                    sbuDriver.append(",");
                }
            }
        }
        holder.driverView.setText(sbuDriver.toString());

        StringBuilder sbu = new StringBuilder();
        StringBuilder sbuCarType = new StringBuilder();
        if(items.get(position).getOrderCarinfoList() != null){
            for(int i=0; i < items.get(position).getOrderCarinfoList().size(); i++){
                // The literal string "null" is treated as missing, the same as an empty value. A
                // comma is added only between values that are shown, so a skipped car leaves no
                // trailing comma.
                if(!TextUtils.isEmpty(items.get(position).getOrderCarinfoList().get(i).getCarNo()) && !"null".equals(items.get(position).getOrderCarinfoList().get(i).getCarNo())){
                    if(sbu.length() > 0){
                        sbu.append(",");
                    }
                    sbu.append(items.get(position).getOrderCarinfoList().get(i).getCarNo());
                }
                if(!TextUtils.isEmpty(items.get(position).getOrderCarinfoList().get(i).getCartypeName()) && !"null".equals(items.get(position).getOrderCarinfoList().get(i).getCartypeName())){
                    if(sbuCarType.length() > 0){
                        sbuCarType.append(",");
                    }
                    sbuCarType.append(items.get(position).getOrderCarinfoList().get(i).getCartypeName());
                }
            }
        }
        // The car numbers are shown when there are any, and otherwise the joined car type names.
        // For example, cars with numbers null, "X1" and "Y2" show "X1,Y2". If no car has a number,
        // the car types are shown, such as "Sedan,Van".
        String carNo = sbu.toString();
        if(TextUtils.isEmpty(carNo) || "null".equals(carNo)){
            String carType = sbuCarType.toString();
            holder.carTypeView.setText(carType);
        }else{
            holder.carTypeView.setText(carNo);
        }

        // Pickup and drop-off addresses fall back to the nullstr resource in three cases: when the
        // address object is missing, when the address is empty, and when it is the literal text
        // "null".
        if(items.get(position).getUpOrderAddressDTO() != null){
            String upAddress = items.get(position).getUpOrderAddressDTO().getAddress();
            if(!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)){
                holder.upLocationView.setText(upAddress);
            }else{
                holder.upLocationView.setText(context.getString(R.string.nullstr));
            }
        }else{
            holder.upLocationView.setText(context.getString(R.string.nullstr));
        }

        if(items.get(position).getDownOrderAddressDTO() != null){
            String downAddress = items.get(position).getDownOrderAddressDTO().getAddress();
            if(!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)){
                holder.downLocationView.setText(downAddress);
            }else{
                holder.downLocationView.setText(context.getString(R.string.nullstr));
            }
        }else{
            holder.downLocationView.setText(context.getString(R.string.nullstr));
        }

        // The listener is set on every bind so it always uses this row's current position.
        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String start_date = items.get(position).getStartTime();//出发时间
                    // Both times go through the same minute-precision pattern. The current time is
                    // formatted and parsed again to drop its seconds. So a start of 09:30 checked
                    // at 09:30:45 compares equal, before() returns false, and the dispatch screen
                    // opens directly with no prompt.
                    Date dateStart = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // A start time that is null or does not match the pattern throws here. The
                    // catch below then prints it, so the tap shows no dialog and opens no screen.
                    dateStart = sdf.parse(start_date);//用车开始日期
                    Date curDate = new Date();
                    String currTime = sdf.format(curDate);
                    curDate = sdf.parse(currTime);//当前日期

                    boolean isGone = dateStart.before(curDate);
                    //用车时间在当前时间之前，需弹出提示框
                    if(isGone){
                        //弹出确定是否发车的对话框,如果确定开始发车，就去发车
                        View paiVin = View.inflate(context, R.layout.car_easy_common_dialog, null);
                        sendDialog = CommonUtils.showDialog((Activity) context, paiVin,1.0f,0.5f);
                        TextView tvContent = (TextView) paiVin.findViewById(R.id.tv_content);
                        Button btCancel = (Button) paiVin.findViewById(R.id.bt_cancle);
                        Button btSure = (Button) paiVin.findViewById(R.id.bt_sure);
                        tvContent.setText(R.string.goonsendcar);
                        btCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendDialog.dismiss();
                            }
                        });
                        btSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed before the dispatch screen starts, so it
                                // does not stay over the returning list.
                                sendDialog.dismiss();
                                SCRentStartDiaoduSingleActivity.start(context, items.get(position), callback, false, fromModule, sourceTag, sourceType);
                            }
                        });
                    }else{//去发车
                        // The same call as the confirm path, with false and the adapter's module
                        // and source values, used when the start time is not in the past.
                        SCRentStartDiaoduSingleActivity.start(context, items.get(position), callback, false, fromModule, sourceTag, sourceType);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured when the dialog opens. A later submit then acts on this
                // order even if positions shift in the meantime.
                final RentPaicheListBean bean = items.get(position);
                View view = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
                rejectDialog = CommonUtils.showDialog((Activity) context, view,1.0f,0.5f);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(context.getString(R.string.rejectorder));
                final EditText reason = (EditText) view.findViewById(R.id.et_reason);
                // The reason field gets a rectangle background with 2dp corners and a 1dp stroke,
                // both in the bg color, converted to pixels for this screen.
                reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context,2.0f),
                        DensityUtils.dpToPx(context,1.0f),
                        context.getResources().getColor(R.color.bg)));
                reason.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button btnSubmit = (Button) view.findViewById(R.id.dialogsubmit);
                Button btnCancel = (Button) view.findViewById(R.id.dialogcancel);
                ListView listView = (ListView) view.findViewById(R.id.list);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(new RejectReasonAdapter(context, rejectReasons));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (rejectReasons != null && rejectReasons.size() != 0) {
                            reason.setText(rejectReasons.get(position));
                            reason.setSelection(reason.getText().toString().trim().length());
                        }
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, so a reason made only of spaces counts as empty.
                        // The dialog then stays open and a toast asks for a reason.
                        final String string = reason.getText().toString().trim();
                        Log.i("reason--->", string);
                        if (!TextUtils.isEmpty(string)) {//开启一个任务
                            // The dialog is closed before the request is sent, so the user cannot
                            // submit the same reason twice from it.
                            rejectDialog.dismiss();

                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", bean.getOrderId());
                            params.put("reason", string);
                            Log.i("reason--->", string);
                            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
                            httpRequestTask.setMode(0);
                            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResult(Map<String, Object> map, Map<String, String> extras) {
                                    try {

                                        // Both values are cast to String. A non-string value
                                        // throws, which the catch turns into the data_exception
                                        // toast.
                                        String result = (String) map.get("result");
                                        String message = (String) map.get("message");
                                        if ("success".equals(result)) {
                                            // The row is removed by the bean captured when the
                                            // dialog opened, so a changed list cannot lose a
                                            // different row.
                                            items.remove(bean);
                                            RentDiaoduAdapter.this.notifyDataSetChanged();
                                        }
                                        // The server message, when present, is shown.
                                        CommonUtils.showToast(context, message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CommonUtils.showToast(context, R.string.data_exception);
                                    }

                                }
                            });
                            // The request carries the order id and the trimmed reason. The
                            // server's reply is handled by the callback above.
                            httpRequestTask.execute(ApiUrls.mobileRefuseDispatchUrl, params);

                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Closes whichever dialogs are still held and clears the fields, so a second call does
     * nothing. Only the latest dialog of each kind is reached, because each new dialog replaces
     * the field.
     */
    public void dismissDialogs(){
        if(sendDialog != null){
            sendDialog.dismiss();
            sendDialog = null;
        }
        if(rejectDialog != null){
            rejectDialog.dismiss();
            rejectDialog = null;
        }
    }

    /**
     * The holder is stored as the row's tag when the row is inflated, so a reused row skips the
     * findViewById lookups. The fields hold the row's views for the order number, drivers, cars,
     * times, actions, labels, applicant, addresses and bottom bar.
     */
    private final class ViewHolder {

        private TextView snoView;
        private TextView driverView;
        private TextView carTypeView;
        private TextView startDateView;
        private TextView endDateView;
        private Button assignButton;
        private Button rejectButton;
        private TextView confirmView;
        private LinearLayout toDetailLayout;
        private TextView flightTrainNumLabel;
        private TextView flightTrainNumView;
        private LinearLayout flightTrainLayout;
        private LabelViewGroup labelView;
        private PersonInfoView applyPersonView;

        private TextView upLocationView;
        private TextView downLocationView;
        private LinearLayout bottomLayout;
        private View bottomDivider;

        private View rejectDivider;
    }
}
