/*
 * Binds each JiaoCheBean in the list to one row. The row shows the order number, the applicant
 * with duty and organisation, the passengers, the pickup and drop-off addresses, the return time,
 * the car and the driver, plus a strip of labels built from the order's type, entry, scope and
 * flags. Tapping the applicant dials them, tapping the row opens the detail screen, and the
 * confirm button opens the verification screen. The cancel button fetches the order's cars and
 * shows them in a dialog whose height fits the list. Submitting posts the selected car ids with a
 * reason, and on success JiaoCheActionListener.onAction is called so the owner can reload.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyCarStatusCompleteActivity;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 交车检查listview的适配器
 */
public class JiaoCheCheckAdapter extends BaseAdapter {

    private Context context;
    private List<JiaoCheBean> jiaoCheList;
    /**
     * Told through onAction after a cancel succeeds, and also handed to the detail screen when a
     * row is opened.
     */
    private JiaoCheActionListener callback;
    private LayoutInflater inflater;
    private int position = 0;
    private String remark="";

    private String title="";
    /**
     * Holds the cancel dialog last shown by showCancelDialog so that dismissDialog can close it
     * from outside the adapter.
     */
    private Dialog dialog;
    /**
     * One list reused by every getView call. It is cleared at the start of each row's label
     * building and then handed to that row's LabelViewGroup, so it is not allocated per row.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Parsed as a JSON object on every row bind. It maps scope codes to the text shown on the
     * scope label.
     */
    private String cacheKey = "";
    /**
     * @param context  上下文对象
     * @param jiaoCheList 列表数据
     */
    public JiaoCheCheckAdapter(Context context,
                                List<JiaoCheBean> jiaoCheList, JiaoCheActionListener callback, String cacheKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
        this.callback =  callback;
        this.cacheKey = cacheKey;
    }

    /**
     * A null list gives zero rows instead of failing.
     */
    public int getCount() {
        return jiaoCheList != null ? jiaoCheList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jiaoCheList != null ? jiaoCheList.get(position) :null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list has no per-item ids to rely on.
        return 0;
    }

    /**
     * @param position    item位置
     * @param convertView 对象
     * @param parent      父容器
     * @return view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled. Views are looked up only when a row is first inflated, and later
        // binds reuse the ViewHolder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.jiaoche_car_easy_jiaoche_check_list_item,
                    parent, false);
            holder.serialNo = (TextView) convertView.findViewById(R.id.sno);
            holder.applyId = (TextView) convertView.findViewById(R.id.applyid);
            holder.carNos = (TextView) convertView.findViewById(R.id.carnos1);
            holder.drivers = (TextView) convertView.findViewById(R.id.drivers);
            holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);
            holder.jiaocheTime = (TextView) convertView.findViewById(R.id.jiaochetime);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.reassignIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            holder.detailLayout =  convertView.findViewById(R.id.rl_detail);
            holder.userListView = (NoScrollListView)  convertView.findViewById(R.id.listview_useperson);
            holder.labelView = convertView.findViewById(R.id.labelView);
            holder.companyView = convertView.findViewById(R.id.tv_company);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The order part may be null. In that case every string below stays empty, the addresses
        // fall back to the placeholder text, and the company line keeps whatever visibility it
        // had.
        JiaoCheBean.OrderBaseVOBean order = jiaoCheList.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        String orderSn = "", orderId = "", SnderUserName = "";
        String SnderPhone = "";
        String duty = "";
        List<OrderUserBean> orderUserList = new ArrayList<>();
        String scope = "";
        String applyUserConfirmExceptional = "";
        String organName = "";
        String orderEntry = "";
        String type = "";
        String originOrderEntry = "";
        if (order != null) {
            orderSn = order.getOrderSn();
            orderId = order.getOrderId();
            order.getStartTime();
            order.getEndTime();
            upOrderAddressDTOBean = order.getUpOrderAddressDTO();
            downOrderAddressDTOBean = order.getDownOrderAddressDTO();
            orderUserList = order.getOrderUserList();
            originOrderEntry = order.getOriginOrderEntry();
            // The server may send the literal text "null", so both an empty value and "null" are
            // treated as absent. The same test is repeated for each field below.
            if(!TextUtils.isEmpty(order.getApplyUserRealName()) && !TextUtils.equals("null", order.getApplyUserRealName())){
                SnderUserName = order.getApplyUserRealName();
            }
            if(!TextUtils.isEmpty(order.getApplyUserPhone()) && !TextUtils.equals("null", order.getApplyUserPhone())){
                SnderPhone = order.getApplyUserPhone();
            }

            if(!TextUtils.isEmpty(order.getApplyOrganName()) && !TextUtils.equals("null", order.getApplyOrganName())){
                organName = order.getApplyOrganName();
            }
            if(!TextUtils.isEmpty(order.getApplyUserDuty()) && !TextUtils.equals("null", order.getApplyUserDuty())){
                duty = order.getApplyUserDuty();
            }
            if(!TextUtils.isEmpty(order.getOrderEntry()) && !TextUtils.equals("null", order.getOrderEntry())){
                orderEntry = order.getOrderEntry();
            }
            if(!TextUtils.isEmpty(order.getType()) && !TextUtils.equals("null", order.getType())){
                type = order.getType();
            }
            String company = "";
            // The transfer-source company is shown only for TRANSFER_IN orders that carry a source
            // organisation name. Every branch sets visibility because a recycled row may still
            // show the previous order's company.
            if(!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")){
                if(!TextUtils.isEmpty(order.getTransferFromOrganName()) && !TextUtils.equals("null", order.getTransferFromOrganName())){
                    company = order.getTransferFromOrganName();
                    holder.companyView.setVisibility(View.VISIBLE);
                }else{
                    holder.companyView.setVisibility(View.GONE);
                }
            }else{
                holder.companyView.setVisibility(View.GONE);
            }
            // The text is set even when the view is hidden, in which case it is formatted with an
            // empty company.
            holder.companyView.setText(String.format(context.getString(R.string.lib_jiaoche_company), company));
            scope = order.getScope();
            JiaoCheBean.OrderBusinessDTOBean businessDTO = order.getOrderBusinessDTO();
            if(businessDTO != null){
                applyUserConfirmExceptional = businessDTO.getApplyUserConfirmExceptional();
            }

        }
        // TRANSFER_OUT shows only cancel. TRANSFER_IN always shows confirm, and shows cancel only
        // when the app-wide transferInRevokeFlag is "YES". Any other entry, including an empty
        // one, shows both buttons.
        if(!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_OUT")){
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry) && TextUtils.equals(orderEntry, "TRANSFER_IN")){
            if("YES".equals(CarEasyApplication.transferInRevokeFlag)){
                holder.cancelButton.setVisibility(View.VISIBLE);
            }else{
                holder.cancelButton.setVisibility(View.GONE);
            }
            holder.confirmButton.setVisibility(View.VISIBLE);
        }else{
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.VISIBLE);
        }
        // Labels are added in a fixed order: type, origin entry, entry, applicant-exceptional,
        // repair, scope, allocation, then applicant not-normal. Each label is added only if
        // DispatchLabels returns one for its key.
        labels.clear();
        LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
        if(labelItem != null) {
            labels.add(labelItem);
        }
        // && binds tighter than ||. The entry is blanked when it is GLOBAL_TRIP, or when it equals
        // the origin entry, which keeps the same label from appearing twice. The blanked value is
        // also what reaches the detail screen later as entry.
        if("GLOBAL_TRIP".equals(orderEntry) || !JsonUtils.isEmpty(orderEntry)&& orderEntry.equals(originOrderEntry)){
            orderEntry = "";
        }
        LabelViewGroup.LabelItem labelItem1 = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if(labelItem1 != null) {
            labels.add(labelItem1);
        }
        LabelViewGroup.LabelItem labelItem3 = DispatchLabels.getTypeLabel(context, orderEntry);
        if(labelItem3 != null) {
            labels.add(labelItem3);
        }

        // The exceptional label appears only when chat is enabled app-wide and the business part
        // of the order marks it "YES".
        if(CarEasyApplication.chatEnabled && !JsonUtils.isEmpty(applyUserConfirmExceptional) && TextUtils.equals(applyUserConfirmExceptional, "YES")){
            LabelViewGroup.LabelItem labelItem2 = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMEXCEPTIONAL");
            if(labelItem2 != null) {
                labels.add(labelItem2);
            }
        }
        if(jiaoCheList.get(position).getIsRepair() != null){
            LabelViewGroup.LabelItem labelItem4 = DispatchLabels.getTypeLabel(context, jiaoCheList.get(position).getIsRepair());
            if(labelItem4 != null) {
                labels.add(labelItem4);
            }
        }
        LabelViewGroup.LabelItem labelItem5 = null;
        // No scope label is made for an empty scope or for INCITY. INPROVICE is coloured c4 and
        // any other scope c1.
        if(!JsonUtils.isEmpty(scope) && !TextUtils.equals("INCITY", scope)){
            labelItem5 = new LabelViewGroup.LabelItem();
            if(TextUtils.equals("INPROVICE", scope)){
                labelItem5.setColor(R.color.c4);
            }else{
                labelItem5.setColor(R.color.c1);
            }
        }
        String scopeValue = "";
        // The text comes from the cacheKey map entry for the scope. The label is added only when
        // that text is non-empty, so a scope missing from the map shows no label even though a
        // colour was chosen.
        Map<String, Object> map = JsonUtils.parseMap(cacheKey);
        if(map != null && map.get(scope) != null){
            scopeValue = map.get(scope).toString();
        }
        if(labelItem5 != null && !JsonUtils.isEmpty(scopeValue)){
            labelItem5.setText(scopeValue);
            labels.add(labelItem5);
        }

        if(order != null) {
            // An order not marked "YES" passes an empty key, and the lookup's result is still
            // checked for null before use.
            String allocateOrder = "YES".equals(order.getAllocateOrder()) ? "ALLOCATEORDER" : "";
            LabelViewGroup.LabelItem labelItem6 = DispatchLabels.getTypeLabel(context, allocateOrder);
            if (labelItem6 != null) {
                labels.add(labelItem6);
            }
        }

        // Added when the record's applicant normal-confirmation is exactly "NO". Null, empty or
        // any other value adds nothing.
        if (!JsonUtils.isEmpty(jiaoCheList.get(position).getApplyUserConfirmNormal()) && TextUtils.equals(jiaoCheList.get(position).getApplyUserConfirmNormal(), "NO")) {
            LabelViewGroup.LabelItem labelItem7  = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMFENORMAL");
            if(labelItem7 != null) {
                labels.add(labelItem7);
            }
        }
        // The label view is hidden when no label applies, so a recycled row does not keep the last
        // row's labels.
        if(labels.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }


        holder.serialNo.setText(orderSn);
        // With name N, duty D and organisation O the text becomes N(D,O). With only D it is N(D),
        // with only O it is N(O), and with neither it is just N. The brackets and comma come from
        // string resources.
        if(!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)){
            if(!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)){
                SnderUserName += context.getString(R.string.leftbracket) + duty + context.getString(R.string.douhao) + organName + context.getString(R.string.rightbracket);
            }else {
                SnderUserName += context.getString(R.string.leftbracket) + duty  + context.getString(R.string.rightbracket);
            }
        }else {
            if(!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)){
                SnderUserName += context.getString(R.string.leftbracket) + organName + context.getString(R.string.rightbracket);
            }
        }
        holder.applyId.setText(SnderUserName);
        // A final copy is needed so the click listener can capture the phone number.
        final String SnderPhoneCopy = SnderPhone;
        holder.applyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone makes the click do nothing. Otherwise the dialer opens with the
                // number filled in, and NEW_TASK lets this start from a non-Activity context.
                if (!TextUtils.isEmpty(SnderPhoneCopy)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + SnderPhoneCopy));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        String orderType = jiaoCheList.get(position).getOrderType();
        // True only when the record's order type is OWNCOMPANYCAR. It is passed on to
        // ApplyUserAdapter.
        boolean createByCompany = !JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR", orderType);
        List<ApplyUserBean> applyUserBeans = new ArrayList<>();
        // Order users are copied field by field into ApplyUserBean so that ApplyUserAdapter can
        // show them. A new adapter is built on every bind, and a null or empty user list gives an
        // empty passenger list.
        if(orderUserList != null && orderUserList.size() != 0){
            for(int i = 0; i < orderUserList.size(); i++){
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                applyUserBeans.add(applyUserBean);
            }
        }
        ApplyUserAdapter adapter = new ApplyUserAdapter(context, applyUserBeans, createByCompany);
        holder.userListView.setAdapter(adapter);
        //出发地点
        String address = "";
        if (upOrderAddressDTOBean != null) {
            address = upOrderAddressDTOBean.getAddress();
        }
        // A missing or "null" address shows the shared placeholder string. The drop-off address
        // and the return time below follow the same rule.
        if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
            holder.upLocation.setText(address);
        } else {
            holder.upLocation.setText(context.getResources()
                    .getString(R.string.nullstr));
        }
        //目的地点
        String endAddress = "";
        if (downOrderAddressDTOBean != null) {
            endAddress = downOrderAddressDTOBean.getAddress();
        }
        if (!TextUtils.isEmpty(endAddress) && !"null".equals(endAddress)) {
            holder.downLocation.setText(endAddress);
        } else {
            holder.downLocation.setText(context.getResources()
                    .getString(R.string.nullstr));
        }

        //交车时间
        String jiaochetime = jiaoCheList.get(position).getReturnCarTime();
        if (!TextUtils.isEmpty(jiaochetime) && !"null".equals(jiaochetime)) {
            holder.jiaocheTime.setText(jiaochetime);
        } else {
            holder.jiaocheTime.setText(context.getResources()
                    .getString(R.string.nullstr));
        }
        //车辆/驾驶员
        String carNumber = jiaoCheList.get(position).getCarNo();
        holder.carNos.setText(carNumber);
        String driverName = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        if(!TextUtils.isEmpty(driverPhone)){
            // The driver phone goes in parentheses only when it is non-empty. A null driver name
            // counts as empty.
            driverName += "("+driverPhone+")";
        }
        holder.drivers.setText(driverName);

        String inOfOperator = "0" ;
        if (TextUtils.isEmpty(inOfOperator)) {
            inOfOperator = "0";
        }
        // The reassign icon is hidden on every row.
        holder.reassignIcon.setVisibility(View.GONE);
        final String orderSn2 = orderSn;
        final String orderId2 = orderId;
        // Opens the verification screen, passing the order number as "sn" and the order id as
        // "id".
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, RentCompanyJiaocheVerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", orderSn2);
                bundle.putString("id", orderId2);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The click handler reads the position back from this tag. Each bind overwrites the tag,
        // so a recycled row opens the record it currently shows.
        holder.detailLayout.setTag(position);
        final String orderSn1 = orderSn;
        final String orderId1 = orderId;
        final String entry = orderEntry;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = (int) v.getTag();
                String orderCarId = jiaoCheList.get(position).getOrderCarId();
                // Passes the row's record, the shared callback and the entry after the blanking
                // step above, along with fixed flag strings.
                RentCompanyCarStatusCompleteActivity.launch(context, orderCarId, orderSn1, orderId1, "0", "1", "0", "1", jiaoCheList.get(position), callback, entry, false);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The captured position is the one from this bind. loadCarStatus reads the record
                 // at that index when clicked.
                 loadCarStatus(position);
            }
        });
        // The copy icon copies the order number, and a null order number copies as empty text.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);
        return convertView;
    }

    /**
     * Sends the record's orderId to toReviewOrMendUrl as request type 0. A non-success result
     * shows the server message as a toast. On success the cars of the order are parsed from the
     * model and, if any exist, shown in the cancel dialog.
     */
    private void loadCarStatus(final int position) {
        final JiaoCheBean jiaoCheBean = jiaoCheList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", jiaoCheBean.getOrderId());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                if(!result.get("result").equals("success")){
                    CommonUtils.showToast(context, result.get("message").toString());
                }else{
                    Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                    // The status-name map is stored in JiaoCheChedanAdapter's static field before
                    // the dialog creates that adapter, so its rows can show status names.
                    JiaoCheChedanAdapter.statusNames = JsonUtils.parseMap(model.get("orderCarStatusEnumMap").toString());
                    List<JiaoCheBean> beans = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<JiaoCheBean>>(){});
                    // An empty or missing car list shows no dialog and gives no feedback.
                    if(beans == null || beans.size() == 0){
                        //不弹框
                    }else{
                        showCancelDialog(beans, jiaoCheBean.getOrderId());
                    }
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.toReviewOrMendUrl, params);
    }

    /**
     * The field is cleared after dismissing, so calling this again, or before any dialog exists,
     * does nothing.
     */
    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Messages 1, 2 and 3 all refresh the list. Any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Caches one row's looked-up views and is stored in the row's tag by getView.
     */
    private final class ViewHolder {
        private TextView serialNo;
        private TextView applyId;
        private TextView carNos;//车辆
        private TextView drivers;//司机
        private TextView upLocation;
        private TextView downLocation;
        private TextView jiaocheTime;
        private TextView timeView;
        private ImageView reassignIcon;
        private Button cancelButton;
        private Button confirmButton;
        private ConstraintLayout detailLayout;
        private NoScrollListView userListView;
        private LabelViewGroup labelView;
        private TextView companyView;
        private ImageView copyIcon;
    }

    /**交车撤单弹框**/
    private void showCancelDialog(final List<JiaoCheBean> dataobj, final String orderId){
        // The adapter's context must be an Activity, since it is cast to one here to host the
        // dialog.
        View cancelView = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        dialog = CommonUtils.showDialog((Activity) context,
                cancelView, 1.0f, 0.5f);
        TextView tvTitle = (TextView)cancelView.findViewById(R.id.title);
        LinearLayout top = cancelView.findViewById(R.id.top);
        LinearLayout bottom = cancelView.findViewById(R.id.bottom);
        LinearLayout middle = cancelView.findViewById(R.id.middle);
        final EditText editText = cancelView.findViewById(R.id.et_reason);
        editText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg),
                DensityUtils.dipToPx(context, 2), DensityUtils.dipToPx(context, 1), context.getResources().getColor(R.color.bg)));
        tvTitle.setText(context.getString(R.string.please_select_withdraw_order_info));
        ListView listview = (ListView)cancelView.findViewById(R.id.list);
        JiaoCheChedanAdapter adapter = new JiaoCheChedanAdapter(context, dataobj);
        listview.setAdapter(adapter);
        RelativeLayout.LayoutParams listParam = ( RelativeLayout.LayoutParams)listview.getLayoutParams();
        // measure(0, 0) passes UNSPECIFIED in both directions, so each section reports its natural
        // height before the dialog has been laid out.
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);
        int measuredHeight = CommonUtils.getListViewHeight(listview);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        int height = params1.height;
        int topH = top.getMeasuredHeight();
        int bottomH = bottom.getMeasuredHeight();
        int measuredHeight1 = middle.getMeasuredHeight();
        // The list gets whatever height the dialog window has left. For example, a window of 1000
        // with top 100, bottom 120 and middle 180 leaves 600. A list needing 800 is capped at 600
        // and the window stays at 1000, while a list needing 300 keeps 300 and the window shrinks
        // to 700.
        int allH = height - topH - bottomH - measuredHeight1;
        measuredHeight = measuredHeight < allH ? measuredHeight : allH;
        listParam.height=measuredHeight;
        params1.height = topH + bottomH + measuredHeight + measuredHeight1;
        listview.setLayoutParams(listParam);
        dialog.getWindow().setAttributes(params1);

        // The submit and cancel buttons act on this dialog's own selection list.
        final Button btnSubmit = (Button) cancelView.findViewById(R.id.dialogsubmit);
        Button btnCancel = (Button) cancelView.findViewById(R.id.dialogcancel);

        // 提交
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to true when at least one car is selected. The JSON array is built in list
                // order with dense indexes, so selecting the second and fourth of five cars gives
                // an array holding those two orderCarIds only.
                boolean bool = false;
                String canCelJiaoCheIds = "";
                try {
                    JSONArray array = new JSONArray();
                    int index = 0;
                    for(int i=0; i<dataobj.size(); i++){
                        if(dataobj.get(i).isSelected()){
                            bool = true;
                            array.put(index, dataobj.get(i).getOrderCarId());
                            index ++;
                        }
                    }
                    canCelJiaoCheIds = array.toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If nothing is selected, a toast is shown and the dialog stays open for another
                // try.
                if(!bool){
                    CommonUtils.showToast(context, R.string.please_select_first);
                    return;
                }
                // The reason is trimmed and may be empty. It is sent as is.
                String reason = editText.getText().toString().trim();
                // The dialog closes before the request is sent, so a failed cancel does not reopen
                // it.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("orderCarIdJson", canCelJiaoCheIds);
                params.put("reason", reason);
                HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                httpRequestTask2.setRequestType(0);
                httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                        // A response missing the result key, or the message key on failure, is
                        // caught and logged, and no toast is shown.
                        try {
                            // A response missing the result key, or missing the message key on
                            // failure, is caught and logged, and no toast is shown.
                            String resultStr = result.get("result").toString();
                            if ("success".equals(resultStr)) {
                                CommonUtils.showToast(context, context.getString(R.string.canceldanSuccess));
                                // Only a successful cancel notifies the owner through onAction.
                                callback.onAction();
                            } else {
                                String message = result.get("message").toString();
                                CommonUtils.showToast(context, message);
                            }
                        } catch (Exception e) {
                        e.printStackTrace();
                        }
                    }
                });
                // Sends the order id, the JSON list of selected car ids and the reason to
                // mobileCancelDispatchUrl as request type 0.
                httpRequestTask2.execute(ApiUrls.mobileCancelDispatchUrl, params);
            }
        });


        // Closes the dialog without sending anything.
        btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });

    }
}
